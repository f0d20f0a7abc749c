/*
 * Reports the outcome of a follow-up upload started from NewFollowUpDialog. On success onResponse
 * casts the payload to a NetworkResponse and hands it to handleResponse, which closes the progress
 * dialog, asks the owner to reload its follow-ups and passes the decoded body to the owner's host.
 * On failure onErrorResponse closes the same dialog and picks one toast from the Volley error
 * class. The owner and progress dialog are fixed at construction and shared by both paths, so one
 * instance can serve as both listeners of a request.
 */
package app.leads;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Serves as both the success and the error callback for follow-up requests. Every mode runs the
 * same steps.
 */
public final class FollowUpUploadCallback implements Response.ErrorListener, Response.Listener<Object> {
    /**
     * Branch selector: the success path tests for 1 and the error path for 0, and any other value
     * takes the default branch.
     */
    public final int mode;
    public final NewFollowUpDialog owner;
    /**
     * Shown by the caller before the request; every success and error branch dismisses it as its
     * first step, so it closes even when no toast matches.
     */
    public final ProgressDialog progressDialog;

    public FollowUpUploadCallback(NewFollowUpDialog owner, ProgressDialog progressDialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.progressDialog = progressDialog;

    }

    /**
     * response.data must be non-null, since new String(byte[]) throws NullPointerException on
     * null, and that would happen after the dialog is already gone and the reload already started.
     */
    public final void handleResponse(NetworkResponse response) {
        switch(this.mode) {
            // The progress dialog is dismissed before the follow-ups reload. The response text
            // then goes to the host.
            case 1: {
                progressDialog.dismiss();
                owner.loadFollowUps();
                // The response bytes are decoded with the platform default charset, which is UTF-8
                // on Android.
                owner.host.onResult(new String(response.data));
                return;
            }
            // Identical to case 1, so a mode other than 1 gives the same result.
            default: {
                progressDialog.dismiss();
                owner.loadFollowUps();
                owner.host.onResult(new String(response.data));
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        switch(this.mode) {
            case 0: {
                progressDialog.dismiss();
                // Error types are checked in a fixed order. Two types both show "No Network!". An
                // error matching none of the six shows no toast, but the dialog is still
                // dismissed.
                if(!(error instanceof TimeoutError)) {
                    // In Volley NoConnectionError extends NetworkError, so checking it first makes
                    // a lost connection show No Network! instead of Network Error!.
                    if(!(error instanceof NoConnectionError)) {
                        if((error instanceof AuthFailureError)) {
                            Toast.makeText(owner.getContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                        }
                        else if((error instanceof ServerError)) {
                            Toast.makeText(owner.getContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                        }
                        else if((error instanceof NetworkError)) {
                            Toast.makeText(owner.getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                        }
                        else if((error instanceof ParseError)) {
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

                // break ends case 0 so the default branch does not also run and show a second
                // toast.
                break;
            }
            // Same checks and toasts as case 0, for every other mode.
            default: {
                progressDialog.dismiss();
                if(!(error instanceof TimeoutError)) {
                    if(!(error instanceof NoConnectionError)) {
                        if((error instanceof AuthFailureError)) {
                            Toast.makeText(owner.getContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                        }
                        else if((error instanceof ServerError)) {
                            Toast.makeText(owner.getContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                        }
                        else if((error instanceof NetworkError)) {
                            Toast.makeText(owner.getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                        }
                        else if((error instanceof ParseError)) {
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
    public final void onResponse(Object response) {
        // The success payload must be a NetworkResponse, or the cast throws ClassCastException.
        switch(this.mode) {
            // return stops after one handleResponse call, so the default branch never repeats the
            // dismiss, reload and result.
            case 1: {
                handleResponse((NetworkResponse) response);
                return;
            }
            default: {
                handleResponse((NetworkResponse) response);
            }
        }
    }
}
