/*
 * Tests RingtoneActivity and its rows against the feed. A MediaPlayer shadow plays any source for
 * 1000 ms after a 100 ms preparation delay and records every player created. The tests cover
 * filtering by subcategory; play, switch and stop through the play area; a download on a title tap
 * before SetRingToneActivity2 opens; a failed download; a file already on disk; and the saved-rows
 * mode without subcat_id. External storage is mounted, so the download folder sits under
 * getExternalStorageDirectory.
 */
package in.Peldalia.hariyanviringtone;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import in.Peldalia.hariyanviringtone.activity.RingtoneActivity;
import in.Peldalia.hariyanviringtone.activity.SetRingToneActivity2;
import in.Peldalia.hariyanviringtone.helper.DBConnector;
import in.Peldalia.hariyanviringtone.other.Webservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingtoneActivityTest extends FeedTestBase {
    /**
     * The create listener fills this in creation order, so the last entry is the newest player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void fakePlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 100));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // EMULATE makes calls in a wrong state act as they would on a device rather than
            // throw.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static RingtoneActivity open(String subcat_id) {
        return start(RingtoneActivity.class, new Intent().putExtra("subcat_id", subcat_id));
    }

    private MediaPlayer lastPlayer() {
        return players.get(players.size() - 1);
    }

    private static File folder(RingtoneActivity activity) {
        // The same folder SetRingToneActivity2.ringtoneFile resolves while storage is mounted.
        return new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.filename));
    }

    @Test
    public void listsTheRingtonesOfTheSubcategoryOnly() {
        // Subcategory 403 has no ringtones in the feed, so its list is empty rather than failing.
        assertEquals(Arrays.asList("Chhora Jaat Ka", "Desi Dhol"), names(open("401")));
        assertEquals(Collections.emptyList(), names(open("403")));
    }

    @Test
    public void tappingARowPlaysSwitchesAndStops() {
        RingtoneActivity activity = open("401");
        row(activity, 0, R.id.ll_play).performClick();
        // Lays the list out again so that the rows rebind after the tap.
        list(activity);
        MediaPlayer first = lastPlayer();
        assertEquals(DataSource.toDataSource(Webservice.playring + "chhora.wav"), shadowOf(first).getDataSource());
        // Binding the row does not wait for the stream; the player starts once it is ready.
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(first).getState());
        // 100 ms matches the preparation delay, after which the player has started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(first.isPlaying());

        row(activity, 1, R.id.ll_play).performClick();
        list(activity);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        MediaPlayer second = lastPlayer();
        assertEquals(DataSource.toDataSource(Webservice.playring + "dhol.wav"), shadowOf(second).getDataSource());
        // Switching rows ends the first player, so only one player is playing at a time.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(second.isPlaying());

        // A tap on the row that is playing stops it and creates no new player.
        row(activity, 1, R.id.ll_play).performClick();
        list(activity);
        assertFalse(second.isPlaying());
        assertEquals(second, lastPlayer());

        // A tap on a row whose audio has ended stops it rather than playing it again.
        row(activity, 1, R.id.ll_play).performClick();
        list(activity);
        // The tap just before this creates a fresh player for row 1.
        MediaPlayer third = lastPlayer();
        // Two seconds cover the 100 ms preparation and the 1000 ms duration, so playback has
        // completed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(activity, 1, R.id.ll_play).performClick();
        list(activity);
        idle();
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(third).getState());
    }

    @Test
    public void tappingATitleDownloadsTheFileAndOpensTheSetScreen() throws Exception {
        RingtoneActivity activity = open("401");
        // Taken before the tap, so the second row's view can still be clicked while the first
        // download is pending.
        View other = row(activity, 1, R.id.tv_name);
        row(activity, 0, R.id.tv_name).performClick();
        // A tap on another row while the first download runs changes nothing the first opens.
        other.performClick();
        // The background work has already run through the overridden executor. This delivers the
        // results queued on the looper.
        idle();

        // The bytes on disk must equal the file the server sent.
        assertArrayEquals(Files.readAllBytes(new File("stubs/feed/upload/chhora.wav").toPath()),
                Files.readAllBytes(new File(folder(activity), "chhora.wav").toPath()));
        // Both taps open the set screen. One intent carries id 2 from the other row, and the other
        // keeps every field of the first row.
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetRingToneActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertEquals("40", next.getStringExtra("categoryid"));
        assertEquals("401", next.getStringExtra("subcategory_id"));
        assertEquals("Chhora Jaat Ka", next.getStringExtra("ringtonetitle"));
        assertEquals("chhora.wav", next.getStringExtra("ringtoneaudio"));
        assertEquals("0", next.getStringExtra("Status"));
    }

    @Test
    public void aFailedDownloadOpensNoSetScreen() {
        // The requested name becomes missing/chhora.wav. FeedServer answers any name containing a
        // slash with 404, so the download fails.
        Webservice.playring = feed.url("upload/missing/");
        RingtoneActivity activity = open("401");
        row(activity, 0, R.id.tv_name).performClick();
        idle();
        // A failed download starts no intent and shows the download_error toast instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileAlreadyThereOpensTheSetScreenWithoutADownload() throws Exception {
        RingtoneActivity activity = open("401");
        // The file is created beforehand so that the row finds it and skips the download.
        folder(activity).mkdirs();
        File file = new File(folder(activity), "dhol.wav");
        Files.write(file.toPath(), "kept".getBytes());

        // The iv_menu tap opens the set screen at once, before any looper idle.
        row(activity, 1, R.id.iv_menu).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("dhol.wav", next.getStringExtra("ringtoneaudio"));
        idle();
        // The content is still "kept", so nothing overwrote the file.
        assertEquals("kept", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void withoutASubcategoryItListsTheSavedRows() {
        // The saved row is inserted directly, and opening the activity without an intent lists it
        // from the table.
        new DBConnector(RuntimeEnvironment.getApplication())
                .insertdata("3", "40", "402", "Ragni Tune", "ragni.wav", "0");
        assertEquals(Collections.singletonList("Ragni Tune"), names(start(RingtoneActivity.class, null)));
    }
}
