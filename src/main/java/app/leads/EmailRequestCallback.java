package app.leads;

import android.widget.Toast;

import com.qualator.nyumbalink.EmailActivity;

public final class EmailRequestCallback implements b2.q, b2.p_2 {
    public final EmailActivity activity;

    public EmailRequestCallback(EmailActivity activity) {
        this.activity = activity;
    }

    /**
     * On error the progress dialog is dismissed and a toast shows.
     */
    @Override
    public final void c(b2.v_2 error) {
        this.activity.progressDialog.dismiss();
        // u_2 and k_2 both report "No Network!". An error matching none of the checked types shows
        // nothing.
        if (!(error instanceof b2.u_2) && !(error instanceof b2.k_2)) {
            if ((error instanceof b2.a_2)) {
                Toast.makeText(this.activity.getApplicationContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                return;
            }

            if ((error instanceof b2.t_2)) {
                Toast.makeText(this.activity.getApplicationContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                return;
            }

            if ((error instanceof b2.i_2)) {
                Toast.makeText(this.activity.getApplicationContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                return;
            }

            if (error instanceof b2.l_2) {
                Toast.makeText(this.activity.getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(this.activity.getApplicationContext(), "No Network!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public final void h(Object response) {
        this.activity.progressDialog.dismiss();
        Toast.makeText(this.activity, "Success", Toast.LENGTH_SHORT).show();
    }
}
