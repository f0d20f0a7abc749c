/*
 * Handles Volley replies and errors for LeadsFragment requests, with kind choosing the branch. On
 * success, kind 3 refills the fragment's lead lists from leads.agent_leads and shows them through
 * a new LeadsAdapter. Kind 5 refills lead states from a cycle array, kind 1 only parses the reply,
 * and any other kind refills lead tags from a tags array. On error, each kind dismisses the dialog
 * and, while the fragment still has a context, toasts a message chosen by error type. Every
 * success and error branch dismisses this listener's ProgressDialog first.
 */
package app.leads;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LeadsResponseListener implements Response.ErrorListener, Response.Listener<String> {
    /**
     * The same kind drives both callbacks. The success side names 1, 3 and 5, while the error side
     * names 0, 2, 4 and 6; every other value takes the default branch.
     */
    public final int kind;
    public final LeadsFragment fragment;
    public final ProgressDialog progressDialog;

    public LeadsResponseListener(LeadsFragment fragment, ProgressDialog progressDialog, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    /**
     * Called by onResponse with the raw body. A JSONException is printed and ends the branch,
     * leaving any fragment state already changed before the failure.
     */
    public final void handleResponse(String response) {

        switch (this.kind) {
            case 1:
                this.progressDialog.dismiss();
                try {
                    // The parsed object is not kept; a body that fails to parse only prints a
                    // stack trace.
                    new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case 3:
                this.progressDialog.dismiss();

                // Set before parsing, so it stays true even if the JSON below fails.
                fragment.campaignFilterActive = true;

                // The fragment's own progress dialog is dismissed as well as the one this listener
                // holds.
                fragment.progressDialog.dismiss();
                // All four lists are emptied before parsing, so a repeat response replaces the
                // earlier leads instead of adding to them.
                fragment.filterRecycler.removeAllViews();
                fragment.tagsList.clear();
                fragment.campaignList.clear();
                fragment.stateList.clear();
                fragment.leadsList.clear();

                fragment.progressDialog.dismiss();
                fragment.searchLeads.setVisibility(View.GONE);
                fragment.resultsText.setVisibility(View.VISIBLE);
                // A campaign search text of "Spring" gives "Results For :Spring", with no space
                // after the colon.
                fragment.resultsText.setText(("Results For :")+fragment.searchCampaign.getText().toString());
                fragment.leadsLayout.setVisibility(View.VISIBLE);
                fragment.listingLayout.setVisibility(View.GONE);
                fragment.listingTitleLayout.setVisibility(View.GONE);
                fragment.statesLayout.setVisibility(View.GONE);
                fragment.tagsLayout.setVisibility(View.GONE);
                fragment.searchCampaign.setVisibility(View.GONE);
                fragment.filterButton.setVisibility(View.GONE);

                // Numbering starts at 1, because leadNo is incremented before each use. The first
                // lead gets "1", which LeadsAdapter shows as "1.".
                int leadNo = 0;

                try {
                    JSONObject object1 = new JSONObject(response);
                    JSONObject object2 = object1.getJSONObject("leads");
                    JSONArray array = object2.getJSONArray("agent_leads");

                    for(int i = 0; i < array.length(); i++){
                        leadNo++;
                        JSONObject object = array.getJSONObject(i);

                        object.getString("in_lookfor");
                        // Each key must be present. org.json getString throws JSONException for a
                        // missing key, which ends the loop and skips the adapter setup below,
                        // leaving the lists partly filled.
                        String leadUserName = object.getString("in_fname");
                        String leadState = object.getString("in_state");
                        String leadId = object.getString("in_id");
                        String listing = object.getString("in_listing");
                        String phone = object.getString("in_phone");
                        String email = object.getString("in_email");
                        String campaignName = object.getString("camp_name");
                        String location = object.getString("location");
                        String budget = object.getString("budget");
                        String type = object.getString("type");
                        String quiet_days = object.getString("quiet days");
                        String message = object.getString("in_message");


                        ArrayList tagsList = fragment.tagsList;
                        // Two separate LeadItem objects with the same values go into tagsList and
                        // stateList.
                        tagsList.add(new LeadItem(String.valueOf(leadNo), leadId, campaignName, phone, leadUserName, leadState, listing, email, location, budget, type, quiet_days, message));

                        ArrayList stateList = fragment.stateList;
                        stateList.add(new LeadItem(String.valueOf(leadNo), leadId, campaignName, phone, leadUserName, leadState, listing, email, location, budget, type, quiet_days, message));
                    }

                    Context context = fragment.getContext();
                    ArrayList tagList = fragment.tagsList;

                    // The adapter is built over fragment.tagsList itself, so the adapter's items
                    // and allItems are that same list object.
                    LeadsAdapter adapter = new LeadsAdapter(context, tagList);
                    fragment.leadsAdapter = (adapter);
                    try {
                        // The adapter is not attached yet at this point, and a
                        // NullPointerException here is swallowed. setAdapter below is what puts
                        // the rows on screen.
                        adapter.notifyDataSetChanged();
                    } catch (NullPointerException ignored) {}

                    fragment.filterRecycler.setAdapter(fragment.leadsAdapter);

                    // The fragment is set as the click listener only when at least one lead
                    // arrived; with an empty array the new adapter's listener stays null.
                    if(!fragment.tagsList.isEmpty()){
                        fragment.leadsAdapter.listener = fragment;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case 5:
                this.progressDialog.dismiss();
                // Emptied before parsing, so a malformed body leaves the states list empty.
                fragment.leadStates.clear();
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("cycle");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String cycleName = object.getString("cycle_name");
                        String leads = object.getString("leads");
                        // Each entry pairs the cycle name with its lead count, in that order.
                        fragment.leadStates.add(new StringPair(cycleName, leads));
                    }
                    // Unlike kind 3, this reuses the fragment's existing statesAdapter: it
                    // re-attaches it and then notifies it of the new data.
                    fragment.statesRecycler.setAdapter(fragment.statesAdapter);
                    if (!fragment.leadStates.isEmpty()) {
                        fragment.statesAdapter.listener = fragment;
                    }
                    try {
                        fragment.statesAdapter.notifyDataSetChanged();
                    } catch (NullPointerException ignored) {}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            default:
                this.progressDialog.dismiss();
                // Emptied before parsing, so a malformed body leaves the tags list empty.
                fragment.leadTags.clear();
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("tags");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String tagName = object.getString("tag_name");
                        String leads = object.getString("leads");
                        String tagId = object.getString("tag_id");
                        // The StringTriple takes the tag id first, then the name, then the lead
                        // count.
                        fragment.leadTags.add(new StringTriple(tagId, tagName, leads));
                    }
                    fragment.tagsRecycler.setAdapter(fragment.tagsAdapter);
                    if (!fragment.leadTags.isEmpty()) {
                        fragment.tagsAdapter.listener = fragment;
                    }
                    try {
                        fragment.tagsAdapter.notifyDataSetChanged();
                    } catch (NullPointerException ignored) {}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Default message, kept only for ParseError, which reaches the toast without reassigning
        // err.
        String err = "Parse Error!";

        Context context;
        switch (this.kind) {
            case 0:
                this.progressDialog.dismiss();
                // No toast is shown once fragment.getContext() returns null.
                if (fragment.getContext() != null) {
                    // Checks run in this order, so an error matching several types gets the first
                    // message: TimeoutError or NoConnectionError give "No Network!", then
                    // AuthFailureError, ServerError, NetworkError and ParseError follow.
                    if(!(error instanceof TimeoutError) && !(error instanceof NoConnectionError)) {
                        if(error instanceof AuthFailureError) {
                            context = fragment.getContext();
                            err = "Authentication Error!";
                        } else if(error instanceof ServerError) {
                            context = fragment.getContext();
                            err = "Server Side Error!";
                        } else if(error instanceof NetworkError) {
                            context = fragment.getContext();
                            err = "Network Error!";
                        } else {
                            if(!(error instanceof ParseError)) {
                                // An error of none of the checked types ends here, with the dialog
                                // dismissed but no message shown.
                                return;
                            }

                            context = fragment.getContext();
                        }
                    } else {
                        context = fragment.getContext();
                        err = "No Network!";
                    }

                    Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                }
                return;
            case 2:
                this.progressDialog.dismiss();
                if (fragment.getContext() != null) {
                    if(!(error instanceof TimeoutError) && !(error instanceof NoConnectionError)) {
                        if(error instanceof AuthFailureError) {
                            context = fragment.getContext();
                            err = "Authentication Error!";
                        } else if(error instanceof ServerError) {
                            context = fragment.getContext();
                            err = "Server Side Error!";
                        } else if(error instanceof NetworkError) {
                            context = fragment.getContext();
                            err = "Network Error!";
                        } else {
                            if(!(error instanceof ParseError)) {
                                return;
                            }

                            context = fragment.getContext();
                        }
                    } else {
                        context = fragment.getContext();
                        err = "No Network!";
                    }

                    Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                }
                return;
            case 4:
                this.progressDialog.dismiss();
                // Only this kind also dismisses the fragment's progress dialog on error.
                fragment.progressDialog.dismiss();
                if (fragment.getContext() != null) {
                    if(!(error instanceof TimeoutError) && !(error instanceof NoConnectionError)) {
                        if(error instanceof AuthFailureError) {
                            context = fragment.getContext();
                            err = "Authentication Error!";
                        } else if(error instanceof ServerError) {
                            context = fragment.getContext();
                            err = "Server Side Error!";
                        } else if(error instanceof NetworkError) {
                            context = fragment.getContext();
                            err = "Network Error!";
                        } else {
                            if(!(error instanceof ParseError)) {
                                return;
                            }

                            context = fragment.getContext();
                        }
                    } else {
                        context = fragment.getContext();
                        err = "No Network!";
                    }

                    Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                }
                return;
            case 6:
                this.progressDialog.dismiss();
                if (fragment.getContext() != null) {
                    if(!(error instanceof TimeoutError) && !(error instanceof NoConnectionError)) {
                        if(error instanceof AuthFailureError) {
                            context = fragment.getContext();
                            err = "Authentication Error!";
                        } else if(error instanceof ServerError) {
                            context = fragment.getContext();
                            err = "Server Side Error!";
                        } else if(error instanceof NetworkError) {
                            context = fragment.getContext();
                            err = "Network Error!";
                        } else {
                            if(!(error instanceof ParseError)) {
                                return;
                            }

                            context = fragment.getContext();
                        }
                    } else {
                        context = fragment.getContext();
                        err = "No Network!";
                    }

                    Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                this.progressDialog.dismiss();
                if (fragment.getContext() != null) {
                    if(!(error instanceof TimeoutError) && !(error instanceof NoConnectionError)) {
                        if(error instanceof AuthFailureError) {
                            context = fragment.getContext();
                            err = "Authentication Error!";
                        } else if(error instanceof ServerError) {
                            context = fragment.getContext();
                            err = "Server Side Error!";
                        } else if(error instanceof NetworkError) {
                            context = fragment.getContext();
                            err = "Network Error!";
                        } else {
                            if(!(error instanceof ParseError)) {
                                return;
                            }

                            context = fragment.getContext();
                        }
                    } else {
                        context = fragment.getContext();
                        err = "No Network!";
                    }

                    Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
                }
                return;
        }

    }

    @Override
    public final void onResponse(String response) {
        // Every success reply goes through handleResponse with the same kind.
        handleResponse(response);
    }
}
