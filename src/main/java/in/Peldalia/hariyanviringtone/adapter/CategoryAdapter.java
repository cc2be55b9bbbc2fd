/*
 * Shows a list of categorybean items as RecyclerView rows, each row showing the item's subcategory
 * name, and opens RingtoneActivity for the tapped row. onCreateViewHolder inflates the
 * categoryitem layout and onBindViewHolder fills in the name. The click listener is set up once
 * per holder and passes the tapped item's id to the new activity as the "subcat_id" extra. The
 * list is kept by reference, so the caller and the adapter see the same items.
 */
package in.Peldalia.hariyanviringtone.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import in.Peldalia.hariyanviringtone.R;
import in.Peldalia.hariyanviringtone.activity.RingtoneActivity;
import in.Peldalia.hariyanviringtone.bean.categorybean;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
    private Context context;
    Activity activity;
    private int pos = 0;
    String blogdesc = "";
    private int counter = 0;
    public List<categorybean> categoryList;
    public InterstitialAd mInterstitialAd;

    /**
     * The context is cast to Activity here, so it must be an Activity; any other Context makes the
     * constructor throw ClassCastException.
     */
    public CategoryAdapter(Context context, List<categorybean> categoryList) {
        this.categoryList = categoryList;
        this.context = context;
        activity = (Activity) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.categoryitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final categorybean post = categoryList.get(position);
        holder.tv_name.setText(post.getsubcategory_name());
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView iv_menu;
        LinearLayout ll_layout;


        public MyViewHolder(View view) {
            super(view);
            iv_menu = view.findViewById(R.id.iv_menu);
            tv_name = view.findViewById(R.id.tv_name);
            ll_layout = view.findViewById(R.id.ll_layout);

            // The listener is attached once, when the holder is created, so it reads
            // getAdapterPosition() at tap time instead of the position given to onBindViewHolder,
            // because recycling moves a holder between rows.
            ll_layout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            Intent intent = new Intent(context, RingtoneActivity.class);
                            intent.putExtra("subcat_id", categoryList.get(getAdapterPosition()).getid());

                            context.startActivity(intent);
                        }
                    }
            );

        }
    }


}
