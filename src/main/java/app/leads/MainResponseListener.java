/*
 * Handles Volley replies and errors for MainActivity, with mode picking the behaviour. For
 * replies, mode 3 checks an app version response and may offer a newer version in a bottom sheet,
 * and mode 0 ignores the reply. Any other mode stores the reply on the activity and saves its
 * media links to the default shared preferences. For errors, every mode except 4 shows a toast
 * naming the failure type, and modes 2 and 4 also dismiss the activity's progress dialog.
 */
package app.leads;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qualator.nyumbalink.MainActivity;
import com.qualator.nyumbalink.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MainResponseListener implements Response.Listener<String>, Response.ErrorListener {
    public final MainActivity activity;
    public final int mode;
    public MainResponseListener(@NonNull MainActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    public final void handleResponse(String response) {
        switch (mode){
            case 0:
                break;
            case 3:
                // The progress dialog is dismissed before parsing, so it closes even if the JSON
                // is invalid.
                activity.progressDialog.dismiss();
                try {
                    final JSONObject responseObject = new JSONObject(response);
                    // getBoolean throws if "success" is missing or not a boolean value. The catch
                    // below then only logs it, so no sheet is shown.
                    boolean success_status = responseObject.getBoolean("success");
                    // Only a false flag opens the sheet; with true nothing more happens.
                    if(!success_status){
                        final String link = responseObject.getString("link");
                        final String no = responseObject.getString("version_no");
                        // E.g. appVersion 5 and version_no "6" show "You have an older version"
                        // and "Download Latest Version", each followed by its version number on a
                        // new line.
                        final String message= "You have an older version \nVersion No:"+activity.appVersion;
                        final String dbAddress = "Download Latest Version\nVersion No:"+no;
                        final BottomSheetDialog  dialog = new BottomSheetDialog (this.activity,R.style.BottomSheetDialogTheme);
                        // The sheet content is inflated with the application context and no
                        // parent; the dialog itself uses the activity and the sheet theme.
                        final View bottomSheetView = LayoutInflater.from(activity.getApplicationContext())
                                .inflate(R.layout.version_bottom_sheet,null);
                        final TextView messageText = bottomSheetView.findViewById(R.id.txt_older_version);
                        messageText.setText(message);
                        final TextView dbAddressText = bottomSheetView.findViewById(R.id.txt_download_latest_version);
                        dbAddressText.setText(dbAddress);
                        // This looks up the same view as dbAddressText, so tapping the
                        // latest-version text runs AppClickListener with mode 14 and the server's
                        // link.
                        final View downloadView = bottomSheetView.findViewById(R.id.txt_download_latest_version);
                        downloadView.setOnClickListener(new AppClickListener(this, 14, link));
                        dialog.setContentView(bottomSheetView);
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // The raw reply (it also holds the support contacts) is kept on the activity before
                // parsing, so it stays available even if parsing fails.
                activity.contactsJson = response;
                // clear() only marks the whole preference file for removal and takes effect
                // together with the put when apply() runs. apply() is reached only if parsing
                // succeeds, so a bad reply leaves the stored preferences untouched.
                SharedPreferences.Editor pursonalized = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                pursonalized.clear();

                try {
                    JSONObject mediaObject = new JSONObject(response);
                    // Expects {"media": {"media_links": [...]}}. The array is saved as its JSON
                    // text under "mainImages", e.g. ["a.jpg","b.jpg"].
                    JSONArray jsonArray = mediaObject.getJSONObject("media").getJSONArray("media_links");
                    String[] mediaLinks = new String[jsonArray.length()];
                    pursonalized.putString("mainImages", jsonArray.toString());
                    // apply() updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    pursonalized.apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public final void onResponse(String response) {
        handleResponse(response);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Only the matching case runs; the instanceof chain is the same in modes 0, 1, 2, 3 and
        // default.
        switch (mode) {
            case 1:
                // NoConnectionError is a subclass of NetworkError in Volley, so it is tested first
                // to get "No Network!" rather than "Network Error!". A plain VolleyError or any
                // other type shows no toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                    Toast.makeText(activity.getApplicationContext(), "No Network!", Toast.LENGTH_SHORT).show();
                else if (error instanceof AuthFailureError)
                    Toast.makeText(activity.getApplicationContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                else if (error instanceof ServerError)
                    Toast.makeText(activity.getApplicationContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                else if (error instanceof NetworkError)
                    Toast.makeText(activity.getApplicationContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                else if (error instanceof ParseError)
                    Toast.makeText(activity.getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                activity.progressDialog.dismiss();
                // falls through to show the error message
            case 0:
            case 3:
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                    Toast.makeText(activity.getApplicationContext(), "No Network!", Toast.LENGTH_SHORT).show();
                else if (error instanceof AuthFailureError)
                    Toast.makeText(activity.getApplicationContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                else if (error instanceof ServerError)
                    Toast.makeText(activity.getApplicationContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                else if (error instanceof NetworkError)
                    Toast.makeText(activity.getApplicationContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                else if (error instanceof ParseError)
                    Toast.makeText(activity.getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                break;
            // Mode 4 only closes the progress dialog and shows no message.
            case 4:
                activity.progressDialog.dismiss();
                break;
            default:
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                    Toast.makeText(activity.getApplicationContext(), "No Network!", Toast.LENGTH_SHORT).show();
                else if (error instanceof AuthFailureError)
                    Toast.makeText(activity.getApplicationContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                else if (error instanceof ServerError)
                    Toast.makeText(activity.getApplicationContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                else if (error instanceof NetworkError)
                    Toast.makeText(activity.getApplicationContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                else if (error instanceof ParseError)
                    Toast.makeText(activity.getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();

        }
    }
}
