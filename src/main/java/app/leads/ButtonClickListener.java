/*
 * Handles taps on the leads screen according to an action code fixed at construction. Codes 0 to 6
 * rebuild the fragment's leadsList, campaignList and tagsList from tagItems and stateList. Codes 0
 * to 5 then filter leadsList and tagsList with a pair of LeadStatusFilter codes, code 6 applies no
 * filter, and all seven refresh leadsAdapter. Code 7 opens the new-lead dialog when the network is
 * available and shows a snackbar otherwise. Any other code builds the tag dialog, stores its views
 * and counters on the fragment, wires its buttons and queues a request to check_right.php before
 * showing it.
 */
package app.leads;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;

import com.google.android.material.snackbar.Snackbar;
import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.ServerUrls;

import java.util.ArrayList;

/**
 * Holds no state of its own apart from the fragment and the action, so several listeners built on
 * one fragment all read and write the same lists and fields.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final LeadsFragment fragment;
    public final int action;

    public ButtonClickListener(LeadsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Each code from 0 to 5 pairs a leadsList filter with the next filter code for tagsList:
        // action 0 uses 0 and 1, 1 uses 2 and 3, 2 uses 8 and 9, 3 uses 6 and 7, 4 uses 10 and 11,
        // and 5 uses 4 and 5.
        switch (this.action) {
            case 0: {
                // Collection.removeIf exists only from API 24, so on older devices the tap returns
                // before any list is touched and the display stays as it was.
                if (Build.VERSION.SDK_INT < 24) return;
                // Clearing before refilling makes each tap start from the full tagItems, so
                // filters never stack: tapping 0 and then 1 leaves the result of filter 2 alone,
                // not of filters 0 and 2 together.
                fragment.leadsList.clear();
                fragment.campaignList.clear();
                // campaignList is refilled with every item but never filtered here, so it stays
                // the complete set whichever filter is chosen.
                fragment.campaignList.addAll(fragment.tagItems);
                fragment.leadsList.addAll(fragment.tagItems);
                fragment.tagsList.clear();
                fragment.tagsList.addAll(fragment.stateList);
                // removeIf drops each element for which the filter returns true, so the list keeps
                // only what filter 0 rejects.
                fragment.leadsList.removeIf(new LeadStatusFilter(0));
                fragment.tagsList.removeIf(new LeadStatusFilter(1));
                // Only leadsAdapter is notified, so views bound to tagsList or campaignList are
                // not refreshed by this call.
                fragment.leadsAdapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                if (Build.VERSION.SDK_INT < 24) return;
                fragment.leadsList.clear();
                fragment.campaignList.clear();
                fragment.campaignList.addAll(fragment.tagItems);
                fragment.leadsList.addAll(fragment.tagItems);
                fragment.tagsList.clear();
                fragment.tagsList.addAll(fragment.stateList);
                fragment.leadsList.removeIf(new LeadStatusFilter(2));
                fragment.tagsList.removeIf(new LeadStatusFilter(3));
                fragment.leadsAdapter.notifyDataSetChanged();
                return;
            }
            case 2: {
                if (Build.VERSION.SDK_INT < 24) return;
                fragment.leadsList.clear();
                fragment.campaignList.clear();
                fragment.campaignList.addAll(fragment.tagItems);
                fragment.leadsList.addAll(fragment.tagItems);
                fragment.tagsList.clear();
                fragment.tagsList.addAll(fragment.stateList);
                fragment.leadsList.removeIf(new LeadStatusFilter(8));
                fragment.tagsList.removeIf(new LeadStatusFilter(9));
                fragment.leadsAdapter.notifyDataSetChanged();
                return;
            }
            case 3: {
                if (Build.VERSION.SDK_INT < 24) return;
                fragment.leadsList.clear();
                fragment.campaignList.clear();
                fragment.campaignList.addAll(fragment.tagItems);
                fragment.leadsList.addAll(fragment.tagItems);
                fragment.tagsList.clear();
                fragment.tagsList.addAll(fragment.stateList);
                fragment.leadsList.removeIf(new LeadStatusFilter(6));
                fragment.tagsList.removeIf(new LeadStatusFilter(7));
                fragment.leadsAdapter.notifyDataSetChanged();
                return;
            }
            case 4: {
                if (Build.VERSION.SDK_INT < 24) return;
                fragment.leadsList.clear();
                fragment.campaignList.clear();
                fragment.campaignList.addAll(fragment.tagItems);
                fragment.leadsList.addAll(fragment.tagItems);
                fragment.tagsList.clear();
                fragment.tagsList.addAll(fragment.stateList);
                fragment.leadsList.removeIf(new LeadStatusFilter(10));
                fragment.tagsList.removeIf(new LeadStatusFilter(11));
                fragment.leadsAdapter.notifyDataSetChanged();
                return;
            }
            case 5: {
                if (Build.VERSION.SDK_INT < 24) return;
                fragment.leadsList.clear();
                fragment.campaignList.clear();
                fragment.campaignList.addAll(fragment.tagItems);
                fragment.leadsList.addAll(fragment.tagItems);
                fragment.tagsList.clear();
                fragment.tagsList.addAll(fragment.stateList);
                fragment.leadsList.removeIf(new LeadStatusFilter(4));
                fragment.tagsList.removeIf(new LeadStatusFilter(5));
                fragment.leadsAdapter.notifyDataSetChanged();
                return;
            }
            // The API 24 guard applies here as well, even though no removeIf is called, so the
            // reset also does nothing on older devices.
            case 6: {
                // Resets the lists without any filter
                if (Build.VERSION.SDK_INT < 24) return;
                fragment.leadsList.clear();
                fragment.campaignList.clear();
                fragment.campaignList.addAll(fragment.tagItems);
                fragment.leadsList.addAll(fragment.tagItems);
                fragment.tagsList.clear();
                fragment.tagsList.addAll(fragment.stateList);
                fragment.leadsAdapter.notifyDataSetChanged();
                return;
            }
            case 7: {
                if (fragment.isNetworkAvailable()) {
                    try {
                        final NewLeadDialog leadDialogFragment = new NewLeadDialog();
                        // Setting LeadsFragment as the target with request code 0 gives the dialog
                        // a reference back to it through getTargetFragment.
                        leadDialogFragment.setTargetFragment(fragment, 0);
                        // A NullPointerException thrown while showing the dialog is caught and
                        // ignored, so the tap then ends with nothing shown.
                        leadDialogFragment.show(fragment.profileActivity.getSupportFragmentManager(), "new lead");
                        return;
                    } catch (NullPointerException ignored) {
                    }
                } else {
                    // The snackbar is anchored on the fragment's SwipeRefreshLayout, and its OK
                    // action runs ActionClickListener code 12 on the same fragment.
                    Snackbar snackbar = Snackbar.make((SwipeRefreshLayout)fragment.rootView.findViewById(R.id.swiperefreshlayout), "Make Sure You Have Internet Connection", Snackbar.LENGTH_LONG);
                    snackbar.setAction("OK", new ActionClickListener(fragment, 12));
                    snackbar.setActionTextColor(fragment.getResources().getColor(android.R.color.holo_red_light));
                    snackbar.show();
                    return;
                }
                return;
            }
            default: {
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.getContext());
                LayoutInflater fragmentLayoutInflater = fragment.getLayoutInflater();
                final View layoutDialog = fragmentLayoutInflater.inflate(R.layout.dialog_alert, null);
                // Each opening inflates a fresh dialog_alert layout and overwrites these fragment
                // fields, so they always point at the views of the most recently built dialog.
                fragment.relationRowsLayout = (LinearLayout)layoutDialog.findViewById(R.id.linear_relation_top);
                fragment.relationLayout = (LinearLayout)layoutDialog.findViewById(R.id.linear_relation);
                fragment.tagTypeDropdown = (AutoCompleteTextView)layoutDialog.findViewById(R.id.spinner_tag_type);
                fragment.tagRelationDropdown = (AutoCompleteTextView)layoutDialog.findViewById(R.id.spinner_tag_relation);
                fragment.tagNameEdit = (EditText)layoutDialog.findViewById(R.id.edt_tag_name);
                fragment.tagDescriptionEdit = (EditText)layoutDialog.findViewById(R.id.edt_tag_description);
                // Field count and id lists are reset, so selections from an earlier dialog are
                // discarded.
                fragment.relationFieldCount = 0;
                fragment.nextDeleteId = 100;
                fragment.removedIds = new ArrayList();
                fragment.pendingIds = new ArrayList();
                alertDialogBuilder.setView(layoutDialog);
                alertDialogBuilder.setCancelable(true);
                // The dialog is created before the buttons are wired because the dismiss and
                // submit listeners take the AlertDialog instance itself.
                final AlertDialog alertDialog = alertDialogBuilder.create();
                ((Button)layoutDialog.findViewById(R.id.dialog_dismiss)).setOnClickListener(new SubmitLeadTagClickListener(fragment, alertDialog, 0));
                ((Button)layoutDialog.findViewById(R.id.dialog_add_row)).setOnClickListener(new ActionClickListener(fragment, 13));
                ((Button)layoutDialog.findViewById(R.id.dialog_submit)).setOnClickListener(new SubmitLeadTagClickListener(fragment, alertDialog, 1));
                final String[] visibilityTypes = { "PRIVATE", "PUBLIC" };
                final ArrayAdapter typeAdapter = new ArrayAdapter(fragment.getContext(), android.R.layout.simple_list_item_1, visibilityTypes);
                typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                fragment.tagTypeDropdown.setAdapter(typeAdapter);
                final String tagsUrl = ServerUrls.companyUrl + "check_right.php";
                // The request is a LeadsFragmentRequest in mode 0, with AgentDataCallback code 10
                // as its response listener and code 0 as its error listener, both on the same
                // fragment.
                LeadsFragmentRequest request = new LeadsFragmentRequest(fragment, tagsUrl, new AgentDataCallback(fragment, 10), new AgentDataCallback(fragment, 0), 0);
                // The retry policy gives an initial timeout of 0 ms and keeps Volley's default
                // retry count and backoff multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                fragment.requestQueue.add(request);
                // The relation listener receives the relationLayout stored a few lines above, so
                // this must run after those findViewById calls.
                fragment.tagRelationDropdown.setOnItemClickListener(new RelationTypeListener(fragment, fragment.relationLayout));
                // The dialog is shown at once, without waiting for the check_right.php response.
                alertDialog.show();
            }
        }
    }
}
