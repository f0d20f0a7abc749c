/*
 * Handles the reply to a check of whether an approval item can still be changed, and marks the
 * item rejected when it can. onResponse reads the JSON body's "approvable" flag. When the flag is
 * true, it sets the details screen's status to "REJECT", calls requestApproval, and moves the
 * labels and the check icon to the reject button. When the flag is false, it only shows a toast.
 * Volley failures become short toasts chosen by error class.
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

import com.qualator.nyumbalink.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class RejectCheckListener implements Response.Listener<String>, Response.ErrorListener {

   public final ApprovalsClickListener clickListener;

    public RejectCheckListener(ApprovalsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {


        // Order matters here: Volley's NoConnectionError extends NetworkError, so testing
        // NetworkError first would hide the "No Network!" case. A VolleyError of any class not
        // listed shows no toast.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            {
                Toast.makeText(clickListener.details.getApplicationContext(), "No Network!", Toast.LENGTH_SHORT).show();
            }
        } else if (error instanceof AuthFailureError) {
            Toast.makeText(clickListener.details.getApplicationContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();

        } else if (error instanceof ServerError) {

            Toast.makeText(clickListener.details.getApplicationContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
        } else if (error instanceof NetworkError) {
            Toast.makeText(clickListener.details.getApplicationContext(), "Network Error!", Toast.LENGTH_SHORT).show();

        } else if (error instanceof ParseError) {
            Toast.makeText(clickListener.details.getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public final void onResponse(String response) {

        boolean success = false;
        // Malformed JSON, a missing "approvable" key, or a value that can't be read as a boolean
        // throws JSONException. The stack trace is printed and the screen stays unchanged.
        try {
            JSONObject jsonObject = new JSONObject(response);
            success = jsonObject.getBoolean("approvable");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }


        if (!success) {
            Toast.makeText(clickListener.details.getApplicationContext(), "Already Approaved", Toast.LENGTH_SHORT).show();
            return;
        }
        // Status is set first, so it already reads "REJECT" when requestApproval runs.
        clickListener.details.status = "REJECT";
        clickListener.details.requestApproval();
        clickListener.details.materialBtnReject.setText("REJECTED");
        clickListener.details.materialBtnApprove.setText("APPROVE");
        // Clears the approve button's icons and puts the done icon on the reject button's right
        // side, showing reject as the chosen state.
        clickListener.details.materialBtnApprove.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        clickListener.details.materialBtnReject.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_baseline_done_24,0);
    }
}
