/*
 * Handles the reply for one tapped follow-up row. It dismisses the loading dialog and looks up the
 * row at position in the fragment's followUpItems. It then starts Specific_FollowUp with the row's
 * name and lead id, plus the reply's "followup" object turned back into a string.
 */
package app.core;

import android.content.Intent;

import com.android.volley.Response;

import app.leads.FollowUpFragment;
import app.leads.FollowUpItem;

import com.qualator.nyumbalink.Specific_FollowUp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's Volley listener; kind 3 takes the getFollowUp.php reply for the tapped
 * follow-up (FollowUpFragment) and opens that lead's history in Specific_FollowUp.
 */
public final class ItemResponseListener implements Response.Listener<String> {
    /**
     * Index into followUpItems taken when the row was tapped; it must still be a valid index when
     * the reply arrives.
     */
    public final int position;
    public final Object owner;

    public ItemResponseListener(int position, int kind, Object owner) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void onResponse(String response) {
        FollowUpFragment fragment = (FollowUpFragment) owner;
        // The dialog is dismissed before parsing, so it closes even when the reply is not valid
        // JSON.
        fragment.loadingDialog.dismiss();
        FollowUpItem item = (FollowUpItem) fragment.followUpItems.get(position);
        try {
            Intent intent = new Intent(fragment.getContext(), Specific_FollowUp.class);
            intent.putExtra("name", item.name);
            intent.putExtra("lead_id", item.leadId);
            // A reply that is not JSON or lacks a "followup" object throws JSONException here, so
            // the activity is not started and only a stack trace is printed.
            intent.putExtra("data", new JSONObject(response).getJSONObject("followup").toString());
            fragment.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
