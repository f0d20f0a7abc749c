/*
 * Submits the client ids picked for a unit when clicked. An empty id list marks the clients field
 * with an error and sends nothing. Otherwise the ids go as an array in a SubmitRequest to the
 * fragment's updateUrl, queued on its retryQueue, with ClientResponseListener modes 0 and 1
 * receiving the reply.
 */
package app.core;

import android.view.View;

import com.android.volley.DefaultRetryPolicy;

import app.leads.ClientResponseListener;
import app.leads.ExistingClientFragment;
import app.leads.SubmitRequest;

/**
 * The app's click listener; kind 7 submits the clients picked for the unit
 * (ExistingClientFragment) to set_client_info_existing.php; at least one client is required.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final Object owner;

    public FragmentClickListener(int kind, Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ExistingClientFragment fragment = (ExistingClientFragment) owner;
        // Checking for an empty list first means no request is ever built with zero ids.
        if (fragment.idList.isEmpty()) {
            fragment.clientsInput.setError("Required");
            return;
        }
        SubmitRequest request = new SubmitRequest(fragment, fragment.updateUrl, new ClientResponseListener(fragment, 0),
                new ClientResponseListener(fragment, 1), fragment.idList.toArray(new String[0]), 2);
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        fragment.retryQueue.add(request);
    }
}
