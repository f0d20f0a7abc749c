package app.leads;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.ServerUrls;
import app.leads.FollowUpListAdapter;
import app.leads.EditClientResponseHandler;
import app.leads.ItemClickCallbacks;
import app.leads.LeadGroupAdapter;
import app.leads.NewLeadDialog;
import com.qualator.nyumbalink.LeadAnalysis;

import java.util.ArrayList;

/**
 * The app's click listeners (owner, kind, extra); kind picks the role. Row kinds get the row
 * holder as owner and its adapter as extra, and act on the tapped position:
 * 2 task row (ApprovalsFragment), 3 client row (ClientsFragment), 6 follow-up row
 * (FollowUpListAdapter listener), 9 lead analysis row (opens the score breakdown), 10 lead state row
 * and 11 lead tag row (load their leads), 12 campaign row (LeadsFragment), 15 team member row and
 * 18 payment row (the adapter's listener, which no screen sets), 19 add/remove a related tag
 * (LeadFragment), 20 follow-up history row (FollowUpAdapter listener), 21 zone row (shows the
 * projects). Other kinds: 4 EditClientDialog's UPDATE/SUBMIT button, 13 closes the contact sheet,
 * 14 downloads the new app version, 16 downloads a follow-up attachment, 17 the new-lead dialog's
 * SUBMIT (duplicate check first), 22 a lead row's analysis icon (opens LeadAnalysis).
 */
public final class AppClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object extra;

    public AppClickListener(Object owner, int kind, Object extra) {
        this.owner = owner;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4:
                saveClient((EditClientDialog) owner);
                return;
            case 13:
                ((Dialog) extra).dismiss();
                return;
            case 14: {
                Context context = ((MainResponseListener) owner).activity;
                download(context, (String) extra);
                return;
            }
            case 16: {
                NewFollowUpDialog dialog = (NewFollowUpDialog) owner;
                dialog.timestamp = download(dialog.getContext(), ServerUrls.picassoUrl + "/lead_files/" + ((FollowUpItem) extra).attachment);
                return;
            }
            case 22: {
                // A lead row's analysis icon opens the lead's analysis list.
                LeadViewHolder holder = (LeadViewHolder) owner;
                int position = holder.getAdapterPosition();
                if (holder.adapter.listener == null || position == RecyclerView.NO_POSITION) {
                    return;
                }
                LeadItem lead = (LeadItem) holder.adapter.items.get(position);
                holder.adapter.listener.startActivity(new Intent(view.getContext(), LeadAnalysis.class).putExtra("lead_id", lead.leadId)
                        .putExtra("lead_name", lead.name));
                return;
            }
            case 17: {
                // The reply (TaggedHolder) checks the form and saves the lead unless it is a duplicate.
                NewLeadDialog fragment = (NewLeadDialog) owner;
                StringRequest request = new LeadPostRequest(fragment, ServerUrls.companyUrl + "check_lead_duplicate.php",
                        new TaggedHolder(fragment, 3, extra), new FilterSpinnerCallback(fragment, 4), 3);
                request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                fragment.requestQueue.add(request);
                return;
            }
        }
        int position = ((RecyclerView.ViewHolder) owner).getAdapterPosition();
        Object listener = extra instanceof MultiTypeAdapter ? ((MultiTypeAdapter) extra).extra
                : extra instanceof LeadGroupAdapter ? ((LeadGroupAdapter) extra).listener
                : extra instanceof FollowUpAdapter ? ((FollowUpAdapter) extra).listener : ((FollowUpListAdapter) extra).listener;
        if (listener == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        switch (kind) {
            case 6:
                ((ItemClickCallbacks) listener).onItemSelected(position);
                return;
            case 20:
                ((IntCallback) listener).onSelected(position);
                return;
            case 10:
            case 11: {
                LeadsFragment fragment = (LeadsFragment) listener;
                ArrayList items = ((LeadGroupAdapter) extra).items;
                fragment.progressDialog.show();
                StringRequest request = kind == 10
                        ? new AgentStateRequest(fragment, ServerUrls.companyUrl + "get_state_leads.php", new AgentDataCallback(fragment, 6),
                                new AgentDataCallback(fragment, 7), ((StringPair) items.get(position)).first, 0)
                        : new AgentStateRequest(fragment, ServerUrls.companyUrl + "get_tag_leads.php", new AgentDataCallback(fragment, 8),
                                new AgentDataCallback(fragment, 9), ((StringTriple) items.get(position)).first, 1);
                request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                fragment.requestQueue.add(request);
                return;
            }
        }
        MultiTypeAdapter adapter = (MultiTypeAdapter) extra;
        switch (kind) {
            case 2:
                ((ApprovalsFragment) listener).onItemSelected(position);
                return;
            case 3:
                ((ClientsFragment) listener).onItemSelected(position);
                return;
            case 9: {
                LeadAnalysis activity = (LeadAnalysis) listener;
                LeadAnalysisItem item = (LeadAnalysisItem) adapter.items.get(position);
                Bundle args = new Bundle();
                args.putString("lead_id", item.leadId);
                args.putString("total", item.score);
                args.putString("lead_name", item.leadName);
                args.putString("listing_id", item.listingId);
                args.putString("title", item.projectName);
                LeadAnalysisDialog dialog = new LeadAnalysisDialog();
                dialog.setArguments(args);
                dialog.show(activity.getSupportFragmentManager(), "lead analysis");
                return;
            }
            case 19: {
                LeadFragment fragment = (LeadFragment) listener;
                RelatedTagItem tag = (RelatedTagItem) adapter.items.get(position);
                if (tag.removable) {
                    Toast.makeText(fragment.getContext(), "Removing...", Toast.LENGTH_SHORT).show();
                    fragment.removeItem(tag.tagId);
                } else {
                    fragment.selectItem(tag.tagId);
                }
                return;
            }
            case 21:
                CampaignFragment.showZones((CampaignFragment) listener);
                return;
            default:
                ((ItemClickCallbacks) listener).onItemSelected(position);
        }
    }

    /**
     * UPDATE (edit view) sends the client's details; SUBMIT (contacts view) sends each new contact
     * card that is not deleted and not blank. Cards hold 5 field ids (individual) or 6
     * (organisation: also the signatory box), and card k's delete icon has id 100k.
     */
    public static void saveClient(EditClientDialog dialog) {
        if (!dialog.contactsShown) {
            ProgressDialog progress = new ProgressDialog(dialog.getContext());
            progress.setMessage("Updating...");
            progress.show();
            StringRequest request = new ClientRequest(dialog, dialog.updateClientUrl, new EditClientResponseHandler(dialog, progress, 0),
                    new EditClientResponseHandler(dialog, progress, 1), 0);
            request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            dialog.requestQueue.add(request);
            return;
        }
        int size = dialog.clientType.equalsIgnoreCase("ind") ? 5 : 6;
        for (int card = 1; card * size <= dialog.contactFieldCount; card++) {
            int id = (card - 1) * size;
            if (dialog.removedIds.contains(100 * card)) {
                continue;
            }
            String name = text(dialog, id + 1), mobile = text(dialog, id + 2), email = text(dialog, id + 3), title = text(dialog, id + 4);
            if (!(name + mobile + email + title).isEmpty()) {
                dialog.submitContact(name, email, mobile, title, checked(dialog, id + 5), size == 6 ? checked(dialog, id + 6) : "No");
            }
        }
    }

    public static String text(EditClientDialog dialog, int id) {
        return ((EditText) dialog.dialogView.findViewById(id)).getText().toString();
    }

    public static String checked(EditClientDialog dialog, int id) {
        return ((CheckBox) dialog.dialogView.findViewById(id)).isChecked() ? "Yes" : "No";
    }

    // Downloads url into the app's Downloads folder and returns the download id.
    public static long download(Context context, String url) {
        String name = Uri.parse(url).getLastPathSegment();
        Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setTitle(name)
                .setDescription("Downloading").setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
        return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
