package in.Peldalia.hariyanviringtone.activity;

import android.view.Menu;

import com.google.gson.reflect.TypeToken;

import in.Peldalia.hariyanviringtone.adapter.RingToneAdapter;
import in.Peldalia.hariyanviringtone.bean.ringtonebean;
import in.Peldalia.hariyanviringtone.helper.DBConnector;
import in.Peldalia.hariyanviringtone.other.Webservice;

import java.util.List;

/**
 * Lists the ringtones of subcat_id from the feed, or the saved rows when it is opened without one.
 */
public class RingtoneActivity extends MainActivity {

    @Override
    void load() {
        String subcat_id = getIntent().getStringExtra("subcat_id");
        if (subcat_id == null) {
            show(new DBConnector(this).getallData());
        } else {
            new FeedTask(Webservice.DispRingtone + "?subcategory_id=" + subcat_id,
                    new TypeToken<List<ringtonebean>>() {
                    }.getType()).execute();
        }
    }

    // The adapter makes its own player, so none is handed in.
    @Override
    void show(List list) {
        recyclerView.setAdapter(new RingToneAdapter(this, list, null));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
