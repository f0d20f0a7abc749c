/*
 * Reacts to a SwipeRefreshLayout pull by reloading the owner's list, chosen by kind. Kind 2 hands
 * off to the follow-up fragment's own loader. Every other kind builds a getAgentCampaigns.php
 * request from the LeadsFragment and queues it on that fragment's request queue, with
 * AgentDataCallback handling the reply.
 */
package app.common;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

import app.leads.AgentDataCallback;
import app.leads.FollowUpFragment;
import app.leads.LeadsFragmentRequest;
import app.leads.LeadsFragment;

import com.qualator.nyumbalink.ServerUrls;

/**
 * The app's pull-to-refresh listeners; kind picks the role: 2 reloads my
 * follow-ups (FollowUpFragment), 3 reloads the agent's campaigns (LeadsFragment), whose reply
 * (AgentDataCallback 4/5) also stops the refresh.
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final Object owner;

    public RefreshListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        // Any kind other than 2 reaches the default branch, so owner must be a LeadsFragment there
        // or the cast throws ClassCastException.
        switch (kind) {
            case 2:
                ((FollowUpFragment) owner).loadFollowUps();
                return;
            default: {
                LeadsFragment fragment = (LeadsFragment) owner;
                StringRequest request = new LeadsFragmentRequest(fragment, ServerUrls.companyUrl + "getAgentCampaigns.php",
                        new AgentDataCallback(fragment, 4), new AgentDataCallback(fragment, 5), 2);
                // The retry policy uses an initial timeout of 0 ms with Volley's default retry
                // count and backoff multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Nothing is sent until the request is added to the fragment's queue.
                fragment.requestQueue.add(request);
            }
        }
    }
}
