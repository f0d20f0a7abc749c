package app.leads;

import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.qualator.nyumbalink.ListingSpecsActivity;

/**
 * Actions 0 and 2 are used as success listeners, and 1 and 3 as error listeners, as built in
 * SpecClickListener.
 */
public final class SpecResponseListener implements b2.q, b2.p_2 {
    public final int action;
    public final SpecEditDialog fragment;

    public SpecResponseListener(SpecEditDialog dialog, int value) {
        this.action = value;
        this.fragment = dialog;
    }

    /**
     * Action 0 reports UPDATED, and any other action reports DELETED. Both then reload the host
     * ListingSpecsActivity's spec list and close the dialog.
     */
    public final void showResult(String json) {
        Toast.makeText(this.fragment.dialogView.getContext(), this.action == 0 ? "UPDATED" : "DELETED", 0).show();
        ListingSpecsActivity activity = (ListingSpecsActivity) this.fragment.listener;
        activity.items.clear();
        activity.requestQueue.a(new ApiRequest(activity, activity.specsUrl, new ListingSpecsCallback(activity), new ListingSpecsCallback(activity), 11));
        this.fragment.dismiss();
    }

    /**
     * Both branches map each error kind to the same toast. Error types not listed here show
     * nothing.
     */
    @Override
    public final void c(b2.v_2 error) {
        DialogFragment fragment = this.fragment;
        switch (this.action) {
            case 1 : {
                if ((error instanceof b2.u_2) || error instanceof b2.k_2) {
                    Toast.makeText(fragment.getContext(), "No Network!", 0).show();
                    return;
                }
                if (error instanceof b2.a_2) {
                    Toast.makeText(fragment.getContext(), "Authentication Error!", 0).show();
                    return;
                }
                if (error instanceof b2.t_2) {
                    Toast.makeText(fragment.getContext(), "Server Side Error!", 0).show();
                    return;
                }
                if (error instanceof b2.i_2) {
                    Toast.makeText(fragment.getContext(), "Network Error!", 0).show();
                    return;
                }
                if (error instanceof b2.l_2) {
                    Toast.makeText(fragment.getContext(), "Parse Error!", 0).show();
                }
                return;
            }
        }
        if ((error instanceof b2.u_2) || error instanceof b2.k_2) {
            Toast.makeText(fragment.getContext(), "No Network!", 0).show();
            return;
        }
        if (error instanceof b2.a_2) {
            Toast.makeText(fragment.getContext(), "Authentication Error!", 0).show();
            return;
        }
        if (error instanceof b2.t_2) {
            Toast.makeText(fragment.getContext(), "Server Side Error!", 0).show();
            return;
        }
        if (error instanceof b2.i_2) {
            Toast.makeText(fragment.getContext(), "Network Error!", 0).show();
            return;
        }
        if (error instanceof b2.l_2) {
            Toast.makeText(fragment.getContext(), "Parse Error!", 0).show();
        }
    }

    /**
     * Both actions pass the response text to showResult.
     */
    @Override
    public final void h(Object response) {
        this.showResult((String) response);
    }
}
