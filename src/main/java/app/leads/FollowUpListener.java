/*
 * Turns a follow-up list reply into the fragment's list and reports failed requests as toasts.
 * onResponse closes the progress dialog and the refresh indicator, rebuilds fragment.followUpItems
 * from followup.agent_followups, installs a new FollowUpListAdapter and shows or hides the more
 * button from hasMore. onErrorResponse closes the same dialog and picks a toast text from the
 * Volley error class. All state lives on the fragment: followUpItems, followUpAdapter and hasMore
 * are written here and read by its other code.
 */
package app.leads;

import android.app.ProgressDialog;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Handles the follow-up list response and its errors
public final class FollowUpListener implements Response.ErrorListener, Response.Listener<String> {
    /**
     * mode only changes behaviour where a method switches on it; in onErrorResponse(), mode 0 and
     * every other value take the same steps.
     */
    public final int mode;
    /**
     * Owner of the list, adapter, views and hasMore flag that this listener writes.
     */
    public final FollowUpFragment fragment;
    /**
     * Dismissed first on every success and error path, so the dialog never stays up after a reply.
     */
    public final ProgressDialog progressDialog;
    public FollowUpListener(FollowUpFragment fragment, ProgressDialog progressDialog, int mode) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.mode = mode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
// Handle the error
        String message;
        switch(mode) {
            default:
                // Dismissing before the context check closes the dialog even when the fragment is
                // no longer attached.
                progressDialog.dismiss();
// Check if the fragment is attached to a context
                if (fragment.getContext() != null) {
// Show a toast message with the appropriate error message
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        // Timeout and no-connection share one text; NoConnectionError is a
                        // NetworkError in Volley, so it must be tested before the NetworkError
                        // branch or it would show "Network Error!".
                        message = "No Network!";
                        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {
                        message = "Authentication Error!";
                        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();

                    } else if (error instanceof ServerError) {
                        message = "Server Side Error!";
                        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NetworkError) {
                        message = "Network Error!";
                        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {
                        // A VolleyError of any class not tested here shows no toast at all.
                        message = "Parse Error!";
                        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 0:
                // Same steps as the default branch.
                progressDialog.dismiss();
                // Check if the fragment is attached to a context
                if (fragment.getContext() != null) {
                    // Show a toast message with the appropriate error message
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        message = "No Network!";
                        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {
                        message = "Authentication Error!";
                        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();

                    } else if (error instanceof ServerError) {
                        message = "Server Side Error!";
                        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();

                    } else if (error instanceof NetworkError) {
                        message = "Network Error!";
                        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();

                    } else if (error instanceof ParseError) {
                        message = "Parse Error!";
                        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();

                    }
                }
                break;
        }
    }

    /**
     * Runs on success; replaces the whole list with this reply rather than appending to it.
     */
    @Override
    public void onResponse(String response) {
        // Dismiss the progress dialog
        progressDialog.dismiss();
        // Stop the refreshing indicator
        fragment.refreshLayout.setRefreshing(false);

        // Clear the follow-up items list
        fragment.followUpItems.clear();

        // The list is already cleared here, so if parsing fails it stays empty or partial, the
        // adapter is not rebuilt but told so, and "Parse Error!" is shown.
        try {
            // Expected shape is {"followup": {"agent_followups": [ ... ]}}; a missing key or a
            // non-JSON body throws and goes to the catch below.
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonData = jsonObject.getJSONObject("followup");
            JSONArray jsonArray = jsonData.getJSONArray("agent_followups");


            // Every element must carry all thirteen keys read below; one missing key aborts the
            // loop and leaves only the items added so far.
            for (int i=0;i<jsonArray.length();i++){
                JSONObject followUpObject = jsonArray.getJSONObject(i);
                String fpState = followUpObject.getString("fp_state");
                String fpType = followUpObject.getString("fp_type");
                String fpDate = followUpObject.getString("fp_date");
                String fpMessage = followUpObject.getString("fp_message");
                String leadName = followUpObject.getString("lead_name");
                String leadEmail = followUpObject.getString("lead_email");
                String leadPhone = followUpObject.getString("lead_phone");
                String leadId = followUpObject.getString("lead_id");
                // The key "quiet days" contains a space and must match the server's field exactly.
                String quietDays = followUpObject.getString("quiet days");
                String agentName = followUpObject.getString("agent_name");
                // Overwritten for each element, so the last element's has_more wins; an empty
                // array leaves the previous value in place.
                fragment.hasMore = followUpObject.getBoolean("has_more");
                String fileName = followUpObject.getString("file_name");
                String fpId = followUpObject.getString("fp_id");

                // The first argument is the 1-based row number as text, e.g. i = 0 gives "1".
                fragment.followUpItems.add(new FollowUpItem(String.valueOf(i + 1), fpId, fpType, fpState, fpDate, fpMessage, leadName, leadId, quietDays, agentName,fileName, leadEmail, leadPhone));
            }
            // A new adapter is built on each reply, wrapping the same followUpItems list object.
            fragment.followUpAdapter = new FollowUpListAdapter(fragment.getContext(), fragment.followUpItems);
            fragment.followUpList.setAdapter(fragment.followUpAdapter);
            // The click listener is only attached when there is at least one item.
            if (!fragment.followUpItems.isEmpty()) {
                fragment.followUpAdapter.listener = fragment;

            }


            // Update the UI visibility based on the availability of more follow-up items
            if (fragment.hasMore) {
                // hasMore true means the server has further follow-ups to page in.
                fragment.moreButton.setVisibility(View.VISIBLE);
            } else {
                fragment.moreButton.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // On parse failure the old adapter is only notified, since it shares the now cleared
            // or partial list.
            e.printStackTrace();
            if (fragment.followUpAdapter != null) {
                fragment.followUpAdapter.notifyDataSetChanged();
            }
            // The toast is skipped when the fragment has no context.
            if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
