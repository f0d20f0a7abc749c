package app.leads;

import android.content.DialogInterface;
import android.widget.Toast;

import com.qualator.nyumbalink.ApprovalsDetails;
import com.qualator.nyumbalink.ServerUrls;

/**
 * Modes 0 and 2 only show a toast. Mode 1 and every other mode query the same approvability
 * endpoint.
 */
public final class ApprovalsClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ApprovalsDetails details;

    public ApprovalsClickListener(ApprovalsDetails details, int mode) {
        this.mode = mode;
        this.details = details;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                Toast.makeText(this.details.getApplicationContext(), "Nothing Happened", Toast.LENGTH_LONG).show();
                return;
            case 1:
                // Mode 1 (reject) passes ApprovalResponseHandler as both listeners and 1 as the
                // last argument. The other mode (approve) uses ApprovalRequestCallback and 2.
                ApiRequest analysisRequest = new ApiRequest(this, ServerUrls.companyUrl + "checkifapprovable.php", new ApprovalResponseHandler(this), new ApprovalResponseHandler(this), 1);
                // The request goes on the activity's own queue, so it is tied to that screen.
                this.details.requestQueue.add(analysisRequest);
                return;
            case 2:
                Toast.makeText(this.details.getApplicationContext(), "Nothing Happened", Toast.LENGTH_LONG).show();
                return;
            default:
                ApiRequest analysisRequest2 = new ApiRequest(this, ServerUrls.companyUrl + "checkifapprovable.php", new ApprovalRequestCallback(this), new ApprovalRequestCallback(this), 2);
                this.details.requestQueue.add(analysisRequest2);
                return;
        }
    }
}
