/*
 * Handles both outcomes of a Volley string request made while a progress dialog is shown. Each
 * callback first dismisses that dialog. A failure becomes a short toast, and a success is passed
 * as a Message to the activity's configHandler.
 */
package app.leads;

import android.app.ProgressDialog;
import android.os.Message;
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

public final class ProgressResponseHandler implements Response.ErrorListener, Response.Listener<String> {

    public final MainActivity activity;
    public final ProgressDialog progressDialog;
    public ProgressResponseHandler(MainActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Dismissed before any branch, so the dialog also closes when the error type below gets no
        // toast.
        progressDialog.dismiss();

        String errorText;
        // Order matters: in Volley NoConnectionError is a subclass of NetworkError, so testing it
        // here first makes it report "No Network!" rather than "Network Error!".
        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
            errorText = "No Network!";
        } else if (error instanceof AuthFailureError) {
            errorText = "Authentication Error!";
        } else if (error instanceof ServerError) {
            errorText = "Server Side Error!";
        } else if (error instanceof NetworkError) {
            errorText = "Network Error!";
        } else if (error instanceof ParseError) {
            errorText = "Parse Error!";
        } else {
            // A plain VolleyError or any other subclass ends here with no toast.
            return;
        }
        Toast.makeText(activity.getApplicationContext(), errorText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(String response) {
        progressDialog.dismiss();
        // The raw reply goes to activity.configHandler as obj, with what left at 0. It is processed
        // on that handler's looper.
        Message message = new Message();
        message.obj = response;
        activity.configHandler.sendMessage(message);
    }

}
