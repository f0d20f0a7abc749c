package app.leads;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.qualator.nyumbalink.MainActivity;
import com.qualator.nyumbalink.ServerUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a config or password-change response passed in msg.obj, which must be a String.
 */
public final class ConfigHandler extends Handler {
    public final int mode;
    public final MainActivity activity;

    public ConfigHandler(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void handleMessage(Message msg) {
        String result = (String) msg.obj;
        switch (mode) {
            default:
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Get company URL
                    String companyUrl = jsonObject.getString("company_url");

                    // Get Picasso URL
                    String picassoUrl = jsonObject.getString("picasso_url");

                    // Both URLs are stored before sessionActive is set. loginUrl appends directly
                    // with no separator, e.g. "x/" gives "x/copylogin.php".
                    boolean first = !activity.sessionActive;
                    ServerUrls.companyUrl = companyUrl;
                    ServerUrls.picassoUrl = picassoUrl;
                    activity.sessionActive = true;
                    activity.loginUrl =  ServerUrls.companyUrl + "copylogin.php";
                    // The connectivity receiver's online pass ran before these URLs were known: on the
                    // first configuration it gets the device's current (sticky) state again.
                    if (first) activity.connectivityReceiver.onReceive(activity, activity.registerReceiver(null,
                            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)));


                } catch (JSONException e) {
                    // A malformed config response crashes rather than leaving the URLs half set.
                    throw new RuntimeException(e);

                }
                break;
            case 0:
                try {
                    // openChangePassword becomes "yes" only when the body parses as a JSON object.
                    JSONObject jsonResponse = new JSONObject(result);

                    activity.openChangePassword="yes";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
