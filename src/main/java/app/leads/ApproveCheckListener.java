/*
 * Handles the reply to a task's approvability check made for an ApprovalsClickListener. When the
 * server says the task can be approved, it sets the status to APPROVE, starts the approval request
 * and restyles both buttons; otherwise it shows a toast. Failures are shown as short toasts picked
 * by the Volley error type.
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

import com.qualator.nyumbalink.ApprovalsDetails;
import com.qualator.nyumbalink.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApproveCheckListener implements Response.Listener<String>, Response.ErrorListener {


    public final ApprovalsClickListener holder;

    public ApproveCheckListener(ApprovalsClickListener holder) {
        this.holder=holder;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {

        if (error instanceof TimeoutError) {
            Toast.makeText(holder.details.getApplicationContext(), "No Network!", Toast.LENGTH_SHORT).show();
        } else if (error instanceof NoConnectionError) {
            Toast.makeText(holder.details.getApplicationContext(), "No Network!", Toast.LENGTH_SHORT).show();
        } else if (error instanceof AuthFailureError) {
            Toast.makeText(holder.details.getApplicationContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(holder.details.getApplicationContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
        } else if (error instanceof NetworkError) {
            Toast.makeText(holder.details.getApplicationContext(), "Network Error!", Toast.LENGTH_SHORT).show();
        } else if (error instanceof ParseError) {
            Toast.makeText(holder.details.getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onResponse(String response) {


        /*{"approvable":true}*/

        try {

            JSONObject object = new JSONObject(response);
            // getBoolean throws when the key is missing or not a boolean, which sends the reply to
            // the catch block.
            boolean canApprove = object.getBoolean("approvable");

            if (!canApprove) {
                Toast.makeText(holder.details.getApplicationContext(), "Already Approved", Toast.LENGTH_SHORT).show();
            } else {
                ApprovalsDetails approvals = holder.details;
                // The status is set before requestApproval is called, since it is the value that
                // request sends.
                approvals.status = "APPROVE";
                approvals.requestApproval();
                // The buttons change as soon as the request is started, with the done icon on
                // APPROVE's right edge and REJECT's icon cleared.
                holder.details.materialBtnApprove.setText("APPROVED");
                holder.details.materialBtnApprove.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_done_24, 0);
                holder.details.materialBtnReject.setText("REJECT");
                holder.details.materialBtnReject.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
