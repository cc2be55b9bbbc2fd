package in.Peldalia.hariyanviringtone.other;

import android.content.Context;
import android.content.Intent;

/**
 * Shared endpoint URLs and the category id sent to the feed.
 */
public class Webservice {
    public static String Cat_id ="40";
    public static String PrivacyPolicy = "https://sites.google.com/view/example-app-policy";
    public static String Dispcategory = "http://ringtones.example/index.php/feed/Ringtone/bycatid";
    public static String DispRingtone = "http://ringtones.example/index.php/feed/Ringtone/bysubcatid";
    public static String playring = "http://ringtones.example/upload/";



    // Broadcasts the given action with a "flag" extra so receivers can show or hide their loader.
    public static void updateLoader(Context context, String event, boolean boolVal) {
        // Receivers must register for this same action string to see the flag.
        Intent i = new Intent(event);
        i.putExtra("flag", boolVal);
        context.sendBroadcast(i);
    }
}
