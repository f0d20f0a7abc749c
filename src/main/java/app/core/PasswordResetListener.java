package app.core;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.leads.SubmitRequest;

import com.qualator.nyumbalink.MainActivity;
import com.qualator.nyumbalink.ServerUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forgot-password sheet of MainActivity; kind picks the role: 2 the send
 * button, which posts the phone number to reset_password.php, 3 that request's reply, which shows
 * the new password (or the server's message) in the sheet.
 */
public final class PasswordResetListener implements View.OnClickListener, Response.Listener<String>, Response.ErrorListener {
    public final MainActivity activity;
    public final EditText phoneEdit;
    public final TextView resultText;
    public final LinearLayout resultLayout;
    public final int kind;

    public PasswordResetListener(MainActivity activity, EditText phoneEdit, TextView resultText, LinearLayout resultLayout, int kind) {
        this.activity = activity;
        this.phoneEdit = phoneEdit;
        this.resultText = resultText;
        this.resultLayout = resultLayout;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        String phone = phoneEdit.getText().toString().trim();
        if (phone.isEmpty()) {
            phoneEdit.setError("Required");
            return;
        }
        PasswordResetListener reply = new PasswordResetListener(activity, phoneEdit, resultText, resultLayout, 3);
        SubmitRequest request = new SubmitRequest(activity, ServerUrls.companyUrl + "reset_password.php", reply, reply, phone, 3);
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        activity.requestQueue.add(request);
    }

    // {"password":String} when the password was reset, else the server's message as plain text. The reply
    // also goes to the activity's password-change handler (ConfigHandler mode 0), which asks for a new
    // password at the next login when the reply is JSON.
    @Override
    public final void onResponse(String response) {
        String reply = response;
        activity.passwordResetHandler.sendMessage(Message.obtain(activity.passwordResetHandler, 0, reply));
        try {
            resultText.setText(new JSONObject(reply).getString("password"));
        } catch (JSONException e) {
            resultText.setText(reply);
        }
        resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
    }
}
