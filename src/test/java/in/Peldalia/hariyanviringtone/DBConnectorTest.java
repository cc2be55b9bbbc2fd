/*
 * Checks DBConnector.GetValue against two inserted rows: a match by id, an ordered single-column
 * read, the auto-assigned _id, no matching row and an unknown column. It also checks that every
 * Cursor getValue handed out is closed by the end.
 */
package in.Peldalia.hariyanviringtone;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.Peldalia.hariyanviringtone.helper.DBConnector;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBConnectorTest {

    @Test
    public void getValueReadsOneColumnOfTheFirstRowTheQueryGives() {
        List<Cursor> cursors = new ArrayList<>();
        // The subclass records each Cursor from getValue, so the final loop can check that each
        // one was closed.
        DBConnector db = new DBConnector(RuntimeEnvironment.getApplication()) {
            @Override
            public Cursor getValue(String query) {
                Cursor cursor = super.getValue(query);
                cursors.add(cursor);
                return cursor;
            }
        };
        db.insertdata("1", "40", "401", "Chhora Jaat Ka", "chhora.wav", "0");
        db.insertdata("3", "40", "402", "Ragni Tune", "ragni.wav", "0");
        String table = DBConnector.dbTable;

        assertEquals("ragni.wav", db.GetValue(table, "*", "id='3'", "", "", "ringtoneaudio"));
        // Ordering by id desc gives the later row's title. The column is asked for as
        // RingtoneTitle, which differs in case from ringtonetitle, and is still expected to be
        // found.
        assertEquals("Ragni Tune", db.GetValue(table, "ringtonetitle", "", "", "id desc", "RingtoneTitle"));
        // _id 2 follows from insertion order, because the 402 row was inserted second.
        assertEquals("2", db.GetValue(table, "_id", "subcategory_id='402'", "", "", "_id"));
        // No matching row and an unknown column both give an empty string rather than null or an
        // exception.
        assertEquals("", db.GetValue(table, "*", "id='9'", "", "", "ringtoneaudio"));
        assertEquals("", db.GetValue(table, "*", "", "", "", "nosuchcolumn"));
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }
}
