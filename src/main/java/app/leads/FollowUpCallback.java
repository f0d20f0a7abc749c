/*
 * Handles Volley string responses and errors for the follow-up dialog, writing parsed data into
 * NewFollowUpDialog's lists, adapters and inputs. The kind fixed at construction picks the branch.
 * Kind 0 reports a sent follow-up and starts more loading, 2 fills the life-cycle choices, 5
 * rebuilds the follow-up list for the dialog's lead, 7 fills the forward-to names, and other kinds
 * only check that the body is JSON. On error, most kinds map the Volley error class to a short
 * toast, some closing dialogs first, while kind 8 and any kind without a case show the error's own
 * text.
 */
package app.leads;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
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

public final class FollowUpCallback implements Response.ErrorListener, Response.Listener<String> {
    /**
     * Selects the branch in handleResponse and onErrorResponse; a kind without its own case uses
     * each method's default.
     */
    public final int kind;
    public final NewFollowUpDialog newFollowUpDialog;

    public FollowUpCallback(NewFollowUpDialog newFollowUpDialog, int kind) {
        this.kind = kind;
        this.newFollowUpDialog = newFollowUpDialog;
    }

    /**
     * Runs the branch for kind on the response body. JSON errors are printed, and only kind 5
     * tells the user about them.
     */
    public final void handleResponse(String response) {
        switch (kind) {
            case 0:
                // Shows the toast without an attached check, then queues a request built with new
                // callbacks of kinds 9 and 10 and the extra argument 5. Kind 9 has no response
                // case, so its body is only checked to be JSON, and errors for kind 10 reach the
                // default error branch.
                Toast.makeText(newFollowUpDialog.getContext(), "Sent", Toast.LENGTH_SHORT).show();
                NewFollowUpRequest leadsRequest = new NewFollowUpRequest(newFollowUpDialog, newFollowUpDialog.forward_url, new FollowUpCallback(newFollowUpDialog, 9), new FollowUpCallback(newFollowUpDialog, 10), 5);
                newFollowUpDialog.requestQueue.add(leadsRequest);
                // Reloads the follow-ups, then passes the raw body to host.onResult, so the host
                // receives the same text this callback got.
                newFollowUpDialog.loadFollowUps();
                newFollowUpDialog.host.onResult(response);
                return;
            case 2:
                try {
                    // Expects {"cycle":[{"cycle_name":...},...]}; the names are appended, so any
                    // entries already in followUpChoices stay.
                    JSONArray jSONArray = new JSONObject(response).getJSONArray("cycle");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        String cycleName = jSONArray.getJSONObject(i).getString("cycle_name");
                        newFollowUpDialog.followUpChoices.add(cycleName);
                    }
                    // With no context no adapter can be built, but the parsed names still remain
                    // in followUpChoices.
                    if (newFollowUpDialog.getContext() != null) {
                        ArrayAdapter arrayAdapter = new ArrayAdapter(newFollowUpDialog.getContext(), android.R.layout.simple_list_item_1, newFollowUpDialog.followUpChoices);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        newFollowUpDialog.lifeCycleInput.setAdapter(arrayAdapter);
                        // The false argument sets the current state without filtering the dropdown
                        // list.
                        newFollowUpDialog.lifeCycleInput.setText(newFollowUpDialog.state, false);
                        // A "sealed" state, in any letter case, locks both the life-cycle and date
                        // inputs. Any other state unlocks only the life-cycle input and leaves
                        // dateNameInput as it was.
                        if (newFollowUpDialog.state.equalsIgnoreCase("sealed")) {
                            newFollowUpDialog.lifeCycleInput.setEnabled(false);
                            newFollowUpDialog.lifeCycleInput.setClickable(false);
                            newFollowUpDialog.dateNameInput.setEnabled(false);
                            return;
                        }
                        newFollowUpDialog.lifeCycleInput.setEnabled(true);
                        newFollowUpDialog.lifeCycleInput.setClickable(true);
                        return;
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 5:
                newFollowUpDialog.searching_followups.setVisibility(View.GONE);
                // The old list is emptied and shown empty before the new data arrives; when the
                // list is already empty, the notify call is skipped.
                if (!newFollowUpDialog.followUps.isEmpty()) {
                    newFollowUpDialog.followUps.clear();
                    newFollowUpDialog.followUpAdapter.notifyDataSetChanged();
                }
                // Dismissed before parsing, so the loading dialog closes even on bad JSON, which
                // shows "Parse Error!". A detached dialog has no list to fill.
                newFollowUpDialog.dialog.dismiss();
                if (newFollowUpDialog.getContext() == null) {
                    return;
                }
                try {
                    // Expects {"followup":{"agent_followups":[...]}}. A missing key throws and
                    // shows "Parse Error!"; entries added before the failure stay in followUps,
                    // and no new adapter is set.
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
                        // The value is thrown away, but getBoolean throws when has_more is absent
                        // or cannot be read as a boolean, which ends the parse with "Parse
                        // Error!".
                        jSONObject.getBoolean("has_more");
                        String fileName = jSONObject.getString("file_name");
                        String followUpId = jSONObject.getString("fp_id");
                        // Only entries whose lead_id exactly matches the dialog's lead are kept,
                        // and count numbers only those: if the second and third of three entries
                        // match, they get "1" and "2".
                        if (jSONObject.getString("lead_id").equals(newFollowUpDialog.leadId)) {
                            count++;
                            newFollowUpDialog.followUps.add(new FollowUpItem(String.valueOf(count), followUpId, type, state, date, fpMessage, leadName, leadId, quietDays, agentName, fileName, leadEmail, leadPhone));
                        }
                    }
                    // A new adapter over followUps replaces any earlier one, with the dialog as
                    // its listener.
                    newFollowUpDialog.followUpAdapter = new FollowUpAdapter(newFollowUpDialog.getContext(), newFollowUpDialog.followUps);
                    newFollowUpDialog.recyclerView.setAdapter(newFollowUpDialog.followUpAdapter);
                    FollowUpAdapter followUpAdapter = newFollowUpDialog.followUpAdapter;
                    followUpAdapter.listener = newFollowUpDialog;
                    // An empty result shows a toast and the no-data text.
                    if (followUpAdapter.getItemCount() < 1) {
                        Toast.makeText(newFollowUpDialog.getContext(), "You have no follow ups", Toast.LENGTH_SHORT).show();
                        newFollowUpDialog.no_data.setVisibility(View.VISIBLE);
                    } else {
                        newFollowUpDialog.no_data.setVisibility(View.GONE);
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(newFollowUpDialog.getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 7:
                try {
                    // Expects {"users_names":[...]}. Each label is the first name followed by the
                    // mobile number in parentheses, so "A" and "1" give "A (1)", and
                    // forwardNameMap maps that label back to user_id so a chosen label yields the
                    // id.
                    JSONArray users = new JSONObject(response).getJSONArray("users_names");
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject user = users.getJSONObject(i);
                        String firstName = user.getString("user_fname");
                        String userId = user.getString("user_id");
                        String label = firstName + " (" + user.getString("user_mobile") + ")";
                        newFollowUpDialog.forwardNames.add(label);
                        newFollowUpDialog.forwardNameMap.put(label, userId);
                    }
                    if (newFollowUpDialog.getContext() != null) {
                        ArrayAdapter arrayAdapter2 = new ArrayAdapter(newFollowUpDialog.getContext(), android.R.layout.simple_list_item_1, newFollowUpDialog.forwardNames);
                        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        newFollowUpDialog.spinnerForwardLead.setAdapter(arrayAdapter2);
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                try {
                    // Parsing only checks that the body is JSON; the object is not used.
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
        // Default text, kept only for ParseError; the other listed types replace it and unlisted
        // types return silently.
        String message = "Parse Error!";
        switch (kind) {
            case 1:
                // Unlike kinds 4 and 6, no attached check comes before the toast;
                // NoConnectionError is tested before its superclass NetworkError so a lost
                // connection gets "No Network!".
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
                Toast.makeText(newFollowUpDialog.getContext(), message, Toast.LENGTH_SHORT).show();
                return;
            case 3: {
                Context context;
                // Every listed type toasts on the dialog's context, while the dialog is attached.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    context = newFollowUpDialog.getContext();
                    message = "No Network!";
                } else if (error instanceof AuthFailureError) {
                    context = newFollowUpDialog.getContext();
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
                if (context != null) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 4:
                // Kind 4 closes both the progress dialog and the dialog before any toast, even
                // when the dialog is detached.
                newFollowUpDialog.progressDialog.dismiss();
                newFollowUpDialog.dialog.dismiss();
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
                    Toast.makeText(newFollowUpDialog.getContext(), message, Toast.LENGTH_SHORT).show();
                }
                return;
            case 6:
                // Kind 6 closes only the dialog, then shows a mapped toast while attached.
                newFollowUpDialog.dialog.dismiss();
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
                    Toast.makeText(newFollowUpDialog.getContext(), message, Toast.LENGTH_SHORT).show();
                }
                return;
            case 8:
                // Kind 8 shows error.toString() instead of a mapped message, so every error type,
                // unlisted ones included, gives a short toast while the dialog is attached.
                if (newFollowUpDialog.getContext() != null) {
                    Toast.makeText(newFollowUpDialog.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            default:
                // Same as kind 8 but with a long toast; kind 10 from the request queued in kind 0
                // lands here, along with every other kind that has no case.
                if (newFollowUpDialog.getContext() != null) {
                    Toast.makeText(newFollowUpDialog.getContext(), error.toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onResponse(String response) {
        // Every kind ends in handleResponse; the switch adds no per-kind behaviour.
        switch (this.kind) {
            case 0:
                handleResponse(response);
                return;
            case 2:
                handleResponse(response);
                return;
            case 5:
                handleResponse(response);
                return;
            case 7:
                handleResponse(response);
                return;
            default:
                handleResponse(response);
                return;
        }
    }
}
