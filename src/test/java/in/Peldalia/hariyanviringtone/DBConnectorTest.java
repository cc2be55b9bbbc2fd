package in.Peldalia.hariyanviringtone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.Peldalia.hariyanviringtone.helper.DBConnector;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DBConnectorTest {

    @Test
    public void getValueReadsOneColumnOfTheFirstRowTheQueryGives() {
        DBConnector db = new DBConnector(RuntimeEnvironment.getApplication());
        db.insertdata("1", "40", "401", "Chhora Jaat Ka", "chhora.wav", "0");
        db.insertdata("3", "40", "402", "Ragni Tune", "ragni.wav", "0");
        String table = DBConnector.dbTable;

        assertEquals("ragni.wav", db.GetValue(table, "*", "id='3'", "", "", "ringtoneaudio"));
        assertEquals("Ragni Tune", db.GetValue(table, "ringtonetitle", "", "", "id desc", "RingtoneTitle"));
        assertEquals("2", db.GetValue(table, "_id", "subcategory_id='402'", "", "", "_id"));
        assertEquals("", db.GetValue(table, "*", "id='9'", "", "", "ringtoneaudio"));
        assertEquals("", db.GetValue(table, "*", "", "", "", "nosuchcolumn"));
    }
}
