/*
 * Turns clicks on the leads screen into changes on a LeadsFragment. Each instance carries a fixed
 * action code, and onClick branches on it. Every branch works directly on the fragment's public
 * fields: layout visibility, the list and adapter pairs it sorts, and the mode flags
 * campaignsShown, statesShown, tagsShown, campaignFilterActive and retrievingFlag. Branches 9, 10
 * and 11 set the mode flags that branch 8 reads later, so what a back click restores depends on
 * the flags those earlier clicks left. Loading, filtering and the new-lead dialog are handed to
 * the fragment, or to a Volley request whose listeners also receive the fragment.
 */
package app.leads;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

import com.google.android.material.snackbar.Snackbar;
import com.qualator.nyumbalink.Agent_Profile;
import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.ServerUrls;

import java.util.Collections;
import java.util.UUID;

import listeners.SnackbarActionListener;
import sorting.ItemComparator;

// Shared click handler for the leads screen; action selects which button was pressed.
public final class ActionClickListener implements android.view.View.OnClickListener {
    /**
     * Values 0 to 12 have their own cases. Any other value, negatives included, runs the default
     * branch, which appends a relation row.
     */
    public final int action;
    /**
     * Every branch dereferences this without a null check, so it has to be set before the view can
     * be clicked.
     */
    public final LeadsFragment fragment;

    public ActionClickListener(LeadsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Cases 1, 2 and 12 have no effect. 1 and 2 break and 12 returns, which is the same thing
        // because nothing follows the switch.
        switch (this.action) {
            case 0:
                // The campaign passed is whatever the fragment has selected at click time. The
                // loading itself happens in the fragment.
                this.fragment.loadNewLeads(this.fragment.selectedCampaign);
                return;
            case 1:
            case 2:
                break;
            case 3:
                // The shared progress dialog is set up and shown before filtering starts, so it is
                // on screen while filterLeadsByCampaign runs. Nothing in this branch dismisses it.
                // setCancelable(true) lets the user close it.
                this.fragment.progressDialog.setTitle("Searching...");
                this.fragment.progressDialog.setMessage("Please Wait");
                this.fragment.progressDialog.setCancelable(true);
                ((Agent_Profile)this.fragment.listener).setLeadsFab("buttonR");
                this.fragment.progressDialog.show();
                this.fragment.filterLeadsByCampaign();
                break;
            case 4:
                // Each click flips the order. When leadsSortAscending is true the list sorts ascending
                // and the flag clears; the next click sorts descending. campaignFilterActive picks
                // whether tagsList or leadsList is sorted.
                try {
                    if (this.fragment.campaignFilterActive) {
                        // Both arms clear campaignList and refresh the adapter before sorting.
                        // Only then is the sorted list installed as the adapter's items and the
                        // adapter refreshed a second time.
                        this.fragment.campaignList.clear();
                        this.fragment.leadsAdapter.notifyDataSetChanged();
                        if (this.fragment.leadsSortAscending) {
                            Collections.sort(this.fragment.tagsList, new ItemComparator(6));
                            this.fragment.analysisTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less_white_quiet_24dp, 0);
                            this.fragment.leadsSortAscending = false;
                        } else {
                            // reverseOrder wraps the same key-6 comparator, so both directions
                            // follow one ordering rule and only its sign changes.
                            Collections.sort(this.fragment.tagsList, Collections.reverseOrder(new ItemComparator(6)));
                            this.fragment.analysisTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_white_quiet_24dp, 0);
                            this.fragment.leadsSortAscending = true;
                        }

                        // This assigns a reference and makes no copy. Later changes to tagsList
                        // reach the adapter on its next notify call.
                        this.fragment.leadsAdapter.items = this.fragment.tagsList;
                        this.fragment.leadsAdapter.notifyDataSetChanged();
                    } else {
                        this.fragment.campaignList.clear();
                        this.fragment.leadsAdapter.notifyDataSetChanged();
                        if (this.fragment.leadsSortAscending) {
                            Collections.sort(this.fragment.leadsList, new ItemComparator(6));
                            this.fragment.analysisTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less_white_quiet_24dp, 0);
                            this.fragment.leadsSortAscending = false;
                        } else {
                            Collections.sort(this.fragment.leadsList, Collections.reverseOrder(new ItemComparator(6)));
                            this.fragment.analysisTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_white_quiet_24dp, 0);
                            this.fragment.leadsSortAscending = true;
                        }

                        this.fragment.leadsAdapter.items = this.fragment.leadsList;
                        this.fragment.leadsAdapter.notifyDataSetChanged();
                    }

                    return;
                } catch (NullPointerException e) {
                    return;
                }
            case 5:
                // Works like the action 4 toggle, but on campaignItems with comparator key 5, the
                // arrow on leadsCountText and its own campaignsSortAscending flag. The two sort
                // directions therefore change independently.
                if (this.fragment.campaignsSortAscending) {
                    Collections.sort(this.fragment.campaignItems, new ItemComparator(5));
                    this.fragment.leadsCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less_white_quiet_24dp, 0);
                    this.fragment.campaignsSortAscending = false;
                } else {
                    Collections.sort(this.fragment.campaignItems, Collections.reverseOrder(new ItemComparator(5)));
                    this.fragment.leadsCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_white_quiet_24dp, 0);
                    this.fragment.campaignsSortAscending = true;
                }

                // campaignAdapter is pointed at the freshly sorted campaignItems before the
                // refresh, so the visible order matches the arrow just set.
                this.fragment.campaignAdapter.items = this.fragment.campaignItems;
                this.fragment.campaignAdapter.notifyDataSetChanged();
                return;
            case 6:
                // Returns to the campaign listing. Clearing campaignFilterActive makes a later
                // action 4 sort leadsList. Unlike action 8, it does not touch the mode flags or
                // retrievingFlag.
                this.fragment.listingNameText.setVisibility(View.GONE);
                this.fragment.leadsLayout.setVisibility(View.GONE);
                this.fragment.resultsText.setVisibility(View.GONE);
                this.fragment.listingLayout.setVisibility(View.VISIBLE);
                this.fragment.filterButton.setVisibility(View.VISIBLE);
                this.fragment.searchCampaign.setVisibility(View.VISIBLE);
                this.fragment.listingTitleLayout.setVisibility(View.VISIBLE);
                ((Agent_Profile)this.fragment.listener).setLeadsFab("buttonA");
                this.fragment.campaignFilterActive = false;
                return;
            case 7:
                // The dialog opens only when the fragment reports a network. setTargetFragment
                // gives the dialog a link back to this fragment. A NullPointerException while
                // showing it, for instance from a missing profileActivity, ends the click without
                // showing the snackbar.
                if (this.fragment.isNetworkAvailable()) {
                    try {
                        NewLeadDialog dialogFragment = new NewLeadDialog();
                        dialogFragment.setTargetFragment(this.fragment, 0);
                        dialogFragment.show(this.fragment.profileActivity.getSupportFragmentManager(), "new lead");
                        return;
                    } catch (NullPointerException e) {
                        return;
                    }
                }

                // With no network, a long snackbar is anchored on the swipe-refresh layout. Its OK
                // action gets a SnackbarActionListener built from code 5 and this listener.
                Snackbar snackbar = Snackbar.make(this.fragment.rootView.findViewById(R.id.swiperefreshlayout), "Make Sure You Have Internet Connection", Snackbar.LENGTH_LONG);
                snackbar.setAction("OK", new SnackbarActionListener(5, this));
                snackbar.setActionTextColor(this.fragment.getResources().getColor(android.R.color.holo_red_light));
                snackbar.show();
                return;
            case 8:
                // Back goes to whichever mode is set, checking campaignsShown first, then
                // statesShown, then tagsShown. With none set it returns early and leaves
                // campaignFilterActive and retrievingFlag as they were.
                if (this.fragment.campaignsShown) {
                    ((Agent_Profile)this.fragment.listener).setLeadsFab("buttonA");
                    // Applies the same visibility set as action 6, so back from the campaigns mode
                    // looks like that branch. The difference is that the flags are cleared after
                    // the if chain.
                    this.fragment.listingNameText.setVisibility(View.GONE);
                    this.fragment.leadsLayout.setVisibility(View.GONE);
                    this.fragment.resultsText.setVisibility(View.GONE);
                    this.fragment.listingLayout.setVisibility(View.VISIBLE);
                    this.fragment.filterButton.setVisibility(View.VISIBLE);
                    this.fragment.searchCampaign.setVisibility(View.VISIBLE);
                    this.fragment.listingTitleLayout.setVisibility(View.VISIBLE);
                } else if (this.fragment.statesShown) {
                    ((Agent_Profile)this.fragment.listener).setLeadsFab("buttonA");
                    // In the states mode, the states layout is the only one of the three content
                    // layouts left visible. Both add buttons, filter and search are shown as well.
                    this.fragment.statesLayout.setVisibility(View.VISIBLE);
                    this.fragment.listingLayout.setVisibility(View.GONE);
                    this.fragment.tagsLayout.setVisibility(View.GONE);
                    this.fragment.listingNameText.setVisibility(View.GONE);
                    this.fragment.leadsLayout.setVisibility(View.GONE);
                    this.fragment.resultsText.setVisibility(View.GONE);
                    this.fragment.filterButton.setVisibility(View.VISIBLE);
                    this.fragment.searchCampaign.setVisibility(View.VISIBLE);
                    this.fragment.listingTitleLayout.setVisibility(View.GONE);
                    this.fragment.addTagFab.setVisibility(View.VISIBLE);
                    this.fragment.addLeadFab.setVisibility(View.VISIBLE);
                } else {
                    if (!this.fragment.tagsShown) {
                        return;
                    }

                    ((Agent_Profile)this.fragment.listener).setLeadsFab("buttonA");
                    this.fragment.tagsLayout.setVisibility(View.VISIBLE);
                    this.fragment.listingLayout.setVisibility(View.GONE);
                    this.fragment.listingNameText.setVisibility(View.GONE);
                    this.fragment.leadsLayout.setVisibility(View.GONE);
                    this.fragment.resultsText.setVisibility(View.GONE);
                    this.fragment.filterButton.setVisibility(View.VISIBLE);
                    this.fragment.searchCampaign.setVisibility(View.VISIBLE);
                    this.fragment.listingTitleLayout.setVisibility(View.GONE);
                    this.fragment.addTagFab.setVisibility(View.VISIBLE);
                    this.fragment.addLeadFab.setVisibility(View.VISIBLE);
                }

                // Reached after any of the three mode branches. Clearing campaignFilterActive here
                // means the next action 4 sorts leadsList instead of tagsList.
                this.fragment.campaignFilterActive = false;
                this.fragment.retrievingFlag = false;
                return;
            // statesShown becomes the only mode flag, so a later action 8 restores the states
            // layout.
            case 9:
                this.fragment.loadLeadStates();
                this.fragment.campaignsShown = false;
                this.fragment.statesShown = true;
                this.fragment.tagsShown = false;
                // Same view set as action 8's states branch, so leaving and returning through back
                // shows the same screen.
                this.fragment.statesLayout.setVisibility(View.VISIBLE);
                this.fragment.listingLayout.setVisibility(View.GONE);
                this.fragment.tagsLayout.setVisibility(View.GONE);
                this.fragment.listingNameText.setVisibility(View.GONE);
                this.fragment.leadsLayout.setVisibility(View.GONE);
                this.fragment.resultsText.setVisibility(View.GONE);
                this.fragment.filterButton.setVisibility(View.VISIBLE);
                this.fragment.searchCampaign.setVisibility(View.VISIBLE);
                this.fragment.listingTitleLayout.setVisibility(View.GONE);
                this.fragment.addTagFab.setVisibility(View.VISIBLE);
                this.fragment.addLeadFab.setVisibility(View.VISIBLE);
                // Clears the same two flags as action 8, so entering the states mode also drops
                // any campaign filter.
                this.fragment.campaignFilterActive = false;
                this.fragment.retrievingFlag = false;
                return;
            // Only campaignsShown is set and the other mode flags are left alone. Action 8
            // checks this flag first, so it still wins.
            case 10:
                this.fragment.campaignsShown = true;
                // Changes only the title, listing, states and tags layouts. leadsLayout,
                // resultsText and both add buttons keep whatever visibility they already had.
                this.fragment.statesLayout.setVisibility(View.GONE);
                this.fragment.listingTitleLayout.setVisibility(View.VISIBLE);
                this.fragment.listingLayout.setVisibility(View.VISIBLE);
                this.fragment.tagsLayout.setVisibility(View.GONE);
                return;
            case 11:
                // A new dialog is created on every click and passed to both LeadsResponseListener
                // instances given to the request, built with codes 7 and 8. This branch never
                // dismisses it itself.
                ProgressDialog dialog = new ProgressDialog(this.fragment.getContext());
                dialog.setMessage("Please wait..");
                dialog.show();
                StringRequest request = new LeadsFragmentRequest(this.fragment, ServerUrls.companyUrl + "get_lead_tags.php", new LeadsResponseListener(this.fragment, dialog, 7), new LeadsResponseListener(this.fragment, dialog, 8), 6);
                // DefaultRetryPolicy arguments: an initial timeout of 0 ms, then Volley's default
                // retry count and default backoff multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Volley runs queued requests off the main thread. The flags and views below
                // change immediately, so the tags layout appears while the request is still in
                // flight.
                this.fragment.requestQueue.add(request);
                this.fragment.campaignsShown = false;
                this.fragment.statesShown = false;
                this.fragment.tagsShown = true;
                this.fragment.statesLayout.setVisibility(View.GONE);
                this.fragment.listingLayout.setVisibility(View.GONE);
                this.fragment.tagsLayout.setVisibility(View.VISIBLE);
                this.fragment.listingNameText.setVisibility(View.GONE);
                this.fragment.leadsLayout.setVisibility(View.GONE);
                this.fragment.resultsText.setVisibility(View.GONE);
                this.fragment.filterButton.setVisibility(View.VISIBLE);
                this.fragment.searchCampaign.setVisibility(View.VISIBLE);
                this.fragment.listingTitleLayout.setVisibility(View.GONE);
                this.fragment.addTagFab.setVisibility(View.VISIBLE);
                this.fragment.addLeadFab.setVisibility(View.VISIBLE);
                this.fragment.campaignFilterActive = false;
                this.fragment.retrievingFlag = false;
                return;
            case 12:
                return;
            default:
                // each relation adds two fields, each taking one id
                if (this.fragment.relationFieldCount < 20) {
                    // -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT: full width and
                    // content height. An orientation of 1 is LinearLayout.VERTICAL, so the fields
                    // stack.
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                    rowParams.weight = 1.0F;
                    LinearLayout row = new LinearLayout(this.fragment.getContext());
                    row.setOrientation(1);
                    row.setWeightSum(1.0F);
                    row.setLayoutParams(rowParams);
                    this.fragment.relationFieldCount++;
                    // The fragment field is replaced on each click, so it always points at the
                    // newest name field. Older rows can only be reached through their ids or tags.
                    this.fragment.relatedTagNameEdit = new EditText(this.fragment.getContext());
                    this.fragment.relatedTagNameEdit.setTextSize(15.0F);
                    // Input type 1 is InputType.TYPE_CLASS_TEXT, plain single-line text. The
                    // description field below uses the same setting.
                    this.fragment.relatedTagNameEdit.setInputType(1);
                    // relationFieldCount is incremented before setId, so each field's id is one above the
                    // previous count.
                    this.fragment.relatedTagNameEdit.setId(this.fragment.relationFieldCount);
                    // Each field also gets a random UUID string as its tag, so it can be
                    // identified apart from its small numeric id.
                    this.fragment.relatedTagNameEdit.setTag(UUID.randomUUID().toString());
                    this.fragment.relatedTagNameEdit.setHint("Related Tag Name");
                    row.addView(this.fragment.relatedTagNameEdit);
                    // Example: starting from a count of 0, the first row's name and description
                    // get ids 1 and 2 and the count ends at 2. The next row gets ids 3 and 4.
                    this.fragment.relationFieldCount++;
                    this.fragment.relatedTagDescriptionEdit = new EditText(this.fragment.getContext());
                    this.fragment.relatedTagDescriptionEdit.setTextSize(15.0F);
                    this.fragment.relatedTagDescriptionEdit.setInputType(1);
                    this.fragment.relatedTagDescriptionEdit.setId(this.fragment.relationFieldCount);
                    this.fragment.relatedTagDescriptionEdit.setTag(UUID.randomUUID().toString());
                    this.fragment.relatedTagDescriptionEdit.setHint("Related Tag Description");
                    row.addView(this.fragment.relatedTagDescriptionEdit);
                    ImageView deleteIcon = new ImageView(this.fragment.getContext());
                    deleteIcon.setPadding(10, 10, 10, 10);
                    deleteIcon.setImageResource(R.drawable.ic_baseline_restore_from_trash_24);
                    // Delete icon ids come from nextDeleteId, which grows by 100 per row. If it
                    // started at 100, three rows would give the ids 100, 200 and 300.
                    deleteIcon.setId(this.fragment.nextDeleteId);
                    this.fragment.nextDeleteId += 100;
                    row.addView(deleteIcon);
                    LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(-1, -2);
                    cardParams.rightMargin = 20;
                    cardParams.leftMargin = 20;
                    cardParams.bottomMargin = 20;
                    CardView card = new CardView(this.fragment.getContext(), null);
                    card.setLayoutParams(cardParams);
                    card.setRadius(15.0F);
                    card.setCardBackgroundColor(Color.parseColor("#F5F5F5"));
                    card.setMaxCardElevation(30.0F);
                    card.setMaxCardElevation(6.0F);
                    card.addView(row);
                    // The card is attached to relationRowsLayout before its delete listener is
                    // set. That listener receives the icon, the whole card and code 1.
                    this.fragment.relationRowsLayout.addView(card);
                    deleteIcon.setOnClickListener(new RemoveViewClickListener(this.fragment, deleteIcon, card, 1));
                } else {
                    // The message counts relations while the check counts fields, at two fields
                    // per relation.
                    Toast.makeText(this.fragment.getContext(), "Can only submit 10 new relations at a time", Toast.LENGTH_SHORT).show();
                }
        }

    }
}
