package app.leads;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import b2.AuthFailureError;
import b2.ErrorListener;
import b2.Listener;
import b2.NetworkError;
import b2.NoConnectionError;
import b2.ParseError;
import b2.ServerError;
import b2.TimeoutError;
import b2.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same pattern as the leads callback: kind selects the branch in both success and error handling.
 * Kinds 9 and 10 are created here for the follow-up refresh.
 */
public final class FollowUpCallback implements ErrorListener, Listener {
    public final int kind;
    public final NewFollowUpDialog dialog;

    public FollowUpCallback(NewFollowUpDialog newFollowUpDialog, int kind) {
        this.kind = kind;
        this.dialog = newFollowUpDialog;
    }

    public final void handleResponse(String response) {
        int kind = this.kind;
        NewFollowUpDialog newFollowUpDialog = this.dialog;
        switch (kind) {
            case 0:
                // On success the order is: toast, queue a refresh, reload follow-ups, then hand
                // the raw response to the result callback.
                Toast.makeText(newFollowUpDialog.dialogContext, "Sent", 0).show();
                // Kind 9 reaches the default success branch, which only checks that the body
                // parses. Kind 10 reaches the default error branch and shows error.toString() as a
                // long toast.
                LeadsRequest leadsRequest = new LeadsRequest(newFollowUpDialog, newFollowUpDialog.url, new FollowUpCallback(newFollowUpDialog, 9), new FollowUpCallback(newFollowUpDialog, 10), 5);
                newFollowUpDialog.requestQueue.add(leadsRequest);
                newFollowUpDialog.loadFollowUps();
                newFollowUpDialog.resultCallback.handleResult(response);
                return;
            case 2:
                try {
                    JSONArray jSONArray = new JSONObject(response).getJSONArray("cycle");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        // cycleNames is appended to and never cleared, so a second response lists
                        // every cycle twice.
                        String cycleName = jSONArray.getJSONObject(i).getString("cycle_name");
                        newFollowUpDialog.cycleNames.add(cycleName);
                    }
                    // Names are still collected when the dialog is detached; only the adapter
                    // setup is skipped.
                    if (newFollowUpDialog.getContext() != null) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter(newFollowUpDialog.getContext(), android.R.layout.simple_list_item_1, newFollowUpDialog.cycleNames);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        newFollowUpDialog.cycleDropdown.setAdapter(arrayAdapter);
                        // Passing false stops filtering, so showing the current cycle does not pop
                        // up the dropdown.
                        newFollowUpDialog.cycleDropdown.setText(newFollowUpDialog.selectedCycle, false);
                        // A "sealed" cycle, in any letter case, locks both the cycle dropdown and
                        // the life input. The other path re-enables the dropdown but leaves the
                        // life input as it was.
                        if (newFollowUpDialog.selectedCycle.equalsIgnoreCase("sealed")) {
                            newFollowUpDialog.cycleDropdown.setEnabled(false);
                            newFollowUpDialog.cycleDropdown.setClickable(false);
                            newFollowUpDialog.lifeInputLayout.setEnabled(false);
                            return;
                        }
                        newFollowUpDialog.cycleDropdown.setEnabled(true);
                        newFollowUpDialog.cycleDropdown.setClickable(true);
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 5:
                newFollowUpDialog.progressView.setVisibility(View.GONE);
                // Old entries are cleared and the current adapter notified before parsing, so a
                // failed parse shows an empty list.
                if (!newFollowUpDialog.messages.isEmpty()) {
                    newFollowUpDialog.messages.clear();
                    newFollowUpDialog.followUpAdapter.notifyDataSetChanged();
                }
                // Dismissed before parsing, so the loading dialog closes even on bad JSON.
                newFollowUpDialog.loadingDialog.dismiss();
                try {
                    JSONArray followUps = new JSONObject(response).getJSONObject("followup").getJSONArray("agent_followups");
                    int count = 0;
                    for (int i = 0; i < followUps.length(); i++) {
                        JSONObject jSONObject = followUps.getJSONObject(i);
                        String state = jSONObject.getString("fp_state");
                        String type = jSONObject.getString("fp_type");
                        String date = jSONObject.getString("fp_date");
                        String fpMessage = jSONObject.getString("fp_message");
                        String leadName = jSONObject.getString("lead_name");
                        String leadEmail = jSONObject.getString("lead_email");
                        String leadPhone = jSONObject.getString("lead_phone");
                        String leadId = jSONObject.getString("lead_id");
                        String quietDays = jSONObject.getString("quiet days");
                        String agentName = jSONObject.getString("agent_name");
                        // The value is unused, but getBoolean throws if has_more is missing or not
                        // a boolean, which aborts the whole list.
                        jSONObject.getBoolean("has_more");
                        String fileName = jSONObject.getString("file_name");
                        String followUpId = jSONObject.getString("fp_id");
                        // Only follow-ups of this dialog's lead are kept, and count numbers just
                        // those. If the second of three rows belongs to another lead, the kept
                        // rows are "1" and "2".
                        if (jSONObject.getString("lead_id").equals(newFollowUpDialog.leadId)) {
                            count++;
                            newFollowUpDialog.messages.add(new FollowUpItem(String.valueOf(count), followUpId, type, state, date, fpMessage, leadName, leadId, quietDays, agentName, fileName, leadEmail, leadPhone));
                        }
                    }
                    newFollowUpDialog.followUpAdapter = new FollowUpAdapter(newFollowUpDialog.getContext(), newFollowUpDialog.messages);
                    newFollowUpDialog.followUpList.setAdapter(newFollowUpDialog.followUpAdapter);
                    FollowUpAdapter followUpAdapter = newFollowUpDialog.followUpAdapter;
                    followUpAdapter.listener = newFollowUpDialog;
                    // An empty result shows a toast and the no-data text (visibility 0 is
                    // VISIBLE).
                    if (followUpAdapter.getItemCount() < 1) {
                        Toast.makeText(newFollowUpDialog.getContext(), "You have no follow ups", 0).show();
                        newFollowUpDialog.noDataText.setVisibility(0);
                    } else {
                        newFollowUpDialog.noDataText.setVisibility(View.GONE);
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 7:
                try {
                    JSONArray users = new JSONObject(response).getJSONArray("users_names");
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject user = users.getJSONObject(i);
                        String firstName = user.getString("user_fname");
                        String userId = user.getString("user_id");
                        // A first name "A" with mobile "5" gives the label "A (5)".
                        String label = firstName + " (" + user.getString("user_mobile") + ")";
                        newFollowUpDialog.usersNames.add(label);
                        // userIdMap is keyed by label, so two users with the same name and mobile
                        // keep only the later id while both labels stay in the list. Neither
                        // collection is cleared, so repeated responses add duplicates.
                        newFollowUpDialog.userIdMap.put(label, userId);
                    }
                    if (newFollowUpDialog.getContext() != null) {
                        ArrayAdapter arrayAdapter2 = new ArrayAdapter(newFollowUpDialog.getContext(), android.R.layout.simple_list_item_1, newFollowUpDialog.usersNames);
                        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        newFollowUpDialog.userDropdown.setAdapter(arrayAdapter2);
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                try {
                    // Parses only to check that the body is JSON; the result is discarded.
                    new JSONObject(response);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // This default is the text for a ParseError. Unlisted error types return without a toast.
        String message = "Parse Error!";
        int kind = this.kind;
        NewFollowUpDialog newFollowUpDialog = this.dialog;
        switch (kind) {
            case 1:
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    message = "No Network!";
                } else if (error instanceof AuthFailureError) {
                    message = "Authentication Error!";
                } else if (error instanceof ServerError) {
                    message = "Server Side Error!";
                } else if (error instanceof NetworkError) {
                    message = "Network Error!";
                } else if (!(error instanceof ParseError)) {
                    return;
                }
                Toast.makeText(newFollowUpDialog.getContext(), message, 0).show();
                return;
            case 3: {
                Context context;
                // Timeout, lost-connection and auth errors toast on dialogContext; the remaining
                // types use getContext().
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    context = newFollowUpDialog.dialogContext;
                    message = "No Network!";
                } else if (error instanceof AuthFailureError) {
                    context = newFollowUpDialog.dialogContext;
                    message = "Authentication Error!";
                } else if (error instanceof ServerError) {
                    context = newFollowUpDialog.getContext();
                    message = "Server Side Error!";
                } else if (error instanceof NetworkError) {
                    context = newFollowUpDialog.getContext();
                    message = "Network Error!";
                } else if (error instanceof ParseError) {
                    context = newFollowUpDialog.getContext();
                } else {
                    return;
                }
                Toast.makeText(context, message, 0).show();
                return;
            }
            case 4:
                // Both dialogs are dismissed before the context check, so they close even when the
                // dialog is detached.
                newFollowUpDialog.progressDialog.dismiss();
                newFollowUpDialog.loadingDialog.dismiss();
                if (newFollowUpDialog.getContext() != null) {
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        message = "No Network!";
                    } else if (error instanceof AuthFailureError) {
                        message = "Authentication Error!";
                    } else if (error instanceof ServerError) {
                        message = "Server Side Error!";
                    } else if (error instanceof NetworkError) {
                        message = "Network Error!";
                    } else if (!(error instanceof ParseError)) {
                        return;
                    }
                    Toast.makeText(newFollowUpDialog.getContext(), message, 0).show();
                }
                return;
            case 6:
                newFollowUpDialog.loadingDialog.dismiss();
                if (newFollowUpDialog.getContext() != null) {
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        message = "No Network!";
                    } else if (error instanceof AuthFailureError) {
                        message = "Authentication Error!";
                    } else if (error instanceof ServerError) {
                        message = "Server Side Error!";
                    } else if (error instanceof NetworkError) {
                        message = "Network Error!";
                    } else if (!(error instanceof ParseError)) {
                        return;
                    }
                    Toast.makeText(newFollowUpDialog.getContext(), message, 0).show();
                }
                return;
            case 8:
                if (newFollowUpDialog.getContext() != null) {
                    // Shows the raw error text instead of a mapped message. The default branch
                    // below uses duration 1, a long toast.
                    Toast.makeText(newFollowUpDialog.getContext(), error.toString(), 0).show();
                    return;
                }
                return;
            default:
                if (newFollowUpDialog.getContext() != null) {
                    Toast.makeText(newFollowUpDialog.getContext(), error.toString(), 1).show();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onResponse(Object obj) {
        switch (this.kind) {
            case 0:
                handleResponse((String) obj);
                return;
            case 2:
                handleResponse((String) obj);
                return;
            case 5:
                handleResponse((String) obj);
                return;
            case 7:
                handleResponse((String) obj);
                return;
            default:
                handleResponse((String) obj);
                return;
        }
    }
}
