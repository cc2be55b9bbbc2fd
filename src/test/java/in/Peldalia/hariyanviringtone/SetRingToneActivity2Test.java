/*
 * Tests SetRingToneActivity2 with one ringtone's extras. Setting the ringtone must copy the
 * downloaded bytes into a content Uri that becomes Settings.System.RINGTONE. Nothing may be set
 * when the file is absent or the write-settings grant is refused. The favourite toggle must insert
 * and then delete the saved row. Storage is mounted before each test, so the download folder sits
 * under getExternalStorageDirectory.
 */
package in.Peldalia.hariyanviringtone;

import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

import in.Peldalia.hariyanviringtone.activity.MainActivity;
import in.Peldalia.hariyanviringtone.activity.RingtoneActivity;
import in.Peldalia.hariyanviringtone.activity.SetRingToneActivity2;
import in.Peldalia.hariyanviringtone.helper.DBConnector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetRingToneActivity2Test extends FeedTestBase {
    /**
     * Compared byte for byte with what the content Uri returns after the copy.
     */
    private static final byte[] AUDIO = {'R', 'I', 'F', 'F', 1, 2, 3};

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Supplies each extra that SetRingToneActivity2 reads in onCreate.
     */
    private static SetRingToneActivity2 open() {
        return start(SetRingToneActivity2.class, new Intent()
                .putExtra("id", "2").putExtra("categoryid", "40").putExtra("subcategory_id", "401")
                .putExtra("ringtonetitle", "Desi Dhol").putExtra("ringtoneaudio", "dhol.wav")
                .putExtra("Status", "0"));
    }

    /**
     * Writes the file where ringtoneFile looks while storage is mounted.
     */
    private static File downloaded(SetRingToneActivity2 activity) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.filename));
        folder.mkdirs();
        File file = new File(folder, "dhol.wav");
        Files.write(file.toPath(), AUDIO);
        return file;
    }

    private static String ringtone(SetRingToneActivity2 activity) {
        // Stays null until setActualDefaultRingtoneUri writes the setting.
        return Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE);
    }

    @Test
    public void setAsRingtoneMakesTheFileThePhonesRingtone() throws Exception {
        SetRingToneActivity2 activity = open();
        downloaded(activity);
        // The grant is not refused in this test, so the press goes past the grant check to the
        // copy.
        activity.findViewById(R.id.btn_set).performClick();

        // The setting holds the inserted MediaStore Uri, and reading that Uri back must give
        // AUDIO.
        Uri uri = Uri.parse(ringtone(activity));
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(AUDIO, in.readAllBytes());
        }
        assertEquals(activity.getString(R.string.ringtone_set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingIsSetWithoutTheGrantOrWithoutTheFile() throws Exception {
        SetRingToneActivity2 activity = open();
        // The file check comes after the grant check, so this toast shows that the grant passed
        // and no file existed.
        activity.findViewById(R.id.btn_set).performClick();
        assertNull(ringtone(activity));
        assertEquals(activity.getString(R.string.file_missing), ShadowToast.getTextOfLatestToast());

        downloaded(activity);
        // Refusing the app op makes canWrite false, so the press opens the grant screen and sets
        // nothing even though the file now exists.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.findViewById(R.id.btn_set).performClick();
        assertNull(ringtone(activity));
        Intent grant = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        assertEquals("package:" + activity.getPackageName(), grant.getDataString());
    }

    @Test
    public void theToggleAddsAndRemovesTheSavedRow() {
        SetRingToneActivity2 activity = open();
        Button toggle = activity.findViewById(R.id.btn_favourite);
        assertEquals(activity.getString(R.string.add_favourite), toggle.getText().toString());

        // The press inserts the row, and the label is then recomputed from the table.
        toggle.performClick();
        assertEquals(activity.getString(R.string.remove_favourite), toggle.getText().toString());
        DBConnector db = new DBConnector(activity);
        assertEquals("Desi Dhol", db.getallData().get(0).getringtonetitle());
        assertEquals("dhol.wav", db.GetValue(DBConnector.dbTable, "*", "id='2'", "", "", "ringtoneaudio"));
        // The saved row also appears in RingtoneActivity when it is opened without subcat_id.
        assertEquals(Collections.singletonList("Desi Dhol"), names(start(RingtoneActivity.class, null)));

        // The second press deletes the row by id, which leaves the table empty.
        toggle.performClick();
        assertEquals(activity.getString(R.string.add_favourite), toggle.getText().toString());
        assertTrue(db.getallData().isEmpty());
    }
}
