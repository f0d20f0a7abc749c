/*
 * Handles Volley results for an approvals details screen by writing straight into the
 * ApprovalsDetails activity's public views, lists and adapters. onResponse routes by mode. String
 * bodies go to handleDetailsResponse, which either checks a success flag and reloads (modes 2 and
 * 4) or builds the whole details view from a task document (any other mode). Raw network responses
 * go to onActionResult, which shows the body and reloads. Each reload path clears teamMembers and
 * approvalLogItems before calling loadApprovals, because the detail-building branch only appends
 * to those lists. onErrorResponse turns Volley error types into short toasts, and some modes
 * update the loading panel first.
 */
package app.leads;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.qualator.nyumbalink.ApprovalsDetails;
import com.qualator.nyumbalink.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared callback for the approvals screen; `mode` picks both the success handler and the error
 * handling. Modes 0 and 7 and other unlisted values expect a `NetworkResponse` result, while modes 2, 4 and
 * 6 expect a String.
 */
public final class ApprovalsCallback implements Response.Listener<Object>, Response.ErrorListener {
    /**
     * Chosen at construction and read by every handler, so one instance serves exactly one kind of
     * request.
     */
    public final int mode;
    /**
     * Screen whose public fields, views and adapters the handlers read and overwrite in place.
     */
    public final ApprovalsDetails activity;

    public ApprovalsCallback(ApprovalsDetails activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Parses a JSON string body. Modes 2 and 4 read only the "success" flag. Every other mode, 6
     * included, treats the body as a task-details document and rebuilds the screen from it.
     */
    public final void handleDetailsResponse(String response) {
        switch (mode) {
            case 2: {
                try {
                    JSONObject object = new JSONObject(response);
                    // A body without a "success" key throws JSONException, which is only printed,
                    // so the user sees no toast at all.
                    Boolean success = object.getBoolean("success");
                    if (success.booleanValue()) {
                        Toast.makeText(activity.getApplicationContext(), "success", Toast.LENGTH_SHORT).show();
                        // Clearing here keeps the later detail parse, which appends, from
                        // duplicating rows; each list is emptied before its adapter is notified so
                        // the view matches the empty data.
                        activity.teamMembers.clear();
                        activity.listAdapter.notifyDataSetChanged();
                        activity.approvalLogItems.clear();
                        activity.approvalAdapter.notifyDataSetChanged();
                        activity.loadApprovals();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Same handling as mode 2: success toast, clear both lists, reload; otherwise an
            // "Error" toast.
            case 4: {
                try {
                    JSONObject object = new JSONObject(response);
                    Boolean success = object.getBoolean("success");
                    if (success.booleanValue()) {
                        Toast.makeText(activity.getApplicationContext(), "success", Toast.LENGTH_SHORT).show();
                        activity.teamMembers.clear();
                        activity.listAdapter.notifyDataSetChanged();
                        activity.approvalLogItems.clear();
                        activity.approvalAdapter.notifyDataSetChanged();
                        activity.loadApprovals();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
            default: {
                // The views are looked up again on every details response and stored back on the
                // activity, replacing any earlier references.
                activity.statusText = activity.findViewById(R.id.text_title_approvalsDetails);
                activity.titleText = activity.findViewById(R.id.text_createdby_approvalsDetails);
                activity.subtitleText = activity.findViewById(R.id.text_type_approvalsDetails);
                activity.detailsText = activity.findViewById(R.id.text_details_Approvals_Details);
                // Any role other than exactly "approver" hides the action controls and leaves the
                // spinner with only COMPLETED. The extras must hold a "role" string, since equals
                // is called on the returned value.
                if (!activity.extras.getString("role").equals("approver")) {
                    activity.approveButton.setVisibility(View.GONE);
                    activity.rejectButton.setVisibility(View.GONE);
                    activity.spinnerLayout.setVisibility(View.GONE);
                    String[] items2 = new String[]{"COMPLETED"};
                    ArrayAdapter<String> adapter2 = new ArrayAdapter<>(activity.getApplicationContext(), android.R.layout.simple_list_item_1, items2);
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    activity.actionSpinner.setAdapter(adapter2);
                } else {
                    // A spinner starts at position 0, so "SELECT ACTION" is what shows until the
                    // user picks APPROVE or REJECT.
                    String[] items = new String[]{"SELECT ACTION", "APPROVE", "REJECT"};
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(activity.getApplicationContext(), android.R.layout.simple_list_item_1, items);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    activity.actionSpinner.setAdapter(adapter);
                }
                // Set after the adapter in both role branches, so the listener sees whichever item
                // list was installed.
                activity.actionSpinner.setOnItemSelectedListener(new ActionSelectedListener(2, activity));
                try {
                    // Every field comes from the nested "task" object. A missing key throws, which
                    // stops the rest of the parse, keeps the text already set, and leaves the
                    // loading panel visible.
                    JSONObject jsonObj = new JSONObject(response);
                    JSONObject taskObject = jsonObj.getJSONObject("task");
                    String taskName = taskObject.getString("task_name");
                    activity.statusText.setText(taskName);
                    String creatorName = taskObject.getString("creator_name");
                    activity.titleText.setText(creatorName);
                    String taskType = taskObject.getString("task_type");
                    activity.subtitleText.setText(taskType);
                    String taskDetails = taskObject.getString("task_details");
                    // task_details is treated as HTML and rendered to styled text instead of being
                    // shown with its tags.
                    Spanned spannedText = Html.fromHtml(taskDetails);
                    activity.detailsText.setText(spannedText);
                    JSONArray members = taskObject.getJSONArray("task_members");
                    int i = 0;
                    // memberId is a copy of i, and ++memberId yields i + 1, so the loop advances
                    // one element per pass.
                    while (i < members.length()) {
                        int memberId = i;
                        JSONObject jsonObject2 = members.getJSONObject(memberId);
                        String state = jsonObject2.getString("state");
                        String firstName = jsonObject2.getString("user_fname");
                        String responsibility = jsonObject2.getString("responsibility");
                        // Rows are appended to the activity's existing list; the reload paths
                        // clear it beforehand.
                        activity.teamMembers.add(new app.leads.TeamMemberItem(responsibility, firstName, state));
                        i = ++memberId;
                    }
                    // A new adapter replaces the old one on each parse, so later
                    // notifyDataSetChanged calls in the reload paths reach this instance.
                    activity.listAdapter = new app.leads.MultiTypeAdapter(activity.getApplicationContext(), activity.teamMembers, 5);
                    activity.teamMembersRecycler.setAdapter(activity.listAdapter);
                    JSONArray logs = taskObject.getJSONArray("logs");
                    int logIndex = 0;
                    // logIndex is advanced only by the pre-increment inside the ApprovalLog call
                    // below, which also supplies that entry's label.
                    while (logIndex < logs.length()) {
                        JSONObject logsObject = logs.getJSONObject(logIndex);
                        String fpState = logsObject.getString("fp_state");
                        String fpAuthor = logsObject.getString("author");
                        String fpDate = logsObject.getString("fp_date");
                        String fpMessage = logsObject.getString("fp_message");
                        String fileName = logsObject.getString("file_name");
                        // log entries are numbered from 1
                        ApprovalLog item = new ApprovalLog(String.valueOf(++logIndex), fpAuthor, fpDate, fpState, fpMessage, fileName);
                        activity.approvalLogItems.add(item);
                    }
                    activity.approvalAdapter = new ListingItemAdapter(activity.getApplicationContext(), activity.approvalLogItems, 0);
                    activity.approvalLogRecycler.setAdapter(activity.approvalAdapter);
                    // Gives the new adapter a reference back to the activity after it is attached.
                    activity.approvalAdapter.extra = activity;
                    // Reached only when both arrays parsed without error; otherwise the loading
                    // panel stays up.
                    activity.materialLoadingPanel.setVisibility(View.GONE);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Modes 3 and 5 set the loading panel text and then continue to the type-based toast. Mode 7
     * instead leaves the screen and shows the raw error text. Other modes go straight to the type
     * checks.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        String message;
        switch (mode) {
            case 3: {
                activity.materialLoadingPanel.setText("No Network");
                break;
            }
            case 5: {
                activity.materialLoadingPanel.setText("No network");
                break;
            }
            case 7: {
                activity.materialLoadingPanel.setText("No Network");
                activity.onBackPressed();
                Toast.makeText(activity.getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                return;
            }
            default:
                break;
        }
        // NoConnectionError is a subclass of Volley's NetworkError, so it has to be tested first
        // to read "No Network!". Error types outside this chain show no toast.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            message = "No Network!";
        } else if (error instanceof AuthFailureError) {
            message = "Authentication Error!";
        } else if (error instanceof ServerError) {
            message = "Server Side Error!";
        } else if (error instanceof NetworkError) {
            message = "Network Error!";
        } else if (error instanceof ParseError) {
            message = "Parse Error!";
        } else {
            return;
        }
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Casts by mode: 2, 4 and 6 need a String, and every other mode needs a NetworkResponse. A
     * request that delivers the other type fails here with ClassCastException.
     */
    @Override
    public final void onResponse(Object response) {
        switch (this.mode) {
            case 0: {
                this.onActionResult((NetworkResponse) response);
                return;
            }
            case 2: {
                this.handleDetailsResponse((String) response);
                return;
            }
            case 4: {
                this.handleDetailsResponse((String) response);
                return;
            }
            case 6: {
                this.handleDetailsResponse((String) response);
                return;
            }
            default: {
                this.onActionResult((NetworkResponse) response);
                return;
            }
        }
    }

    /**
     * Toasts the raw body and then resets and reloads the screen. Mode 0 also logs the body, and
     * all other modes also hide approvalImage.
     */
    public final void onActionResult(NetworkResponse response) {
        switch (this.mode) {
            case 0: {
                // The body bytes are decoded with the platform default charset, both here and in
                // the toast.
                Log.d("ressssssoo", new String(response.data));
                Toast.makeText(this.activity.getApplicationContext(), new String(response.data), Toast.LENGTH_SHORT).show();
                // The cache is emptied before loadApprovals, so the reload cannot be answered from
                // a stored earlier response.
                this.activity.requestQueue.getCache().clear();
                this.activity.teamMembers.clear();
                this.activity.listAdapter.notifyDataSetChanged();
                this.activity.approvalLogItems.clear();
                this.activity.approvalAdapter.notifyDataSetChanged();
                this.activity.loadApprovals();
                return;
            }
            default: {
                Toast.makeText(this.activity.getApplicationContext(), new String(response.data), Toast.LENGTH_SHORT).show();
                this.activity.requestQueue.getCache().clear();
                this.activity.teamMembers.clear();
                this.activity.listAdapter.notifyDataSetChanged();
                this.activity.approvalLogItems.clear();
                this.activity.approvalAdapter.notifyDataSetChanged();
                this.activity.loadApprovals();
                this.activity.approvalImage.setVisibility(View.GONE);
                return;
            }
        }
    }
}
