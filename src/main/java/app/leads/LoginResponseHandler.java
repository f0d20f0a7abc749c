/*
 * Handles the login request's reply for the MainActivity reached through the click listener.
 * onResponse checks, in order, that the body is non-empty, that islatest is true and that success
 * is true; only then does it store the agent id and token, open Agent_Profile and start
 * LocationService. Each other outcome dismisses the progress dialog and shows a toast explaining
 * it. onErrorResponse dismisses the same dialog and maps the Volley error class to a toast.
 */
package app.leads;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.qualator.nyumbalink.Agent_Profile;
import com.qualator.nyumbalink.LocationService;
import com.qualator.nyumbalink.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponseHandler implements Response.Listener<String>, Response.ErrorListener {

    /**
     * Supplies the MainActivity whose dialog, fields and preferences are used here.
     */
    public final ContactActionClickListener action;

    public LoginResponseHandler(ContactActionClickListener action) {
        this.action = action;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MainActivity activity = action.activity;
        String text;
        Toast errorMsg;
        // Dismissed before classifying, so every error closes the dialog even when no toast
        // follows.
        activity.progressDialog.dismiss();

        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            // Unlike the other branches, this shows the error's own message instead of a fixed
            // text.
            errorMsg = Toast.makeText(action.activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT);
        } else if (error instanceof AuthFailureError) {
            text = "Authentication Error!";
            errorMsg = Toast.makeText(action.activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else if (error instanceof ServerError) {
            text = "Server Side Error!";
            errorMsg = Toast.makeText(action.activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else if (error instanceof NetworkError) {
            text = "Network Error!";
            errorMsg = Toast.makeText(action.activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else if (error instanceof ParseError) {
            text = "Parse Error!";
            errorMsg = Toast.makeText(action.activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            // Other error classes show nothing; returning here also keeps errorMsg from being used
            // while unassigned.
            return;
        }
        errorMsg.show();
    }

    @Override
    public void onResponse(String response) {

        String message;

        MainActivity activity = action.activity;
        // An empty body skips parsing and shows the administrator message instead.
        if (!response.isEmpty()) {
            try {

                JSONObject jsonObject = new JSONObject(response);

                Boolean check = jsonObject.getBoolean("islatest");

                // When islatest is false, success is never read and the user is told to update.
                if (check) {
                    Boolean success = jsonObject.getBoolean("success");

                    if (success) {

                        JSONObject userInfo = jsonObject.getJSONObject("user");
                        // The greeting uses the user object's email field.
                        String agentName = userInfo.getString("email");


                        // agent_id is read from the top level of the reply, not from the user
                        // object.
                        activity.agentId = jsonObject.getString("agent_id");

                        activity.progressDialog.dismiss();
                        Toast.makeText(activity, "Welcome " + agentName, Toast.LENGTH_SHORT).show();
                        String token = jsonObject.getString("token");

                       // The token is written with apply(), which commits asynchronously, before
                       // Agent_Profile is started.
                       SharedPreferences prefs = activity.getSecurePrefs();
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("token", token);
                        editor.apply();

                        Intent intent = new Intent(activity, Agent_Profile.class);
                        intent.putExtra("email", activity.emailField.getText().toString().replaceAll("\\s",""));
                        intent.putExtra("password", activity.passwordField.getText().toString());
                        // Carries the activity's openChangePassword value, which ConfigHandler
                        // sets to "yes" in its mode 0.
                        intent.putExtra("openChangePassword", activity.openChangePassword);
                        activity.startActivity(intent);
                        // The signed-in agent's location is reported from here on.
                        activity.startService(new Intent(activity, LocationService.class).putExtra("agent_id", activity.agentId));
                    } else {
                        activity.progressDialog.dismiss();


                        message = "Wrong Email or Password";

                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                } else { activity.progressDialog.dismiss();
                    message = "Please update to continue";
                    Toast.makeText(activity,message, Toast.LENGTH_LONG).show();}

            } catch (JSONException e) {
                // A reply missing a field closes the dialog and says so, as a parse error does.
                e.printStackTrace();
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "Parse Error!", Toast.LENGTH_SHORT).show();
            }
        } else { activity.progressDialog.dismiss();
            message = "Information Missing,Contact Administrator";
            Toast.makeText(activity,message, Toast.LENGTH_LONG).show();
        }

    }

}
