package core;

import android.app.ProgressDialog;

import com.android.volley.Response;

import androidx.appcompat.app.AlertDialog;
import app.leads.LeadsFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's Volley listener; kind 16 takes the add_lead_tag.php reply
 * ({"tag_id":...}): it closes the wait and tag dialogs and sends the tag's related tags.
 */
public final class LeadTagCallback implements Response.Listener<String> {
    public final LeadsFragment fragment;
    public final ProgressDialog progressDialog;
    public final AlertDialog dialog;

    public LeadTagCallback(LeadsFragment fragment, ProgressDialog progressDialog, AlertDialog dialog, int kind) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(String response) {
        progressDialog.dismiss();
        try {
            String tagId = new JSONObject(response).getString("tag_id");
            dialog.dismiss();
            LeadsFragment.addTagRelations(fragment, tagId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
