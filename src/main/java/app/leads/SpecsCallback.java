/*
 * Handles the server's reply to one spec submission: any success reply shows a short SUBMITTED
 * toast, and a Volley failure shows a toast naming its kind.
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

import com.qualator.nyumbalink.PriceAndTextActivity;

/**
 * Reply to one newSpecs.php row from PriceAndTextActivity: a toast for the sent row or the error.
 */
public final class SpecsCallback implements Response.Listener<String>, Response.ErrorListener {
    public final PriceAndTextActivity activity;

    public SpecsCallback(PriceAndTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        // The response body is not read.
        Toast.makeText(activity.getApplicationContext(), "SUBMITTED", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // NoConnectionError is tested before NetworkError, its Volley superclass, so a lost
        // connection reads "No Network!"; any other VolleyError gives null.
        String text = (error instanceof TimeoutError || error instanceof NoConnectionError) ? "No Network!"
                : error instanceof AuthFailureError ? "Authentication Error!" : error instanceof ServerError ? "Server Side Error!"
                : error instanceof NetworkError ? "Network Error!" : error instanceof ParseError ? "Parse Error!" : null;
        // An unmatched error type shows no toast.
        if (text != null) {
            Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
