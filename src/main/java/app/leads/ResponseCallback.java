package app.leads;

import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Serves as both the success and the error callback for follow-up requests. Every mode runs the
 * same steps.
 */
public final class ResponseCallback implements b2.p_2, b2.q {
    public final int mode;
    public final NewFollowUpDialog fragment;
    public final ProgressDialog dialog;

    public ResponseCallback(NewFollowUpDialog fragment, ProgressDialog dialog, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.dialog = dialog;

    }

    public final void handleResponse(b2.j_2 response) {
        ProgressDialog progressDialog = this.dialog;
        NewFollowUpDialog owner = this.fragment;
        switch(this.mode) {
            // The progress dialog is dismissed before the follow-ups reload. The response text
            // then goes to the host.
            case 1: {
                progressDialog.dismiss();
                owner.loadFollowUps();
                // The response bytes are decoded with the platform default charset, which is UTF-8
                // on Android.
                owner.host.onResult(new String(response.a));
                return;
            }
            default: {
                progressDialog.dismiss();
                owner.loadFollowUps();
                owner.host.onResult(new String(response.a));
            }
        }
    }

    @Override
    public final void c(b2.v_2 error) {
        NewFollowUpDialog owner = this.fragment;
        ProgressDialog progressDialog = this.dialog;
        switch(this.mode) {
            case 0: {
                progressDialog.dismiss();
                // Error types are checked in a fixed order. Two types both show "No Network!". An
                // error matching none of the six shows no toast, but the dialog is still
                // dismissed.
                if(!(error instanceof b2.u_2)) {
                    if(!(error instanceof b2.k_2)) {
                        if((error instanceof b2.a_2)) {
                            Toast.makeText(owner.getContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                        }
                        else if((error instanceof b2.t_2)) {
                            Toast.makeText(owner.getContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                        }
                        else if((error instanceof b2.i_2)) {
                            Toast.makeText(owner.getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                        }
                        else if((error instanceof b2.l_2)) {
                            Toast.makeText(owner.getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(owner.getContext(), "No Network!", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(owner.getContext(), "No Network!", Toast.LENGTH_SHORT).show();
                }

                break;
            }
            default: {
                progressDialog.dismiss();
                if(!(error instanceof b2.u_2)) {
                    if(!(error instanceof b2.k_2)) {
                        if((error instanceof b2.a_2)) {
                            Toast.makeText(owner.getContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                        }
                        else if((error instanceof b2.t_2)) {
                            Toast.makeText(owner.getContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                        }
                        else if((error instanceof b2.i_2)) {
                            Toast.makeText(owner.getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                        }
                        else if((error instanceof b2.l_2)) {
                            Toast.makeText(owner.getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(owner.getContext(), "No Network!", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(owner.getContext(), "No Network!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public final void h(Object object) {
        // The success payload must be a b2.j_2, or the cast throws ClassCastException.
        switch(this.mode) {
            case 1: {
                handleResponse((b2.j_2) object);
                return;
            }
            default: {
                handleResponse((b2.j_2) object);
            }
        }
    }
}
