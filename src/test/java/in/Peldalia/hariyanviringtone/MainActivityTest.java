/*
 * Drives MainActivity against the feed. It covers the subcategory list and a tap that opens
 * RingtoneActivity with subcat_id, the loader around a held background task, the toast for a feed
 * that can't be read, and both menu items.
 */
package in.Peldalia.hariyanviringtone;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.Peldalia.hariyanviringtone.activity.MainActivity;
import in.Peldalia.hariyanviringtone.activity.RingtoneActivity;
import in.Peldalia.hariyanviringtone.other.Webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends FeedTestBase {

    @Test
    public void listsTheSubcategoriesOfTheCategoryAndOpensOne() {
        MainActivity activity = start(MainActivity.class, null);
        // These three names are the rows the feed returns for the category in Webservice.Cat_id.
        assertEquals(Arrays.asList("Haryanvi Hits", "Ragni", "Bhajan"), names(activity));

        // Position 1 is Ragni, whose subcategory id 402 the started intent must carry.
        row(activity, 1, R.id.ll_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("402", next.getStringExtra("subcat_id"));
    }

    @Test
    public void theLoaderShowsWhileLoadingAndHidesAfter() {
        List<Runnable> held = new ArrayList<>();
        // Holds the background work instead of running it, so the loader can be seen while the
        // task is pending.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        MainActivity activity = start(MainActivity.class, null);
        View loader = activity.findViewById(R.id.loader);
        assertEquals(View.VISIBLE, loader.getVisibility());

        // Runs the single held doInBackground. idle() then delivers onPostExecute, which hides the
        // loader.
        held.get(0).run();
        idle();
        assertEquals(View.GONE, loader.getVisibility());
    }

    @Test
    public void aFeedThatCannotBeReadHidesTheLoaderAndSaysSo() {
        // Stopping the server first makes the connection fail, so doInBackground returns null.
        feed.stop();
        MainActivity activity = start(MainActivity.class, null);
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
        assertEquals(activity.getString(R.string.feed_error), ShadowToast.getTextOfLatestToast());
        // No adapter is ever set, so the list has no children.
        assertFalse(names(activity).iterator().hasNext());
    }

    @Test
    public void theMenuOpensTheSavedRowsAndThePrivacyPolicy() {
        MainActivity activity = start(MainActivity.class, null);
        // The RoboMenuItem ids mirror the ids that onCreateOptionsMenu adds.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals(null, saved.getStringExtra("subcat_id"));

        activity.onOptionsItemSelected(new RoboMenuItem(2));
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Webservice.PrivacyPolicy, policy.getDataString());
    }
}
