/*
 * Acts as both the success and the error callback of a Volley string request made from an
 * EmailActivity. In both cases it closes the activity's progress dialog and then reports the
 * outcome with a short toast. The response body is never read, so every success shows the same
 * message.
 */
package app.leads;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.qualator.nyumbalink.EmailActivity;

public final class EmailRequestCallback implements Response.Listener<String>, Response.ErrorListener {
    public final EmailActivity activity;

    public EmailRequestCallback(EmailActivity activity) {
        this.activity = activity;
    }

    /**
     * On error the progress dialog is dismissed and a toast shows.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        // The dialog is dismissed before any type check, so it closes even when the error matches
        // none of the checked types.
        this.activity.progressDialog.dismiss();
        // TimeoutError and NoConnectionError both report "No Network!". An error matching none of
        // the checked types shows nothing.
        if (!(error instanceof TimeoutError) && !(error instanceof NoConnectionError)) {
            // In Volley, NoConnectionError is a subclass of NetworkError. Testing it in the first
            // condition keeps it out of the "Network Error!" branch below.
            if ((error instanceof AuthFailureError)) {
                Toast.makeText(this.activity.getApplicationContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                return;
            }

            if ((error instanceof ServerError)) {
                Toast.makeText(this.activity.getApplicationContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                return;
            }

            if ((error instanceof NetworkError)) {
                Toast.makeText(this.activity.getApplicationContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                return;
            }

            // Reached only after every earlier check failed. A parse failure on the response gets
            // its own message.
            if (error instanceof ParseError) {
                Toast.makeText(this.activity.getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(this.activity.getApplicationContext(), "No Network!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public final void onResponse(String response) {
        this.activity.progressDialog.dismiss();
        // The success toast uses the activity as its context, while the error toasts use the
        // application context.
        Toast.makeText(this.activity, "Success", Toast.LENGTH_SHORT).show();
    }
}
