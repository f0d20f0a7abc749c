/*
 * Handles the two buttons of a lead-tag dialog shown over LeadsFragment: one closes the dialog,
 * the other checks the tag form and sends it. Sending reads the name field and the type and
 * relation dropdowns from the host, shows a progress dialog, then queues a Volley request to
 * add_lead_tag.php on the company server. After sending, this listener dismisses neither dialog.
 */
package app.leads;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

import androidx.appcompat.app.AlertDialog;
import core.LeadTagCallback;

import com.qualator.nyumbalink.ServerUrls;
import com.qualator.nyumbalink.TextHelper;

public final class SubmitLeadTagClickListener implements View.OnClickListener {

    public final int action; //0: dismiss dialog, otherwise: submit tag
    public final LeadsFragment host;
    public final AlertDialog dialog;

    public SubmitLeadTagClickListener(final LeadsFragment host, final AlertDialog dialog, final int action) {
        this.action = action;
        this.host = host;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {

        // Any action value other than 0 submits.
        if (action == 0) {//dismiss

            dialog.dismiss();


        } else {//submit

            // A tag is sent only when tagNameEdit passes the TextHelper.isEmpty check and both the type and
            // relation dropdowns hold non-empty text.
            boolean canSubmit = !TextHelper.isEmpty(host.tagNameEdit) && !host.tagTypeDropdown.getText().toString().isEmpty() && !host.tagRelationDropdown.getText().toString().isEmpty();

            // A failed check only shows a long Toast, and the dialog stays open with what was
            // typed.
            if (!canSubmit) {
                Toast.makeText(host.getContext(), "Fill all required fields marked with * ", Toast.LENGTH_LONG).show();

            } else {

                final ProgressDialog progressDialog = new ProgressDialog(host.getContext());
                progressDialog.setMessage("Please wait..");
                progressDialog.show();

                // Both listeners get the same progress dialog, and only LeadTagCallback also gets
                // the tag dialog.
                StringRequest requestTwo = new LeadsFragmentRequest(host,
                        ServerUrls.companyUrl + "add_lead_tag.php",
                        new LeadTagCallback(host, progressDialog, dialog, 16),
                        new LeadsResponseListener(host, progressDialog, 0), 1);
                // DefaultRetryPolicy takes an initial timeout in milliseconds, here 0, along with
                // Volley's default retry count and backoff multiplier.
                requestTwo.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Adding the request to the host's queue is what starts it, and Volley delivers
                // its results on the main thread.
                host.requestQueue.add(requestTwo);

            }

        }


    }


}
