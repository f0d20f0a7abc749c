/*
 * Acts as both the success and the error listener for a ChangePasswordFragment request, and always
 * dismisses the shared ProgressDialog first. On error it maps the Volley error type to a short
 * toast. On success it turns the close button into an enabled EXIT button and shows the password
 * field of the JSON reply. It then sets the ispasswordChanged preference to no and starts
 * MainActivity.
 */
package app.leads;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.qualator.nyumbalink.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class PasswordResponseHandler implements Response.Listener<String>, Response.ErrorListener {
    public final ChangePasswordFragment fragment;
    public final ProgressDialog dialog;

    public PasswordResponseHandler(ChangePasswordFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.dialog.dismiss();
        // The context check skips the toasts once the fragment is detached, but the dialog has
        // already been dismissed above.
        if (fragment.getContext() != null) {
            // In Volley, NoConnectionError is a subclass of NetworkError, so it is tested first to
            // get No Network! rather than Network Error!.
            if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                Toast.makeText(fragment.getContext(), "No Network!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (volleyError instanceof AuthFailureError) {
                Toast.makeText(fragment.getContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (volleyError instanceof ServerError) {
                Toast.makeText(fragment.getContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (volleyError instanceof NetworkError) {
                Toast.makeText(fragment.getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
            }
            else {
                // Any error type not listed here ends with no toast at all.
                if (!(volleyError instanceof ParseError)) return;
                Toast.makeText(fragment.getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onResponse(String response) {
        this.dialog.dismiss();
        // The button is relabelled and enabled before parsing, so it works even when the reply has
        // no password field.
        fragment.closeButton.setText("EXIT");
        fragment.closeButton.setEnabled(true);
        try {
            final JSONObject jsonObject = new JSONObject(response);
            fragment.responseText.setText(jsonObject.getString("password"));
            fragment.responseText.setVisibility(View.VISIBLE);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // The flag reset and the MainActivity launch run even after a parse failure, because they
        // come after the catch; they are skipped once the fragment has no context, as on error.
        if (fragment.getContext() == null) return;
        SharedPreferences.Editor editor = fragment.buildCredentials().edit();
        editor.putString("ispasswordChanged", "no");
        editor.apply();
        fragment.startActivity(new Intent(fragment.getContext(), MainActivity.class));
    }
}
