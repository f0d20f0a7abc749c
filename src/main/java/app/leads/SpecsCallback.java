package app.leads;

import android.widget.Toast;

import com.qualator.nyumbalink.PriceAndTextActivity;

/**
 * Reply to one newSpecs.php row from PriceAndTextActivity: a toast for the sent row or the error.
 */
public final class SpecsCallback implements b2.q, b2.p_2 {
    public final PriceAndTextActivity activity;

    public SpecsCallback(PriceAndTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void h(Object response) {
        Toast.makeText(activity.getApplicationContext(), "SUBMITTED", 0).show();
    }

    @Override
    public final void c(b2.v_2 error) {
        String text = (error instanceof b2.u_2 || error instanceof b2.k_2) ? "No Network!"
                : error instanceof b2.a_2 ? "Authentication Error!" : error instanceof b2.t_2 ? "Server Side Error!"
                : error instanceof b2.i_2 ? "Network Error!" : error instanceof b2.l_2 ? "Parse Error!" : null;
        if (text != null) {
            Toast.makeText(activity.getApplicationContext(), text, 0).show();
        }
    }
}
