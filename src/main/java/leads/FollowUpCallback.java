/*
 * Turns a failed Volley request into a short toast for the user and closes a message dialog when
 * its button is pressed, using the activity's progress dialog and context.
 */
package leads;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.qualator.nyumbalink.Specific_FollowUp;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * Specific_FollowUp's error listener for getFollowUp.php (closes the progress dialog and toasts
 * the error) and the "Ok" button of its message dialog (closes the dialog).
 */
public final class FollowUpCallback implements Response.ErrorListener, AbstractDialog.OnClickListener {
    /**
     * The error handler reads this activity's progressDialog and application context, so they must
     * be in place before any request fails.
     */
    public final Specific_FollowUp activity;

    public FollowUpCallback(Specific_FollowUp activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The dialog is dismissed first, so it closes even when no toast follows.
        activity.progressDialog.dismiss();
        // NoConnectionError is a NetworkError in Volley, so it is checked earlier and reports "No
        // Network!" rather than "Network Error!"; other error types give null.
        String text = (error instanceof TimeoutError || error instanceof NoConnectionError) ? "No Network!"
                : error instanceof AuthFailureError ? "Authentication Error!" : error instanceof ServerError ? "Server Side Error!"
                : error instanceof NetworkError ? "Network Error!" : error instanceof ParseError ? "Parse Error!" : null;
        // A null text, from an unlisted error type, shows nothing.
        if (text != null) {
            Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button only closes the dialog, whatever its index.
        dialog.dismiss();
    }
}
