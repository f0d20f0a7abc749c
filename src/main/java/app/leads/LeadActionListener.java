/*
 * Handles clicks on one lead row and opens dialogs from the LeadsFragment behind the row's
 * adapter. Action 0 opens a bottom sheet for calling or messaging the lead's phone number. Action
 * 1 opens a LeadFragment with the lead's details, and any other action opens a NewFollowUpDialog
 * for that lead. Each path reads the lead from leadsAdapter.items at the holder's current adapter
 * position. The actions other than 0 first check the network and show a Snackbar when it is
 * unavailable.
 */
package app.leads;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.qualator.nyumbalink.R;

import listeners.SnackbarActionListener;

public final class LeadActionListener implements View.OnClickListener {
    /**
     * 0 for the contact text, 1 for the name, and anything else for the follow-up icon.
     * LeadViewHolder fixes the value when it binds the row.
     */
    public final int action;
    public final LeadViewHolder holder;

    public LeadActionListener(LeadViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;

    }

    @Override
    public final void onClick(View v) {
        // Assigned only in action 1, where both branches of the campaign check set it before it is
        // read.
        LeadFragment leadFragment;
        switch(this.action) {
            case 0: {
                // CLICK LEAD CONTACT
                // Nothing happens when the adapter has no listener. The listener must be a
                // LeadsFragment, or the cast below throws ClassCastException.
                if (holder.adapter.listener != null) {
                    int position = holder.getAdapterPosition();
                    // NO_POSITION ignores the click, so items.get is never called with it. The
                    // position indexes leadsAdapter.items, so it must stay in step with the list
                    // being shown.
                    if (position != RecyclerView.NO_POSITION) {
                        // get lead
                        LeadsFragment frag = (LeadsFragment) holder.adapter.listener;
                        // The phone is read at click time, so the sheet uses whatever lead is at
                        // this row's position right now.
                        String contactNumber = ((LeadItem) frag.leadsAdapter.items.get(position)).phone;

                        // call / WhatsApp dialog
                        BottomSheetDialog dialog = new BottomSheetDialog(frag.getContext());
                        dialog.setContentView(R.layout.custom_social);

                        // The call button gets ContactActionListener mode 0 and the WhatsApp
                        // button mode 1. Both share the same number and this dialog instance.
                        Button btnCall = dialog.findViewById(R.id.btnCall);
                        Button btnWhatsApp = dialog.findViewById(R.id.btnWhatsApp);

                        //set click listener for each button
                        btnCall.setOnClickListener(new ContactActionListener(frag, contactNumber, dialog, 0));
                        btnWhatsApp.setOnClickListener(new ContactActionListener(frag, contactNumber, dialog, 1));

                        dialog.show();
                    }

                }
                break;

            }
            case 1: {
                // CLICK LEAD NAME
                if (holder.adapter.listener != null) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        LeadsFragment frag = (LeadsFragment) holder.adapter.listener;
                        // Connectivity is checked on each click, so the same row can open the lead
                        // dialog or show the Snackbar depending on the network at that moment.
                        if(frag.isNetworkAvailable()) {
                            // yes connection
                            if(frag.campaignFilterActive) {
                                // filtered by campaign
                                // get lead item
                                LeadItem lead = (LeadItem) frag.leadsAdapter.items.get(position);

                                // The message travels on the fragment field, not in the dialog's
                                // arguments.
                                frag.selectedLeadMessage = lead.message; // lead message

                                // The two branches build the same arguments except "words". With
                                // the campaign filter on it holds the current campaign search
                                // text, and otherwise the fixed marker "nope".
                                Bundle arguments = new Bundle();
                                arguments.putString("lead_id", lead.leadId);
                                arguments.putString("lead_name", lead.name);
                                arguments.putString("email", lead.email);
                                arguments.putString("look_for", lead.lookFor);
                                arguments.putString("phone", lead.phone);
                                arguments.putString("location", lead.location);
                                arguments.putString("budget", lead.budget);
                                arguments.putString("type", lead.type);
                                // user_id is the agent id from the hosting Agent_Profile, not a
                                // field of the lead.
                                arguments.putString("user_id", frag.profileActivity.agentId);
                                arguments.putString("words", frag.searchCampaign.getText().toString()); // campaign words

                                leadFragment = new LeadFragment();
                                leadFragment.setArguments(arguments);
                            }

                            else {
                                // get lead id
                                LeadItem lead = (LeadItem) frag.leadsAdapter.items.get(position);
                                String lead_id = lead.leadId;

                                frag.selectedLeadMessage = lead.message; // lead message

                                // open a lead fragment
                                Bundle arguments = new Bundle();
                                arguments.putString("lead_id", lead_id);
                                arguments.putString("lead_name", lead.name);
                                arguments.putString("email", lead.email);
                                arguments.putString("look_for", lead.lookFor);
                                arguments.putString("phone", lead.phone);
                                arguments.putString("location", lead.location);
                                arguments.putString("budget", lead.budget);
                                arguments.putString("type", lead.type);
                                arguments.putString("user_id", frag.profileActivity.agentId);
                                arguments.putString("words", "nope"); // not filtered

                                leadFragment = new LeadFragment();
                                leadFragment.setArguments(arguments);
                            }

                            // Both branches assign leadFragment, so it is always set by this point.
                            leadFragment.setTargetFragment(frag, 1);
                            leadFragment.show(frag.profileActivity.getSupportFragmentManager(), "h1");
                        }

                        else {
                            // no connection
                            Snackbar snackbar = Snackbar.make(frag.getView().findViewById(R.id.swiperefreshlayout), "Make sure you have internet connection", Snackbar.LENGTH_LONG);
                            // The Snackbar is anchored to the fragment's swipe-refresh layout, so
                            // getView() must be non-null here. Its OK action uses
                            // SnackbarActionListener mode 1, while the follow-up path uses mode 2.
                            snackbar.setAction("OK", new SnackbarActionListener(frag, 1));
                            snackbar.setActionTextColor(frag.getResources().getColor(android.R.color.holo_red_light));
                            snackbar.show();
                        }

                    }
                }
                break;

            }
            default: {
                // CLICK FOLLOW UP
                if (holder.adapter.listener != null) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        LeadsFragment frag = (LeadsFragment) holder.adapter.listener;
                        if(frag.isNetworkAvailable()) {
                            // The follow-up dialog gets five lead fields, including listing_id and
                            // state, which the lead dialog above does not receive.
                            LeadItem item = (LeadItem) frag.leadsAdapter.items.get(position);

                            String leadId = item.leadId;
                            String listingId = item.listingId;
                            String name = item.name;
                            String state = item.state;
                            String phone = item.phone;

                            Bundle args = new Bundle();
                            args.putString("lead_id", leadId);
                            args.putString("listing_id", listingId);
                            args.putString("name", name);
                            args.putString("state", state);
                            args.putString("phone", phone);
                            NewFollowUpDialog followUpDialog = new NewFollowUpDialog();
                            followUpDialog.setArguments(args);
                            followUpDialog.show(frag.profileActivity.getSupportFragmentManager(), "new follow_up");
                        }

                        else {
                            // no connection
                            Snackbar snackbar = Snackbar.make(frag.getView().findViewById(R.id.swiperefreshlayout), "Make Sure You Have Internet Connection", Snackbar.LENGTH_LONG);
                            snackbar.setAction("OK", new SnackbarActionListener(frag, 2));
                            snackbar.setActionTextColor(frag.getResources().getColor(android.R.color.holo_red_light));
                            snackbar.show();
                        }
                    }
                }
            }
        }
    }
}
