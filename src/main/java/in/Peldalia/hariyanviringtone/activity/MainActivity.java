/*
 * Shows a list fetched from a JSON feed. onCreate registers a receiver for ACTION, then load()
 * starts a FeedTask that calls Webservice.updateLoader with ACTION and true before the fetch and
 * with false after it; the receiver sets the loader's visibility from the flag extra. The task
 * parses the response with Gson into the Type it was given, off the main thread. Back on the main
 * thread it either toasts feed_error for a null result or hands the list to show(), which installs
 * the adapter. Subclasses override load() and show() and keep the receiver, the task and the menu
 * hook.
 */
package in.Peldalia.hariyanviringtone.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.Peldalia.hariyanviringtone.R;
import in.Peldalia.hariyanviringtone.adapter.CategoryAdapter;
import in.Peldalia.hariyanviringtone.bean.categorybean;
import in.Peldalia.hariyanviringtone.other.Webservice;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Launcher: lists the subcategories of Webservice.Cat_id from the feed. RingtoneActivity reuses
 * its layout, loader and feed task.
 */
public class MainActivity extends Activity {
    /**
     * FeedTask passes this action to Webservice.updateLoader, and the receiver is registered for
     * it. Both must use the same string, or the loader never changes.
     */
    public static final String ACTION = "in.Peldalia.hariyanviringtone.LOADER";

    RecyclerView recyclerView;
    ProgressBar loader;

    // Shows or hides the loader on each Webservice.updateLoader broadcast.
    private BroadcastReceiver loaderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing flag extra reads as false, which hides the loader.
            loader.setVisibility(intent.getBooleanExtra("flag", false) ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loader = findViewById(R.id.loader);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Registered before load() starts the task, because onPreExecute runs at once on
        // execute().
        registerReceiver(loaderReceiver, new IntentFilter(ACTION));
        load();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        unregisterReceiver(loaderReceiver);
        super.onDestroy();
    }

    /**
     * Builds Dispcategory plus "?categoryid=" plus Cat_id. The anonymous TypeToken subclass keeps
     * the List<categorybean> element type for Gson.
     */
    void load() {
        new FeedTask(Webservice.Dispcategory + "?categoryid=" + Webservice.Cat_id,
                new TypeToken<List<categorybean>>() {
                }.getType()).execute();
    }

    /**
     * Called on the main thread from onPostExecute, and it replaces the adapter on each call.
     */
    void show(List list) {
        recyclerView.setAdapter(new CategoryAdapter(this, list));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 are the ids onOptionsItemSelected tests for.
        menu.add(0, 1, 0, R.string.favourites);
        menu.add(0, 2, 0, R.string.privacy_policy);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any id other than 1 opens the privacy policy through ACTION_VIEW.
        if (item.getItemId() == 1) {
            // No subcat_id: the ringtone screen lists the saved rows.
            startActivity(new Intent(this, RingtoneActivity.class));
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Webservice.PrivacyPolicy)));
        }
        return true;
    }

    /**
     * Reads a JSON array from the feed into a list of the given type; the list is null when the
     * feed can't be read.
     */
    class FeedTask extends AsyncTask<Void, Void, List> {
        private String url;
        private Type type;

        FeedTask(String url, Type type) {
            this.url = url;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            Webservice.updateLoader(MainActivity.this, ACTION, true);
        }

        @Override
        protected List doInBackground(Void... voids) {
            // A network, stream or parse failure becomes null, which onPostExecute reports as a
            // toast.
            try {
                URLConnection connection = new URL(url).openConnection();
                // try-with-resources closes the reader. UTF-8 is used whatever the response
                // declares.
                try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                    // Gson returns null for an empty body, so an empty response is also reported
                    // as a failed read.
                    return new Gson().fromJson(reader, type);
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List list) {
            // Hides the loader before either branch, so it is hidden even when the read failed.
            Webservice.updateLoader(MainActivity.this, ACTION, false);
            if (list == null) {
                Toast.makeText(MainActivity.this, R.string.feed_error, Toast.LENGTH_LONG).show();
            } else {
                show(list);
            }
        }
    }
}
