/*
 * Handles the reply to an agent profile load. On success it parses the profile into the
 * Agent_Profile and builds the four-tab pager. On failure it shows a toast chosen by the Volley
 * error type and backs out of the screen. Both paths work on the activity held in profile, writing
 * its fragment, button and view fields. After a success it installs a mode-1 TabPageChangeListener
 * that points back at this object, so later page changes reach the same profile through it.
 */
package app.leads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.qualator.nyumbalink.Agent_Profile;
import com.qualator.nyumbalink.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONException;
import org.json.JSONObject;

public final class AgentLoadCallback implements Response.Listener<String>, Response.ErrorListener {
    public final Agent_Profile profile;

    public AgentLoadCallback(Agent_Profile profile) {
        this.profile = profile;

    }

    /**
     * Every error first replaces the loading text. The type checks run from specific to general:
     * in Volley, NoConnectionError is a subclass of NetworkError, so testing it first keeps it
     * from being reported as "Network Error!".
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        profile.loadingText.setText("No network");
        String message = null;
        Context context = null;
        // Only the two "No Network!" branches use LENGTH_LONG.
        int duration = Toast.LENGTH_SHORT;
        if(!(error instanceof TimeoutError)) {
            if(!(error instanceof NoConnectionError)) {
                if((error instanceof AuthFailureError)) {
                    context = profile.getApplicationContext();
                    message = "Authentication Error!";
                }
                else if((error instanceof ServerError)) {
                    context = profile.getApplicationContext();
                    message = "Server Side Error!";
                }
                else if((error instanceof NetworkError)) {
                    context = profile.getApplicationContext();
                    message = "Network Error!";
                }
                else if((error instanceof ParseError)) {
                    context = profile.getApplicationContext();
                    message = "Parse Error!";
                }
            }
            else {
                context = profile.getApplicationContext();
                message = "No Network!";
                duration = Toast.LENGTH_LONG;
            }
        }
        else {
            context = profile.getApplicationContext();
            message = "No Network!";
            duration = Toast.LENGTH_LONG;
        }

        // An error type that matches none of the branches leaves message null, so no toast is
        // shown.
        if(message != null) {
            Toast.makeText(context, message, duration).show();
        }
        // This runs on every error path, unmatched types included, so each failed load backs out
        // of the profile screen.
        profile.onBackPressed();
    }

    @Override
    public final void onResponse(String response) {
        profile.loadingText.setVisibility(View.GONE);

        try {
            // Round-tripping through JSONObject rejects a body that is not a JSON object before
            // parseProfile sees it. On that JSONException only the stack trace is printed, and the
            // tabs below are still built.
            String json = new JSONObject(response).toString();
            Agent_Profile.parseProfile(profile, json);
        }catch(JSONException e) {
            e.printStackTrace();
        }
        // Tab indices follow the addFragment order: 0 Listing, 1 Leads, 2 Follow Up, 3 Tasks.
        // TabPageChangeListener relies on these positions.
        final LeadsPagerAdapter vpagerAdapter = new LeadsPagerAdapter(profile.getSupportFragmentManager());
        profile.campaignFragment = new CampaignFragment();
        profile.leadsFragment = new LeadsFragment();
        profile.followUpFragment = new FollowUpFragment();
        profile.approvalsFragment = new ApprovalsFragment();
        // Only the campaign and leads fragments get the email and password arguments, and they
        // share this one Bundle.
        Bundle args = new Bundle();
        args.putString("email", profile.intentExtras.getString("email"));
        args.putString("password", profile.intentExtras.getString("password"));
        profile.campaignFragment.setArguments(args);
        profile.leadsFragment.setArguments(args);
        vpagerAdapter.addFragment(profile.campaignFragment, "Listing");
        vpagerAdapter.addFragment(profile.leadsFragment, "Leads");
        vpagerAdapter.addFragment(profile.followUpFragment, "Follow Up");
        vpagerAdapter.addFragment(profile.approvalsFragment, "Tasks");
        profile.viewPager.setAdapter(vpagerAdapter);
        // A limit of 5 exceeds the four pages, so no page is destroyed while swiping between them.
        profile.viewPager.setOffscreenPageLimit(5);
        profile.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        profile.tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // setupWithViewPager creates the tabs from the adapter, so icons can only be set after
        // this call. getTabAt(0) through getTabAt(3) need all four pages added.
        profile.tabLayout.setupWithViewPager(profile.viewPager);
        profile.tabLayout.getTabAt(0).setIcon(R.drawable.ic_baseline_approval_24);
        profile.tabLayout.getTabAt(1).setIcon(R.drawable.ic_home_white_24dp);
        profile.tabLayout.getTabAt(2).setIcon(R.drawable.ic_people_black_24dp);
        profile.tabLayout.getTabAt(3).setIcon(R.drawable.ic_message_black_24dp);
        // The same FloatingActionButton is handed to three fragments at once. Each of them holds
        // it until a page selection reassigns it.
        profile.actionButton = (FloatingActionButton) profile.findViewById(R.id.shared_fab);
        profile.followUpFragment.setFloatingButton(profile.actionButton);
        profile.leadsFragment.showAddFab(profile.actionButton);
        profile.campaignFragment.setAddFabAction(profile.actionButton);
        // Access levels "0" and "1" hide the button. Any other value shows it.
        if(!profile.accessLevel.equals("0") && !profile.accessLevel.equals("1")) {
            profile.actionButton.show();
        }
        else {
            profile.actionButton.hide();
        }
        ViewPager pager = profile.viewPager;
        // The mode-1 listener rebinds the shared button on every page selection.
        TabPageChangeListener listener = new TabPageChangeListener(1, this);
        pager.addOnPageChangeListener(listener);
    }
}
