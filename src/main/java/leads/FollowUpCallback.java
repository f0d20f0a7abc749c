package leads;

import android.widget.Toast;

import com.qualator.nyumbalink.Specific_FollowUp;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

/**
 * Specific_FollowUp's error listener for getFollowUp.php (closes the progress dialog and toasts
 * the error) and the "Ok" button of its message dialog (closes the dialog).
 */
public final class FollowUpCallback implements b2.p_2, AbstractDialog.OnClickListener {
    public final Specific_FollowUp activity;

    public FollowUpCallback(Specific_FollowUp activity) {
        this.activity = activity;
    }

    @Override
    public final void c(b2.v_2 error) {
        activity.progressDialog.dismiss();
        String text = (error instanceof b2.u_2 || error instanceof b2.k_2) ? "No Network!"
                : error instanceof b2.a_2 ? "Authentication Error!" : error instanceof b2.t_2 ? "Server Side Error!"
                : error instanceof b2.i_2 ? "Network Error!" : error instanceof b2.l_2 ? "Parse Error!" : null;
        if (text != null) {
            Toast.makeText(activity.getApplicationContext(), text, 0).show();
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
