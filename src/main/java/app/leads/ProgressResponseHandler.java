package app.leads;

import android.app.ProgressDialog;
import android.os.Message;
import android.widget.Toast;

import com.qualator.nyumbalink.MainActivity;

import b2.a_2;
import b2.i_2;
import b2.k_2;
import b2.l_2;
import b2.p_2;
import b2.q;
import b2.t_2;
import b2.u_2;
import b2.v_2;

/**
 * The progress dialog is dismissed first on both outcomes.
 */
public final class ProgressResponseHandler implements p_2, q {

    public final MainActivity activity;
    public final ProgressDialog progressDialog;
    public ProgressResponseHandler(MainActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void c(v_2 error) {
        progressDialog.dismiss();

        String errorText;
        if ((error instanceof u_2) || (error instanceof k_2)) {
            errorText = "No Network!";
        } else if (error instanceof a_2) {
            errorText = "Authentication Error!";
        } else if (error instanceof t_2) {
            errorText = "Server Side Error!";
        } else if (error instanceof i_2) {
            errorText = "Network Error!";
        } else if (error instanceof l_2) {
            errorText = "Parse Error!";
        } else {
            // Error types not listed here dismiss the dialog without a toast.
            return;
        }
        Toast.makeText(activity.getApplicationContext(), errorText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void h(Object jsonString) {
        progressDialog.dismiss();
        final String responseString = (String) jsonString;
        // The raw reply goes to activity.loginReceiver as obj, with what left at 0. It is processed
        // on that handler's looper.
        Message message1 = new Message();
        message1.obj = responseString;
        activity.loginReceiver.sendMessage(message1);
    }

}
