/*
 * Takes one ringtone's fields from the intent extras, shows its title and wires two buttons. The
 * favourite button asks DBConnector whether a saved row has the same id, deletes or inserts that
 * row, and then relabels itself from a fresh check. The set button first needs the write-settings
 * grant. It then finds the downloaded file under the app's folder name, copies it into a new
 * MediaStore audio entry marked as a ringtone, and makes that entry's Uri the default ringtone.
 */
package in.Peldalia.hariyanviringtone.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import in.Peldalia.hariyanviringtone.R;
import in.Peldalia.hariyanviringtone.bean.ringtonebean;
import in.Peldalia.hariyanviringtone.helper.DBConnector;

import java.io.File;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * Sets a downloaded ringtone as the phone's ringtone, and adds it to or removes it from the saved
 * rows. The extras are the ones RingToneAdapter sends.
 */
public class SetRingToneActivity2 extends Activity {
    /**
     * Each field is read from the extras in onCreate and is null when that extra is absent.
     */
    String id, categoryid, subcategory_id, ringtonetitle, ringtoneaudio, Status;
    DBConnector dbConnector;
    Button btn_favourite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ring_tone);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        categoryid = intent.getStringExtra("categoryid");
        subcategory_id = intent.getStringExtra("subcategory_id");
        ringtonetitle = intent.getStringExtra("ringtonetitle");
        ringtoneaudio = intent.getStringExtra("ringtoneaudio");
        Status = intent.getStringExtra("Status");
        dbConnector = new DBConnector(this);

        ((TextView) findViewById(R.id.tv_name)).setText(ringtonetitle);
        findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRingtone();
            }
        });
        btn_favourite = findViewById(R.id.btn_favourite);
        btn_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every press reads the table again through isFavourite, so the action and the
                // label follow the stored state rather than a cached flag.
                if (isFavourite()) {
                    dbConnector.deletedata(id);
                } else {
                    dbConnector.insertdata(id, categoryid, subcategory_id, ringtonetitle, ringtoneaudio, Status);
                }
                showFavourite();
            }
        });
        // Sets the first label from the table before any press.
        showFavourite();
    }

    /**
     * Scans every saved row. TextUtils.equals lets a null id match a null stored id instead of
     * throwing.
     */
    boolean isFavourite() {
        for (ringtonebean bean : dbConnector.getallData()) {
            if (TextUtils.equals(bean.getid(), id)) {
                return true;
            }
        }
        return false;
    }

    void showFavourite() {
        btn_favourite.setText(isFavourite() ? R.string.remove_favourite : R.string.add_favourite);
    }

    // The folder RingToneAdapter's download writes to.
    File ringtoneFile() {
        String folder = getResources().getString(R.string.filename);
        // Uses external storage when it is mounted and an app-private getDir folder otherwise. If
        // the storage state changes between the download and this call, the two resolve to
        // different folders and setRingtone reports file_missing.
        File dir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? new File(Environment.getExternalStorageDirectory(), folder)
                : getDir(folder, Context.MODE_PRIVATE);
        // ringtoneaudio is used as a bare file name; for example, dhol.wav resolves to
        // folder/dhol.wav.
        return new File(dir, ringtoneaudio);
    }

    void setRingtone() {
        // Without the grant, this opens the system screen for this package and returns. The user
        // must press again after granting.
        if (!Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + getPackageName())));
            return;
        }
        File file = ringtoneFile();
        // isFile is false both for a missing path and for a directory, and either case toasts
        // file_missing.
        if (!file.isFile()) {
            Toast.makeText(this, R.string.file_missing, Toast.LENGTH_LONG).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, ringtonetitle);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, ringtoneaudio);
        // The MIME type is guessed from the name's extension and is null if the extension is
        // unknown.
        values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(ringtoneaudio));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        // Each press inserts a new entry, so pressing twice leaves two copies in the media store.
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // The copy must finish before the Uri becomes the default, so a failed copy returns before
        // setActualDefaultRingtoneUri runs.
        try (OutputStream out = getContentResolver().openOutputStream(uri)) {
            Files.copy(file.toPath(), out);
        } catch (Exception e) {
            Toast.makeText(this, R.string.file_missing, Toast.LENGTH_LONG).show();
            return;
        }
        // Writes the Uri into the system ringtone setting, which is why the grant is checked
        // first.
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
        Toast.makeText(this, R.string.ringtone_set, Toast.LENGTH_LONG).show();
    }
}
