/*
 * Receives the result of loading the agent's pending approvals and feeds them into
 * ApprovalsFragment. Both callbacks first dismiss the progress dialog. A success parses the nested
 * JSON array into ApprovalItem rows and installs a new MultiTypeAdapter on the fragment's recycler
 * each time. A failure shows a short toast chosen by the Volley error type, and only while the
 * fragment still has a context.
 */
package app.leads;

import android.app.ProgressDialog;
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

public final class ApprovalsLoadListener implements Response.Listener<String>, Response.ErrorListener {
    public final ApprovalsFragment fragment;
    public final ProgressDialog progressDialog;

    public ApprovalsLoadListener(ApprovalsFragment target, ProgressDialog indicator) {
        this.fragment = target;
        this.progressDialog = indicator;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        if (fragment.getContext() != null) {
            // In Volley NoConnectionError extends NetworkError, so it has to be tested before the
            // NetworkError branch below or it would show the generic network message.
            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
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
    }

    @Override
    public final void onResponse(String response) {
        progressDialog.dismiss();
        // Only this path stops the pull-to-refresh indicator; onErrorResponse leaves it as it is.
        fragment.swipeRefresh.setRefreshing(false);
        // The list is cleared first. A JSONException partway through leaves only the entries
        // already added, and the previous adapter stays in place and is told of the change.
        fragment.approvalsList.clear();

        try {
            // Expects a body shaped like {"approvals":{"agent_approvals":[...]}}; a missing key or
            // a wrong type throws JSONException into the catch below.
            JSONArray approvals = new JSONObject(response).getJSONObject("approvals").getJSONArray("agent_approvals");

            for (int index = 0; index < approvals.length(); ++index) {
                JSONObject approval = approvals.getJSONObject(index);
                // Each field is read with getString, so one entry without any of these keys stops
                // the loop and leaves the earlier rows in the list.
                String taskId = approval.getString("task_id");
                String taskName = approval.getString("task_name");
                String taskBudget = approval.getString("task_budget");
                String appType = approval.getString("task_apptype");
                String role = approval.getString("role");
                String approvalState = approval.getString("task_approval_state");
                // Row labels are one-based: the entry at index 0 is shown as "1", and index 4 as
                // "5".
                String numbering = String.valueOf(index + 1);
                fragment.approvalsList.add(new ApprovalItem(numbering, taskName, taskBudget, taskId, appType, role, approvalState));
            }

            // The adapter is replaced on every successful load and stored on the fragment, so
            // later code that reads approvalsAdapter sees this instance.
            MultiTypeAdapter adapter = fragment.approvalsAdapter = new MultiTypeAdapter(fragment.getContext(), fragment.approvalsList, 0);
            fragment.approvalsRecycler.setAdapter(adapter);
            // extra is set only when at least one approval was loaded.
            if (!fragment.approvalsList.isEmpty()) {
                fragment.approvalsAdapter.extra = fragment;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // approvalsAdapter stays null until one load has parsed without error, hence the
            // check.
            if (fragment.approvalsAdapter != null) fragment.approvalsAdapter.notifyDataSetChanged();
        }
    }
}
