/*
 * Lists ringtonebean rows with a play control, streams the tapped row's audio from
 * Webservice.playring, and downloads a ringtone into a folder named by R.string.filename before
 * opening SetRingToneActivity2. Playback state lives in each bean's Status string. A tap on
 * ll_play changes Status, records the row in prevpos and calls notifyDataSetChanged();
 * onBindViewHolder then releases the current player for a row whose Status is "1" and prepares a
 * new stream. A tap on the name or the menu icon stops playback, looks for the file in the folder,
 * and either runs DownloadFileFromURL or opens the set screen directly with values copied into the
 * shared public fields.
 */
package in.Peldalia.hariyanviringtone.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import in.Peldalia.hariyanviringtone.R;
import in.Peldalia.hariyanviringtone.activity.SetRingToneActivity2;
import in.Peldalia.hariyanviringtone.bean.ringtonebean;
import in.Peldalia.hariyanviringtone.other.Webservice;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class RingToneAdapter extends RecyclerView.Adapter<RingToneAdapter.MyViewHolder> {
    private Context context;
    Activity activity;
    private int pos = 0;
    String blogdesc = "";

    public List<ringtonebean> ringtoneList;
    public MediaPlayer mediaPlayer;
    /**
     * Adapter position of the last row whose play control was tapped; -1 means no row has been
     * tapped yet, and the click handler branches on that.
     */
    private int prevpos = -1;

    public RingToneAdapter(Context context, List<ringtonebean> ringtoneList, MediaPlayer mediaPlayer) {
        this.ringtoneList = ringtoneList;
        this.context = context;
        this.mediaPlayer = mediaPlayer;
        activity = (Activity) context;
        // The adapter plays through a MediaPlayer created here on the music stream;
        // onBindViewHolder releases it and replaces it each time a row marked "1" is bound.
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ringtoneitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ringtonebean post = ringtoneList.get(position);
        holder.tv_name.setText(post.getringtonetitle());


        // Every bind first resets the icon to the idle image, because a reused holder may still
        // show the music_play image from another row.
        holder.iv_play.setImageResource(R.drawable.ic_playoff);
        // Status "1" marks the row that should play. This block runs on each rebind of such a row,
        // for example after notifyDataSetChanged() from a play tap, and each run starts a fresh
        // stream.
        if (post.getStatus().equals("1")) {

            // Stops and releases the previous player before the field is replaced by a new
            // instance below.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                holder.iv_play.setImageResource(R.drawable.ic_playoff);
            }
            mediaPlayer.release();

            // Glide loads the raw music_play resource into the play icon of the row being played.
            Glide.with(activity).load(R.raw.music_play).into(holder.iv_play);

            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(Webservice.playring + post.getringtoneaudio());
                // prepareAsync() returns at once; the player starts when the stream at
                // Webservice.playring plus the file name is ready, unless the row was stopped.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Status is checked again when the stream is ready, because the row may
                        // have been switched to "0" while the player was preparing.
                        if (post.getStatus().equals("1")) {
                            mediaPlayer.start();
                        }
                    }
                });
                mediaPlayer.prepareAsync();
                Glide.with(activity).load(R.raw.music_play).into(holder.iv_play);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // When playback ends only the icon goes back to idle; Status stays "1", so a later
            // rebind of this row runs the streaming block again.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    holder.iv_play.setImageResource(R.drawable.ic_playoff);

                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return ringtoneList.size();
    }

    /**
     * Each holder wires its three listeners once at creation, and each of them finds its row
     * through getAdapterPosition() when tapped.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_play;
        TextView tv_name;
        ImageView iv_menu;
        ImageView iv_play;

        public MyViewHolder(View view) {
            super(view);
            ll_play = view.findViewById(R.id.ll_play);
            iv_menu = view.findViewById(R.id.iv_menu);
            iv_play = view.findViewById(R.id.iv_play);
            tv_name = view.findViewById(R.id.tv_name);

            ll_play.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no earlier tap the tapped row's Status is simply flipped.
                            // Example: all rows are "0" and row 2 is tapped; row 2 becomes "1",
                            // prevpos becomes 2, and the rebind streams row 2.
                            if (prevpos == -1) {
                                if (ringtoneList.get(getAdapterPosition()).getStatus().equals("0")) {
                                    ringtoneList.get(getAdapterPosition()).setStatus("1");
                                    prevpos = getAdapterPosition();
                                    Log.e("prevposA", "= " + prevpos);
                                    // notifyDataSetChanged() comes after the Status change so that
                                    // onBindViewHolder reads the new value when it decides whether
                                    // to stream.
                                    notifyDataSetChanged();
                                    mediaPlayer.start();
                                } else {
                                    ringtoneList.get(getAdapterPosition()).setStatus("0");
                                    prevpos = getAdapterPosition();
                                    Log.e("prevposB", "= " + prevpos);
                                    notifyDataSetChanged();
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.stop();
                                    }
                                }
                            } else {
                                // Once prevpos is set, tapping an idle row clears the earlier row
                                // and marks this one. Example: row 2 is playing with prevpos 2 and
                                // row 5 is tapped; row 2 becomes "0", row 5 becomes "1", prevpos
                                // becomes 5, and only row 5 streams on rebind.
                                if (ringtoneList.get(getAdapterPosition()).getStatus().equals("0")) {
                                    ringtoneList.get(prevpos).setStatus("0");
                                    ringtoneList.get(getAdapterPosition()).setStatus("1");
                                    prevpos = getAdapterPosition();
                                    Log.e("prevposC", "= " + prevpos);
                                    notifyDataSetChanged();
                                    mediaPlayer.start();
                                } else {
                                    // When the tapped row is the prevpos row, both writes go to
                                    // the same bean and the later "0" wins. Example: prevpos is 5
                                    // and row 5 is tapped again; row 5 ends at "0" and prevpos
                                    // stays 5.
                                    ringtoneList.get(prevpos).setStatus("1");
                                    ringtoneList.get(getAdapterPosition()).setStatus("0");
                                    prevpos = getAdapterPosition();
                                    Log.e("prevposD", "= " + prevpos);
                                    notifyDataSetChanged();

                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.stop();
                                    }
                                }
                            }


                        }
                    }
            );


            iv_menu.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Playback is stopped first, whether this tap leads to a download or
                            // to the set screen.
                            mediaPlayer.stop();
                            String downloaded = "";


                            // Checks whether the ringtone was already downloaded
                            try {

                                // The folder searched is the external storage root plus
                                // R.string.filename, the same place DownloadFileFromURL writes to
                                // when storage is mounted.
                                String path = Environment.getExternalStorageDirectory().toString() + "/" + context.getResources().getString(R.string.filename);
                                File directory = new File(path);
                                // listFiles() returns null if the folder is missing. The resulting
                                // exception is caught and downloaded stays "", so the file is
                                // downloaded.
                                File[] files = directory.listFiles();
                                downloaded = "";
                                // downloaded becomes "1" if any file in the folder has the row's
                                // audio file name, compared without regard to case.
                                for (int i = 0; i < files.length; i++) {
                                    if (files[i].getName().equalsIgnoreCase(ringtoneList.get(getAdapterPosition()).getringtoneaudio())) {
                                        downloaded = "1";
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // These copies go into the shared fields and are read only by the
                            // direct launch below; a download reads its own captured row instead.
                            id = ringtoneList.get(getAdapterPosition()).getid();
                            categoryid = ringtoneList.get(getAdapterPosition()).getcategoryid();
                            subcategory_id = ringtoneList.get(getAdapterPosition()).getsubcategory_id();
                            ringtonetitle = ringtoneList.get(getAdapterPosition()).getringtonetitle();
                            ringtoneaudio = ringtoneList.get(getAdapterPosition()).getringtoneaudio();
                            Status = ringtoneList.get(getAdapterPosition()).getStatus();


                            // An empty downloaded means the file was not found locally.
                            if (downloaded.equalsIgnoreCase("")) {

                                // The download URL is Webservice.playring plus the audio file
                                // name, the same URL used for streaming; doInBackground reads only
                                // the first parameter, so the title is not used.
                                new DownloadFileFromURL(getAdapterPosition()).execute(
                                        Webservice.playring + ringtoneList.get(getAdapterPosition()).getringtoneaudio(),
                                        ringtoneList.get(getAdapterPosition()).getringtonetitle());
                            } else {

                                // The file is already in the folder, so the set screen opens at
                                // once with the row's values as extras.
                                Intent intent = new Intent(context, SetRingToneActivity2.class);
                                intent.putExtra("id", id);
                                intent.putExtra("categoryid", categoryid);
                                intent.putExtra("subcategory_id", subcategory_id);
                                intent.putExtra("ringtonetitle", ringtonetitle);
                                intent.putExtra("ringtoneaudio", ringtoneaudio);
                                intent.putExtra("Status", Status);
                                context.startActivity(intent);
                            }


                        }
                    }

            );

            // Tapping the name does the same as tapping the menu icon: stop playback, search the
            // folder, then download or open the set screen.
            tv_name.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mediaPlayer.stop();
                            String downloaded = "";


                            // Checks whether the ringtone was already downloaded
                            try {

                                String path = Environment.getExternalStorageDirectory().toString() + "/" + context.getResources().getString(R.string.filename);
                                File directory = new File(path);
                                File[] files = directory.listFiles();
                                downloaded = "";
                                for (int i = 0; i < files.length; i++) {
                                    if (files[i].getName().equalsIgnoreCase(ringtoneList.get(getAdapterPosition()).getringtoneaudio())) {
                                        downloaded = "1";
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            id = ringtoneList.get(getAdapterPosition()).getid();
                            categoryid = ringtoneList.get(getAdapterPosition()).getcategoryid();
                            subcategory_id = ringtoneList.get(getAdapterPosition()).getsubcategory_id();
                            ringtonetitle = ringtoneList.get(getAdapterPosition()).getringtonetitle();
                            ringtoneaudio = ringtoneList.get(getAdapterPosition()).getringtoneaudio();
                            Status = ringtoneList.get(getAdapterPosition()).getStatus();


                            if (downloaded.equalsIgnoreCase("")) {

                                new DownloadFileFromURL(getAdapterPosition()).execute(
                                        Webservice.playring + ringtoneList.get(getAdapterPosition()).getringtoneaudio(),
                                        ringtoneList.get(getAdapterPosition()).getringtonetitle());
                            } else {

                                Intent intent = new Intent(context, SetRingToneActivity2.class);
                                intent.putExtra("id", id);
                                intent.putExtra("categoryid", categoryid);
                                intent.putExtra("subcategory_id", subcategory_id);
                                intent.putExtra("ringtonetitle", ringtonetitle);
                                intent.putExtra("ringtoneaudio", ringtoneaudio);
                                intent.putExtra("Status", Status);
                                context.startActivity(intent);
                            }

                        }
                    }
            );


        }
    }

    /**
     * These fields are shared by all rows; the last tap overwrites them. A download keeps its own
     * row.
     */
    public String Status = "0";
    public String id, categoryid, subcategory_id, ringtonetitle, ringtoneaudio;

    /**
     * Downloads param[0] into the ringtone folder, then opens SetRingToneActivity2 with its row's
     * fields.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        private ProgressDialog p;
        private int pos = 0;
        // This task's own row and file name, so a tap on another row while it runs changes
        // neither.
        private ringtonebean post;
        private String ringtoneaudio;

        /**
         * pos must be a valid current adapter position, because ringtoneList.get throws for any
         * index outside the list, such as RecyclerView.NO_POSITION (-1).
         */
        public DownloadFileFromURL(int pos) {

            this.pos = pos;
            post = ringtoneList.get(pos);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is cancelable, but cancelling only hides it; the task keeps running and
            // onPostExecute still runs.
            p = new ProgressDialog(context);

            p.setMessage("Loading");
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setCancelable(true);
            p.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The percent sent by doInBackground is not shown, because each update resets the
            // message to "Loading".
            p.setMessage("Loading");
        }

        @Override
        protected String doInBackground(String... param) {
            int count;
            // The file name is the last URL path segment, e.g. ".../songs/abc.mp3" gives
            // "abc.mp3". It becomes this task's ringtoneaudio.
            String files[] = param[0].split("/");
            String filename = files[files.length - 1];
            ringtoneaudio = filename;
            File dir;
            String folderName;
            // With external storage mounted, the file goes to the folder the click handlers
            // search; otherwise it goes to an app-private directory from getDir, which those
            // handlers do not search.
            boolean sdAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

            if (sdAvailable) {
                folderName = "/" + context.getResources().getString(R.string.filename);
                String rootPath = Environment.getExternalStorageDirectory().toString();

                dir = new File(rootPath + folderName);

                // The mkdirs() result is not checked; if the folder can't be made, the
                // FileOutputStream below throws and the catch block handles it.
                if (!dir.exists()) dir.mkdirs();
            } else {
                folderName = context.getResources().getString(R.string.filename);
                dir = context.getDir(folderName, Context.MODE_PRIVATE);
                if (!dir.exists()) dir.mkdirs();
            }

            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(param[0]);
                URLConnection connection = url.openConnection();
                connection.connect();


                // The server-reported size is used only to work out the percent. Example: 51200 of
                // 204800 bytes gives (51200 * 100) / 204800 = 25.
                int lengthOfFile = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                output = new FileOutputStream(dir + "/" + filename);

                // Bytes are copied in chunks of up to 1024, and each chunk is written with its own
                // count, so a short last read writes only the bytes it got.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));


                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();


            } catch (Exception e) {
                // After any failure the partial file is deleted and no path is returned, so
                // onPostExecute opens no set screen.
                Log.e("Error: ", "" + e.getMessage());
                if (output != null) new File(dir + "/" + filename).delete();
                return null;
            } finally {
                try {
                    // The finally block closes whatever was opened, also after the catch block has
                    // returned null.
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The full local path is returned only on success; onPostExecute treats null as a
            // failure.
            return dir + "/" + filename;
        }


        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed first in every case; a null path then shows the
            // download_error toast and stops before any screen opens.
            p.dismiss();
            if (file_url == null) {
                Toast.makeText(context, R.string.download_error, Toast.LENGTH_SHORT).show();
                return;
            }

            Log.e("SSname", file_url);


            // The extras come from this task's row; ringtoneaudio is the file name taken from the
            // URL in doInBackground.
            Intent intent = new Intent(context, SetRingToneActivity2.class);
            intent.putExtra("id", post.getid());
            intent.putExtra("categoryid", post.getcategoryid());
            intent.putExtra("subcategory_id", post.getsubcategory_id());
            intent.putExtra("ringtonetitle", post.getringtonetitle());
            intent.putExtra("ringtoneaudio", ringtoneaudio);
            intent.putExtra("Status", post.getStatus());
            context.startActivity(intent);

        }

    }


}
