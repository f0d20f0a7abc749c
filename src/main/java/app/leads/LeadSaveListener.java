/*
 * Handles the reply to saving a lead from NewLeadDialog. Both callbacks first dismiss the progress
 * dialog. A reply whose "success" field is true shows "Recorded" and clears the six text inputs so
 * another lead can be entered. A false value or unparseable JSON shows a generic failure toast,
 * and transport errors show a toast chosen by the Volley error type.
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

import org.json.JSONException;
import org.json.JSONObject;

public final class LeadSaveListener implements Response.Listener<String>, Response.ErrorListener {
    public final ProgressDialog progressDialog;
    public final NewLeadDialog leadDialog;

    public LeadSaveListener(NewLeadDialog dialog, ProgressDialog progressDialog) {
        this.leadDialog = dialog;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        // No toast is shown when getContext() is null. Error types not listed here also show nothing.
        if (leadDialog.getContext() != null) {
            // NoConnectionError is a subclass of NetworkError in Volley, so this test must come
            // before the NetworkError branch.
            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                Toast.makeText(leadDialog.getContext(), "No Network!", Toast.LENGTH_SHORT).show();
            } else if (error instanceof AuthFailureError) {
                Toast.makeText(leadDialog.getContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ServerError) {
                Toast.makeText(leadDialog.getContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                Toast.makeText(leadDialog.getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                Toast.makeText(leadDialog.getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onResponse(String response) {
        progressDialog.dismiss();
        leadDialog.campaignSpinner.getText().toString();

        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-boolean "success" throws JSONException, which is reported as a
            // failure.
            if (jsonObject.getBoolean("success")) {
                // This toast takes the dialog's profile as its Context, not getContext().
                Toast.makeText(leadDialog.profile, "Recorded", Toast.LENGTH_SHORT).show();
                // Only these six text fields are cleared; the spinner texts stay as they were for
                // the next entry.
                leadDialog.emailField.setText("");
                leadDialog.phoneField.setText("");
                leadDialog.messageField.setText("");
                leadDialog.clientNameField.setText("");
                leadDialog.ageField.setText("");
                leadDialog.occupationField.setText("");
                return;
            }

            // Reached when "success" is false; the rest of the server's reply is not read.
            Toast.makeText(leadDialog.getContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON ends here, showing the same text as a false result but through the
            // profile context.
            Toast.makeText(leadDialog.profile, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
