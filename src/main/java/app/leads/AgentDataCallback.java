/*
 * Receives Volley string responses and errors for the leads screen and writes the results straight
 * into LeadsFragment's lists, adapters and views. Each instance fixes a kind when it is built, and
 * that kind picks the branch in both roles. On success, kinds 2 and 4 rebuild the campaign list,
 * kinds 6 and 8 rebuild the lead and tag lists and switch to the leads view, and any other kind
 * fills the tag-relation dropdown. On failure, the Volley error class becomes a toast, and some
 * kinds first close the progress dialog or stop the refresh spinner. All state lives on the
 * fragment, which is used directly with no null checks on its fields.
 */
package app.leads;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both Volley listener interfaces, so one object can be passed as the success callback
 * and as the error callback; both roles switch on the same kind value.
 */
public final class AgentDataCallback implements Response.Listener<String>, Response.ErrorListener {
    /**
     * Selects the branch in handleResponse and in onErrorResponse; a value without its own case
     * falls to the default branch of each method.
     */
    public final int kind;
    /**
     * Owner of every list, adapter and view this callback reads or replaces.
     */
    public final LeadsFragment fragment;

    public AgentDataCallback(LeadsFragment leadsFragment, int kind) {
        this.kind = kind;
        this.fragment = leadsFragment;
    }

    /**
     * Parses the raw body according to kind and updates the fragment. A JSONException is only
     * printed, so clearing done before the failure stays in place and the lists hold only the
     * entries parsed before it.
     */
    public final void handleResponse(String response) {
        switch (kind) {
            case 2:
                // The list is cleared first and the old adapter is then notified, so the chooser
                // shows empty before the new data is parsed; any parse failure leaves it that way.
                fragment.campaignItems.clear();
                fragment.campaignsChooser.removeAllViews();
                MultiTypeAdapter campaignAdapter = fragment.campaignAdapter;
                if (campaignAdapter != null) {
                    campaignAdapter.notifyDataSetChanged();
                }
                try {
                    // Expects {"campaigns":{"agent_campaigns":[...]}}; a missing key throws
                    // JSONException and stops the loop, and the items added so far are kept.
                    JSONArray campaigns = new JSONObject(response).getJSONObject("campaigns").getJSONArray("agent_campaigns");
                    for (int i = 0; i < campaigns.length(); i++) {
                        JSONObject campaign = campaigns.getJSONObject(i);
                        String campName = campaign.getString("camp_name");
                        String campState = campaign.getString("camp_state");
                        String campId = campaign.getString("camp_id");
                        String leadsNo = campaign.getString("leads_no");
                        // The first argument is a one-based position label, so index 0 becomes
                        // "1"; the trailing constructor slots are left as empty strings.
                        fragment.campaignItems.add(new CampaignItem(String.valueOf(i + 1), campName, leadsNo, campState, campId, "", "", "", "", "", "", ""));
                    }
                    // A new adapter is built over campaignItems on each response instead of
                    // reusing the old one, and extra is pointed back at the fragment after the
                    // adapter is attached.
                    fragment.campaignAdapter = new MultiTypeAdapter(fragment.getContext(), fragment.campaignItems, 4);
                    fragment.campaignsChooser.setAdapter(fragment.campaignAdapter);
                    fragment.campaignAdapter.extra = fragment;
                    fragment.campaignAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                // Differs from kind 2 in three ways: it stops the refresh spinner first, so the
                // spinner stops even on bad JSON; it does not remove the chooser's views or notify
                // the old adapter; and it sets extra only when the list is non-empty.
                fragment.refreshLayout.setRefreshing(false);
                fragment.campaignItems.clear();
                try {
                    JSONArray campaigns = new JSONObject(response).getJSONObject("campaigns").getJSONArray("agent_campaigns");
                    for (int i = 0; i < campaigns.length(); i++) {
                        JSONObject campaign = campaigns.getJSONObject(i);
                        String campName = campaign.getString("camp_name");
                        String campState = campaign.getString("camp_state");
                        String campId = campaign.getString("camp_id");
                        String leadsNo = campaign.getString("leads_no");
                        fragment.campaignItems.add(new CampaignItem(String.valueOf(i + 1), campName, leadsNo, campState, campId, "", "", "", "", "", "", ""));
                    }
                    fragment.campaignAdapter = new MultiTypeAdapter(fragment.getContext(), fragment.campaignItems, 4);
                    fragment.campaignsChooser.setAdapter(fragment.campaignAdapter);
                    if (!fragment.campaignItems.isEmpty()) {
                        fragment.campaignAdapter.extra = fragment;
                    }
                    fragment.campaignAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                // The spinner and the progress dialog close before parsing, so they close even
                // when the JSON is bad; the visibility changes show the leads view and hide the
                // listing, campaign search, filter and state controls.
                fragment.refreshLayout.setRefreshing(false);
                fragment.progressDialog.dismiss();
                fragment.leadsList.clear();
                fragment.tagItems.clear();
                fragment.searchLeads.setVisibility(View.VISIBLE);
                fragment.leadsLayout.setVisibility(View.VISIBLE);
                fragment.listingLayout.setVisibility(View.GONE);
                fragment.listingTitleLayout.setVisibility(View.GONE);
                fragment.searchCampaign.setVisibility(View.GONE);
                fragment.filterButton.setVisibility(View.GONE);
                fragment.statesLayout.setVisibility(View.GONE);
                try {
                    // Expects {"leads":{"agent_leads":[...]}} with every key read below present;
                    // an absent key throws JSONException and ends the loop early.
                    JSONArray leads = new JSONObject(response).getJSONObject("leads").getJSONArray("agent_leads");
                    int count = 0;
                    for (int i = 0; i < leads.length(); i++) {
                        // count always equals i + 1, which gives one-based labels: the lead at
                        // index 2 gets "3".
                        count++;
                        JSONObject lead = leads.getJSONObject(i);
                        // The value is thrown away, but getString throws when the key is absent,
                        // so a lead without in_lookfor ends the parse like any other missing
                        // field.
                        lead.getString("in_lookfor");
                        String firstName = lead.getString("in_fname");
                        String state = lead.getString("in_state");
                        String leadId = lead.getString("in_id");
                        String listing = lead.getString("in_listing");
                        String phone = lead.getString("in_phone");
                        String email = lead.getString("in_email");
                        String campName = lead.getString("camp_name");
                        String location = lead.getString("location");
                        String budget = lead.getString("budget");
                        String type = lead.getString("type");
                        // The key contains a space; it must match the response field character for
                        // character.
                        String quietDays = lead.getString("quiet days");
                        String message = lead.getString("in_message");
                        // Two separate LeadItem objects with equal values go into tagItems and
                        // leadsList, so changing an item in one list does not change the other.
                        fragment.tagItems.add(new LeadItem(String.valueOf(count), leadId, campName, phone, firstName, state, listing, email, location, budget, type, quietDays, message));
                        fragment.leadsList.add(new LeadItem(String.valueOf(count), leadId, campName, phone, firstName, state, listing, email, location, budget, type, quietDays, message));
                    }
                    // The existing leadsAdapter is attached again rather than rebuilt, so the new
                    // entries appear only if that adapter was built over leadsList.
                    fragment.leadsRecycler.setAdapter(fragment.leadsAdapter);
                    if (!fragment.leadsList.isEmpty()) {
                        // The listener is set only when at least one lead was parsed.
                        fragment.leadsAdapter.listener = fragment;
                    }
                    try {
                        fragment.leadsAdapter.notifyDataSetChanged();
                    } catch (NullPointerException e) {
                        // the adapter may not exist yet
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                // Same steps as kind 6, except that tagsLayout is hidden as well.
                fragment.refreshLayout.setRefreshing(false);
                fragment.progressDialog.dismiss();
                fragment.leadsList.clear();
                fragment.tagItems.clear();
                fragment.searchLeads.setVisibility(View.VISIBLE);
                fragment.leadsLayout.setVisibility(View.VISIBLE);
                fragment.listingLayout.setVisibility(View.GONE);
                fragment.listingTitleLayout.setVisibility(View.GONE);
                fragment.searchCampaign.setVisibility(View.GONE);
                fragment.filterButton.setVisibility(View.GONE);
                fragment.statesLayout.setVisibility(View.GONE);
                fragment.tagsLayout.setVisibility(View.GONE);
                try {
                    JSONArray leads = new JSONObject(response).getJSONObject("leads").getJSONArray("agent_leads");
                    int count = 0;
                    for (int i = 0; i < leads.length(); i++) {
                        count++;
                        JSONObject lead = leads.getJSONObject(i);
                        lead.getString("in_lookfor");
                        String firstName = lead.getString("in_fname");
                        String state = lead.getString("in_state");
                        String leadId = lead.getString("in_id");
                        String listing = lead.getString("in_listing");
                        String phone = lead.getString("in_phone");
                        String email = lead.getString("in_email");
                        String campName = lead.getString("camp_name");
                        String location = lead.getString("location");
                        String budget = lead.getString("budget");
                        String type = lead.getString("type");
                        String quietDays = lead.getString("quiet days");
                        String message = lead.getString("in_message");
                        fragment.tagItems.add(new LeadItem(String.valueOf(count), leadId, campName, phone, firstName, state, listing, email, location, budget, type, quietDays, message));
                        fragment.leadsList.add(new LeadItem(String.valueOf(count), leadId, campName, phone, firstName, state, listing, email, location, budget, type, quietDays, message));
                    }
                    fragment.leadsRecycler.setAdapter(fragment.leadsAdapter);
                    if (!fragment.leadsList.isEmpty()) {
                        fragment.leadsAdapter.listener = fragment;
                    }
                    try {
                        fragment.leadsAdapter.notifyDataSetChanged();
                    } catch (NullPointerException e) {
                        // the adapter may not exist yet
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    ArrayAdapter arrayAdapter;
                    // getString turns a numeric value into text, so both 1 and "1" offer two
                    // choices and any other value offers only RELATED; a missing "right" key
                    // throws and leaves the dropdown unchanged.
                    if (new JSONObject(response).getString("right").equals("1")) {
                        arrayAdapter = new ArrayAdapter(fragment.getContext(), android.R.layout.simple_list_item_1, new String[]{"RELATED", "NORELATION"});
                    } else {
                        arrayAdapter = new ArrayAdapter(fragment.getContext(), android.R.layout.simple_list_item_1, new String[]{"RELATED"});
                    }
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    fragment.tagRelationDropdown.setAdapter(arrayAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Default text, kept only for ParseError: the chain below replaces it for the other listed
        // types and returns without a toast for unlisted ones.
        String message = "Parse Error!";
        switch (kind) {
            case 0:
                // Kind 0 only shows a toast, and only while the fragment is attached, because
                // getContext() returns null after it is detached.
                if (fragment.getContext() != null) {
                    // Order matters here: in Volley, NoConnectionError is a subclass of
                    // NetworkError, so testing NetworkError first would show "Network Error!" for
                    // a lost connection.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        message = "No Network!";
                    } else if (error instanceof AuthFailureError) {
                        message = "Authentication Error!";
                    } else if (error instanceof ServerError) {
                        message = "Server Side Error!";
                    } else if (error instanceof NetworkError) {
                        message = "Network Error!";
                    } else if (!(error instanceof ParseError)) {
                        return;
                    }
                    Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                // The progress dialog closes before the attached check, so it closes even when the
                // fragment is gone.
                fragment.progressDialog.dismiss();
                if (fragment.getContext() != null) {
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        message = "No Network!";
                    } else if (error instanceof AuthFailureError) {
                        message = "Authentication Error!";
                    } else if (error instanceof ServerError) {
                        message = "Server Side Error!";
                    } else if (error instanceof NetworkError) {
                        message = "Network Error!";
                    } else if (!(error instanceof ParseError)) {
                        return;
                    }
                    Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                }
                return;
            // Toasts exactly as kind 0 does, with no dialog or spinner to reset.
            case 3:
                if (fragment.getContext() != null) {
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        message = "No Network!";
                    } else if (error instanceof AuthFailureError) {
                        message = "Authentication Error!";
                    } else if (error instanceof ServerError) {
                        message = "Server Side Error!";
                    } else if (error instanceof NetworkError) {
                        message = "Network Error!";
                    } else if (!(error instanceof ParseError)) {
                        return;
                    }
                    Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                }
                return;
            case 5:
                // The refresh spinner stops whether or not a toast follows.
                fragment.refreshLayout.setRefreshing(false);
                // Skipped when the fragment is detached, as in the other kinds. Timeout and lost
                // connection get a long toast (duration 1) and return early.
                if (fragment.getContext() == null) {
                    return;
                }
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(fragment.getContext(), "No Network!", Toast.LENGTH_LONG).show();
                    return;
                }
                if (error instanceof AuthFailureError) {
                    message = "Authentication Error!";
                } else if (error instanceof ServerError) {
                    message = "Server Side Error!";
                } else if (error instanceof NetworkError) {
                    message = "Network Error!";
                } else if (!(error instanceof ParseError)) {
                    return;
                }
                Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                return;
            case 7:
                // Like kind 1: the dialog closes first, then a toast shows if the fragment is
                // attached.
                fragment.progressDialog.dismiss();
                if (fragment.getContext() != null) {
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        message = "No Network!";
                    } else if (error instanceof AuthFailureError) {
                        message = "Authentication Error!";
                    } else if (error instanceof ServerError) {
                        message = "Server Side Error!";
                    } else if (error instanceof NetworkError) {
                        message = "Network Error!";
                    } else if (!(error instanceof ParseError)) {
                        return;
                    }
                    Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                // Any kind without its own case, the even response kinds included, closes the
                // progress dialog and shows a toast as kind 1 does.
                fragment.progressDialog.dismiss();
                if (fragment.getContext() != null) {
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        message = "No Network!";
                    } else if (error instanceof AuthFailureError) {
                        message = "Authentication Error!";
                    } else if (error instanceof ServerError) {
                        message = "Server Side Error!";
                    } else if (error instanceof NetworkError) {
                        message = "Network Error!";
                    } else if (!(error instanceof ParseError)) {
                        return;
                    }
                    Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    @Override
    public final void onResponse(String response) {
        // Every kind takes the same path, because handleResponse switches on kind itself.
        switch (this.kind) {
            case 2:
                handleResponse(response);
                return;
            case 4:
                handleResponse(response);
                return;
            case 6:
                handleResponse(response);
                return;
            case 8:
                handleResponse(response);
                return;
            default:
                handleResponse(response);
                return;
        }
    }
}
