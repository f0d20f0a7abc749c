package callbacks;

import com.android.volley.Response;

import app.leads.FollowUpCallback;
import app.leads.NewFollowUpDialog;

/**
 * The app's Volley listener; kind 4 takes the getFollowUp.php reply for a row
 * picked in NewFollowUpDialog's chooser: it closes the two wait dialogs and shows the follow-ups
 * as loadFollowUps does.
 */
public final class ItemSelectHandler implements Response.Listener<String> {
    public final Object owner;

    public ItemSelectHandler(int position, int kind, Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(String response) {
        NewFollowUpDialog dialog = (NewFollowUpDialog) owner;
        dialog.dialog.dismiss();
        dialog.progressDialog.dismiss();
        new FollowUpCallback(dialog, 5).onResponse(response);
    }
}
