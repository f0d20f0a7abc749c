/*
 * Checks the sender address against Android's email pattern, then shows a "Sending..." progress
 * dialog. It queues an ApiRequest to send_email.php whose success and error replies both go to an
 * EmailRequestCallback for the activity.
 */
package app.core;

import android.app.ProgressDialog;
import android.util.Patterns;
import android.view.View;

import app.leads.ApiRequest;
import app.leads.EmailRequestCallback;

import com.qualator.nyumbalink.EmailActivity;
import com.qualator.nyumbalink.ServerUrls;

/**
 * EmailActivity's send button; kind 3 sends the support email form (EmailActivity):
 * the sender address must be an email address.
 */
public final class SendEmailListener implements View.OnClickListener {
    public final Object owner;

    public SendEmailListener(int kind, Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        EmailActivity activity = (EmailActivity) owner;
        // The address is trimmed before matching, so surrounding spaces do not fail the check; an
        // invalid address sets the error and returns without sending.
        if (!Patterns.EMAIL_ADDRESS.matcher(activity.senderAddressEdit.getText().toString().trim()).matches()) {
            activity.senderAddressLayout.setError("enter a valid email address");
            return;
        }
        // Clearing the error removes a message left by an earlier failed attempt.
        activity.senderAddressLayout.setError(null);
        // A new dialog is stored on the activity for each send, replacing any earlier reference.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Sending...");
        activity.progressDialog.show();
        activity.requestQueue.add(new ApiRequest(activity, ServerUrls.companyUrl + "send_email.php",
                new EmailRequestCallback(activity), new EmailRequestCallback(activity), 3));
    }
}
