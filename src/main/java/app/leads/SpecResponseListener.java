/*
 * Handles the server's answer to a spec update or delete sent from SpecEditDialog. On success it
 * shows a short toast, clears the host ListingSpecsActivity's items, queues a fresh request for
 * its spec list and closes the dialog. On failure it shows a toast chosen by the Volley error type
 * and leaves the dialog open. SpecClickListener uses actions 0 and 1 for the update's success and
 * error listeners, and 2 and 3 for the delete's.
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

import com.qualator.nyumbalink.ListingSpecsActivity;

public final class SpecResponseListener implements Response.Listener<String>, Response.ErrorListener {
    public final int action;
    public final SpecEditDialog fragment;

    public SpecResponseListener(SpecEditDialog dialog, int action) {
        this.action = action;
        this.fragment = dialog;
    }

    /**
     * Action 0 reports UPDATED, and any other action reports DELETED. Both then reload the host
     * ListingSpecsActivity's spec list and close the dialog.
     */
    public final void showResult(String json) {
        Toast.makeText(this.fragment.dialogView.getContext(), this.action == 0 ? "UPDATED" : "DELETED", Toast.LENGTH_SHORT).show();
        // The dialog's listener must be a ListingSpecsActivity; this cast fails otherwise.
        ListingSpecsActivity activity = (ListingSpecsActivity) this.fragment.listener;
        activity.items.clear();
        // Two ListingSpecsCallback objects serve as the success and error listeners of the reload,
        // which is sent with ApiRequest mode 11.
        activity.requestQueue.add(new ApiRequest(activity, activity.specsUrl, new ListingSpecsCallback(activity), new ListingSpecsCallback(activity), 11));
        // The dialog closes only on success, after the reload has been queued.
        this.fragment.dismiss();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Action 1 is the update's error listener and every other action the delete's; both
        // branches map errors to the same messages.
        switch (this.action) {
            case 1 : {
                // NoConnectionError extends NetworkError in Volley, so it is tested before the
                // NetworkError check.
                if ((error instanceof TimeoutError) || error instanceof NoConnectionError) {
                    Toast.makeText(fragment.getContext(), "No Network!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (error instanceof AuthFailureError) {
                    Toast.makeText(fragment.getContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (error instanceof ServerError) {
                    Toast.makeText(fragment.getContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (error instanceof NetworkError) {
                    Toast.makeText(fragment.getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (error instanceof ParseError) {
                    Toast.makeText(fragment.getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        // Reached for the delete's error listener, which SpecClickListener creates with action 3.
        if ((error instanceof TimeoutError) || error instanceof NoConnectionError) {
            Toast.makeText(fragment.getContext(), "No Network!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (error instanceof AuthFailureError) {
            Toast.makeText(fragment.getContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (error instanceof ServerError) {
            Toast.makeText(fragment.getContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (error instanceof NetworkError) {
            Toast.makeText(fragment.getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (error instanceof ParseError) {
            Toast.makeText(fragment.getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both actions pass the response text to showResult.
     */
    @Override
    public final void onResponse(String response) {
        this.showResult(response);
    }
}
