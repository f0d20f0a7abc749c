package app.leads;

import com.android.volley.Response;

import com.qualator.nyumbalink.Specific_FollowUp;

/**
 * A Volley success listener: kind 5, the answer to Specific_FollowUp's getFollowUp.php request.
 */
public class FollowUpReplyListener implements Response.Listener<String> {
    public final int position;
    public final int kind;
    public final Object owner;

    public FollowUpReplyListener(int position, int kind, Object owner) {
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
