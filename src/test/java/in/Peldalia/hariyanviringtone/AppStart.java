package in.Peldalia.hariyanviringtone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.Peldalia.hariyanviringtone.activity.MainActivity;

/**
 * Starts the app: its launcher under Robolectric against the feed stand-in, and prints the rows
 * the screen shows. Not part of the test run; README names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends FeedTestBase {

    @Test
    public void start() {
        MainActivity activity = start(MainActivity.class, null);
        System.out.println(activity.getTitle() + ": " + names(activity));
    }
}
