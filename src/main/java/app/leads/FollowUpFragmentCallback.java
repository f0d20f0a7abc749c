/*
 * Handles Volley results for FollowUpFragment and also reports retry settings. Every successful
 * reply dismisses saveDialog, rebuilds followUpItems from the followup.agent_followups array and
 * refreshes followUpAdapter. A failure closes a dialog chosen by mode, or none for mode 1, then
 * toasts a message picked from the error's class. The retry methods return fixed values, a 50000
 * ms timeout and a retry count of 50000, and retry itself does nothing.
 */
package app.leads;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for FollowUpFragment requests. mode decides which dialog onErrorResponse
 * dismisses; the toast needs fragment.getContext() to be non-null.
 */
public final class FollowUpFragmentCallback implements RetryPolicy, Response.Listener<String>, Response.ErrorListener {

    /**
     * The callbacks change this fragment's dialogs, list and adapter directly; Volley delivers
     * results on the main thread, which allows that.
     */
    public final FollowUpFragment fragment;
    /**
     * Only onErrorResponse looks at this: 1 and 2 have their own branches, and every other value,
     * 0 included, takes the saveDialog branch.
     */
    public final int mode;

    public FollowUpFragmentCallback(FollowUpFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // mode 1 dismisses nothing, 2 dismisses loadingDialog, and any other value dismisses
        // saveDialog. Each toasts only while the fragment is attached (getContext() is non-null).
        switch (mode) {
            // Mode 1 closes no dialog here, so any dialog shown for this request stays on screen
            // after the toast.
            case 1:
                if (this.fragment.getContext() != null) {
                    String errMsg;
                    // The same mapping is used in every branch; error types not listed here show
                    // no toast.
                    if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                        errMsg = "No Network!";
                        Toast.makeText(this.fragment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (error instanceof AuthFailureError) {
                        errMsg = "Authentication Error!";
                        Toast.makeText(this.fragment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (error instanceof ServerError) {
                        errMsg = "Server Side Error!";
                        Toast.makeText(this.fragment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (error instanceof NetworkError) {
                        errMsg = "Network Error!";
                        Toast.makeText(this.fragment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (error instanceof ParseError) {
                        errMsg = "Parse Error!";
                        Toast.makeText(this.fragment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // The dismissal comes before the context check, so loadingDialog closes even when
                // the fragment is detached and no toast is shown.
                this.fragment.loadingDialog.dismiss();
                if (this.fragment.getContext() != null) {
                    String errMsg;
                    if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                        errMsg = "No Network!";
                        Toast.makeText(this.fragment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (error instanceof AuthFailureError) {
                        errMsg = "Authentication Error!";
                        Toast.makeText(this.fragment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (error instanceof ServerError) {
                        errMsg = "Server Side Error!";
                        Toast.makeText(this.fragment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (error instanceof NetworkError) {
                        errMsg = "Network Error!";
                        Toast.makeText(this.fragment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (error instanceof ParseError) {
                        errMsg = "Parse Error!";
                        Toast.makeText(this.fragment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
                return;
            default:
                // As in mode 2, saveDialog is dismissed before the context check, so it closes
                // even for a detached fragment.
                this.fragment.saveDialog.dismiss();
                if (this.fragment.getContext() == null) {
                    return;
                }
                String errMsg;
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    errMsg = "No Network!";
                    Toast.makeText(this.fragment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    return;
                } else if (error instanceof AuthFailureError) {
                    errMsg = "Authentication Error!";
                    Toast.makeText(this.fragment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    return;
                } else if (error instanceof ServerError) {
                    errMsg = "Server Side Error!";
                    Toast.makeText(this.fragment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    return;
                } else if (error instanceof NetworkError) {
                    errMsg = "Network Error!";
                    Toast.makeText(this.fragment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    return;
                } else if (error instanceof ParseError) {
                    errMsg = "Parse Error!";
                    Toast.makeText(this.fragment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onResponse(String response) {
        // Every mode shares this branch, so saveDialog is always the one dismissed here.
        switch (mode) {
            case 0:
            case 1:
            case 2:
            default:
                String retrieved = response;
                // loadingDialog is not touched here, so a mode 2 request that succeeds leaves it
                // as it was, and only saveDialog closes.
                this.fragment.saveDialog.dismiss();
                // The list is cleared before parsing. On a JSONException the list is left partial,
                // and the adapter is told so.
                this.fragment.followUpItems.clear();
                try {
                    // Expected shape is {"followup":{"agent_followups":[{...},...]}}; if the
                    // followup object or the array is missing, the parse throws before any item is
                    // added and the list stays empty.
                    JSONObject rootObj = new JSONObject(retrieved);
                    JSONObject followupObj = rootObj.getJSONObject("followup");
                    JSONArray agentFollowupArray = followupObj.getJSONArray("agent_followups");
                    // Items are added in array order. For example, a three-element array gives
                    // rows numbered 1, 2 and 3, and if the item at index 2 throws, only rows 1 and
                    // 2 remain.
                    for (int k = 0; k < agentFollowupArray.length(); k++) {
                        JSONObject itemObj = agentFollowupArray.getJSONObject(k);
                        String stageVal = itemObj.getString("fp_state");
                        String typeVal = itemObj.getString("fp_type");
                        String dateVal = itemObj.getString("fp_date");
                        String msgVal = itemObj.getString("fp_message");
                        String nameVal = itemObj.getString("lead_name");
                        String idVal = itemObj.getString("lead_id");
                        String emailVal = itemObj.getString("lead_email");
                        String phoneVal = itemObj.getString("lead_phone");
                        // The key really is "quiet days", with a space.
                        String quietVal = itemObj.getString("quiet days");
                        String agentVal = itemObj.getString("agent_name");
                        // has_more is read only so that an item lacking it throws and aborts the
                        // parse.
                        itemObj.getBoolean("has_more");
                        // file_name and fp_id are read last, so an item missing either one throws
                        // only after its other fields are read, and that item is still not added.
                        String fileVal = itemObj.getString("file_name");
                        String followIdVal = itemObj.getString("fp_id");
                        // The constructor order differs from the read order: the fp_id value comes
                        // second, followed by type and then state. The row number is k + 1.
                        this.fragment.followUpItems.add(new FollowUpItem(
                                String.valueOf(k + 1), followIdVal, typeVal, stageVal,
                                dateVal, msgVal, nameVal, idVal, quietVal, agentVal,
                                fileVal, emailVal, phoneVal));
                    }
                    // The adapter is notified once after the loop, not once per item.
                    this.fragment.followUpAdapter.notifyDataSetChanged();
                } catch (JSONException je) {
                    je.printStackTrace();
                    // The adapter is notified on failure too, because the list has already been
                    // cleared and may be partly refilled. Without this call the view would keep
                    // showing rows that the list no longer holds.
                    this.fragment.followUpAdapter.notifyDataSetChanged();
                }
        }
    }

    /**
     * Keeps no attempt count and does not throw, so the values below never change between
     * attempts.
     */
    @Override
    public final void retry(VolleyError request) {
    }

    @Override
    public final int getCurrentTimeout() {
        // Volley reads this as milliseconds per attempt, so 50000 is 50 seconds.
        return 50000;
    }

    @Override
    public final int getCurrentRetryCount() {
        // A constant, the same however many attempts have been made.
        return 50000;
    }
}
