package e;

import android.content.Context;

import com.android.volley.Response;

import com.qualator.nyumbalink.Specific_FollowUp;

/**
 * AlertDialog.Builder under a second name (the same type as app.core.n_2). R8 merged a Volley
 * success listener into it: kind 5, the answer to Specific_FollowUp's getFollowUp.php request.
 */
public class n_2 extends app.core.n_2 implements Response.Listener<String> {
    public final int position;
    public final int kind;
    public final Object owner;

    public n_2(Context context) {
        super(context);
        position = 0;
        kind = 0;
        owner = null;
    }

    public n_2(int position, int kind, Object owner) {
        super(null);
        this.position = position;
        this.kind = kind;
        this.owner = owner;
    }

    // kind 5: the request is over, so its progress dialog goes
    @Override
    public void onResponse(String response) {
        ((Specific_FollowUp) owner).progressDialog.dismiss();
    }
}
