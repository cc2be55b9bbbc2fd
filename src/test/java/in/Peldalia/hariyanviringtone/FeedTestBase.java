/*
 * Base for Robolectric tests that run the app against a local FeedServer. Before each test it
 * starts the server and points the three Webservice addresses at it, and after each test it stops
 * the server. The static helpers start an activity and drain the main looper so that FeedTask
 * results arrive. They then lay the RecyclerView out at a fixed size so that its rows exist to
 * read or click.
 */
package in.Peldalia.hariyanviringtone;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import feed.FeedServer;
import in.Peldalia.hariyanviringtone.other.Webservice;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Starts the feed stand-in and points the app's feed addresses at it for each test. */
public abstract class FeedTestBase {
    protected FeedServer feed;

    @Before
    public void startFeed() throws Exception {
        feed = FeedServer.start();
        // These paths match the contexts FeedServer serves. playring keeps its trailing slash so
        // that a file name can be appended to it.
        Webservice.Dispcategory = feed.url("bycatid");
        Webservice.DispRingtone = feed.url("bysubcatid");
        Webservice.playring = feed.url("upload/");
        // Each AsyncTask's background work runs at once; its result still waits for the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopFeed() {
        feed.stop();
    }

    /**
     * setup() runs create through resume, so load() has already run. idle() then delivers
     * onPostExecute.
     */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Lays the list out as a frame would, and returns it. */
    protected static RecyclerView list(Activity activity) {
        idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Without a measure and layout pass no view holders are bound, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    protected static View row(Activity activity, int position, int view) {
        // Throws a NullPointerException if that position is not laid out, because the view holder
        // is then null.
        return list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    protected static List<String> names(Activity activity) {
        RecyclerView list = list(activity);
        List<String> names = new ArrayList<>();
        // Only children that have been laid out are read, in the order they appear on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }
}
