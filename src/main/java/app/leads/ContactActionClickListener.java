/*
 * Handles the main screen's contact and login buttons, with the action code chosen at construction
 * picking the behavior. Actions 0 and 1 read the activity's contactsJson, shaped
 * {"contacts":{"contacts":[{"type":..,"value":..}]}}, to dial the first phone entry or to open
 * EmailActivity with every email entry. Action 2 checks the email field and, if the check passes,
 * shows the progress dialog and queues a login ApiRequest whose handlers receive this listener.
 * Any other code shows a no-connection Snackbar.
 */
package app.leads;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.material.snackbar.Snackbar;
import com.qualator.nyumbalink.EmailActivity;
import com.qualator.nyumbalink.MainActivity;
import com.qualator.nyumbalink.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactActionClickListener implements View.OnClickListener {

    /**
     * Supplies the contacts JSON, the login fields and URL, the progress dialog and the request
     * queue.
     */
    public final MainActivity activity;
    public final int action;

    public ContactActionClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // dial the listed phone number
                dialPhone();
                break;
            case 1:
                // open the email screen with the listed addresses
                Intent intent = new Intent(activity, EmailActivity.class);
                List<String> address = new ArrayList<>();
                String receiver = null;
                try {
                    // A JSON error stops the scan, but addresses already collected are still sent;
                    // if contactsJson is not valid JSON, the list stays empty.
                    JSONObject object = new JSONObject(activity.contactsJson);
                    JSONObject contacts = object.getJSONObject("contacts");
                    JSONArray emails = contacts.getJSONArray("contacts");

                    for (int i = 0; i < emails.length(); i++) {
                        JSONObject contactItem = emails.getJSONObject(i);
                        String type = contactItem.getString("type");
                        if (type.equals("email")) {
                            address.add(contactItem.getString("value"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                receiver = address.toString();
                intent.putExtra("emails",receiver );
                intent.putExtra("mi","alex" );
                activity.startActivity(intent);
                // Must run right after startActivity so that the slide animation applies to this
                // transition.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 2:
                String userEmail = activity.emailField.getText().toString().replaceAll("\\s", "");
                String userPassword = activity.passwordField.getText().toString();
                boolean valid = true;
                if (userEmail.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(userEmail).matches()) {
                    activity.emailField.setError("enter a valid email address");
                    valid = false;
                } else {
                    activity.emailField.setError(null);
                }

                // A failed check leaves the error on the field and queues no request.
                if (valid) {
                    activity.progressDialog.setTitle("Logging In");
                    activity.progressDialog.setMessage("Please Wait");
                    // Cancelable, so the user can dismiss the dialog while the request is still
                    // pending.
                    activity.progressDialog.setCancelable(true);
                    activity.progressDialog.show();

                    // request login
                    ApiRequest loginRequest = new ApiRequest(this,activity.loginUrl, new LoginResponseHandler(this),
                            new LoginResponseHandler(this), 13);

                    loginRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    activity.requestQueue.add(loginRequest);
                }
                break;
            default:
                Snackbar.make(activity.mainLayout, "No internet connection", Snackbar.LENGTH_LONG)
                        .show();
                break;
        }
    }

    // dial the first phone number listed in the contacts
    private void dialPhone() {
        // Without CALL_PHONE the tap only asks for the permission; nothing here dials once it is
        // granted, so the user must tap again.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted, so ask the user for it
            int CALL_REQUEST = 911;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, CALL_REQUEST);
        } else {
            String phoneNumber = "0700000000";
            // get contact phone number
            try {
                // The preset number stays in use when there is no phone entry, or when the JSON
                // fails to parse before one is found.
                JSONObject object = new JSONObject(activity.contactsJson);
                JSONObject contacts = object.getJSONObject("contacts");
                JSONArray phones = contacts.getJSONArray("contacts");

                for (int i = 0; i < phones.length(); i++) {
                    JSONObject contactItem = phones.getJSONObject(i);
                    String type = contactItem.getString("type");
                    if (type.equals("phone")) {
                        phoneNumber = contactItem.getString("value");
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // call permission was granted
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + phoneNumber));
            activity.startActivity(dialIntent);
        }
    }

}
