/*
 * Handles a dialog button press according to a mode fixed at construction. Modes 0 and 2 only show
 * a toast; mode 1 and any other value send a check request to checkifapprovable.php through the
 * details screen's request queue and leave the reply to the listeners.
 */
package app.leads;

import android.content.DialogInterface;
import android.widget.Toast;

import com.qualator.nyumbalink.ApprovalsDetails;
import com.qualator.nyumbalink.ServerUrls;

public final class ApprovalsClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ApprovalsDetails details;

    public ApprovalsClickListener(ApprovalsDetails details, int mode) {
        this.mode = mode;
        this.details = details;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The pressed button index i is ignored, so every button of the dialog behaves the same
        // for a given mode.
        switch (mode) {
            case 0:
                Toast.makeText(this.details.getApplicationContext(), "Nothing Happened", Toast.LENGTH_LONG).show();
                return;
            case 1:
                // Mode 1 (reject) passes RejectCheckListener as both listeners and 1 as the
                // last argument. The other mode (approve) uses ApproveCheckListener and 2.
                ApiRequest approvableRequest = new ApiRequest(this, ServerUrls.companyUrl + "checkifapprovable.php", new RejectCheckListener(this), new RejectCheckListener(this), 1);
                // The result arrives asynchronously in the listeners; onClick returns immediately
                // after queueing.
                this.details.requestQueue.add(approvableRequest);
                return;
            case 2:
                Toast.makeText(this.details.getApplicationContext(), "Nothing Happened", Toast.LENGTH_LONG).show();
                return;
            default:
                // Reached for any mode other than 0, 1 or 2 (for example 3), not just one specific
                // value.
                ApiRequest approvableRequest2 = new ApiRequest(this, ServerUrls.companyUrl + "checkifapprovable.php", new ApproveCheckListener(this), new ApproveCheckListener(this), 2);
                this.details.requestQueue.add(approvableRequest2);
                return;
        }
    }
}
