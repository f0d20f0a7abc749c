/*
 * Tabbed screen for one listing: it shows the listing name and type, builds specs, sales-mapping
 * and clients fragments from the same intent extras and places them in a ViewPager linked to a
 * TabLayout. While the activity exists it listens for local broadcasts named custom-event-name
 * through an EventReceiver built with code 5 and this activity, registered in onCreate and
 * unregistered in onDestroy.
 */
package com.qualator.nyumbalink;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.Volley;

import com.google.android.material.tabs.TabLayout;

import app.core.EventReceiver;

import java.util.ArrayList;

import app.leads.ClientsFragment;
import app.leads.ProjectMappingHost;
import app.leads.ListingInfoListener;
import app.leads.ListingSpecsFragment;
import app.leads.ProjectMappingFragment;
import app.leads.TabPagerAdapter;


public class Listing_Info extends AppCompatActivity  implements ListingInfoListener, ProjectMappingHost {
public TabLayout tabLayout;
public ViewPager viewPager;
public ClientsFragment clientsFragment;
public ListingSpecsFragment specsFragment;
public ArrayList titles;
public Bundle extras;
public TextView disappearingText, projectNameText;

    @Override
    public final void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing__info);
        tabLayout =findViewById(R.id.tab_layout_ListingInfo);
        viewPager = findViewById(R.id.viewpager_ListingInfo);
        disappearingText = findViewById(R.id.textDisappearingListingInfo);
        projectNameText = findViewById(R.id.text_project_name);
        Volley.newRequestQueue(this);

       // A limit of 2 keeps up to two pages on each side of the current one alive, so with three
       // tabs every fragment stays created whichever tab is shown.
       viewPager.setOffscreenPageLimit(2);
        titles = new ArrayList();
        //getting the listing info bundle from previous activity
        extras = getIntent().getExtras();

        //setting the project name

        String projectName = extras.getString("listing_name");
        String listingType = extras.getString("listing_type");
        // Concatenation turns a missing extra into the text null, so with no listing_type the
        // title reads like "Riverside - null".
        projectNameText.setText(projectName+ " - " +listingType);
       String accessLevel = extras.getString("accessLevel");

        // Title order matters: setupViewPager picks titles by index 0, 1 and 2.
        titles.add("SPECS");


        titles.add("SALES");

        titles.add("CLIENTS");

        setupViewPager(viewPager, titles);
        disappearingText.setVisibility(TextView.GONE);
        projectNameText.setVisibility(TextView.VISIBLE);
        tabLayout.setupWithViewPager(viewPager);

        //receiving the intent broadcast
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("custom-event-name"));


    }

    /**
     * Must run after extras is assigned in onCreate. Each fragment gets its own Bundle with keys
     * renamed from the intent, such as listingID to listing_id and accessLevel to access_level;
     * specs receives no agent id and clients no access level. The order of addFragment calls fixes
     * the tab order.
     */
    private void setupViewPager(ViewPager viewPager, ArrayList titles) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        specsFragment = new ListingSpecsFragment();
        ProjectMappingFragment salesFragment = new ProjectMappingFragment();
        clientsFragment = new ClientsFragment();

        Bundle specsArgs = new Bundle();


        Bundle salesArgs = new Bundle();

        Bundle clientsArgs = new Bundle();


        specsArgs.putString("access_level",extras.getString("accessLevel"));
        specsArgs.putString("jsonfile",extras.getString("jsonfile"));
        specsArgs.putString("listing_id",extras.getString("listingID"));


        salesArgs.putString("listing_id",extras.getString("listingID"));
        salesArgs.putString("agent_id", extras.getString("agentID"));
        salesArgs.putString("access_level",extras.getString("accessLevel"));
        salesArgs.putString("project_name",extras.getString("listing_name"));
        // hs_type is filled from listing_name, here and again for the clients fragment.
        salesArgs.putString("hs_type",extras.getString("listing_name"));


        clientsArgs.putString("listing_id",extras.getString("listingID"));
        clientsArgs.putString("agent_id",extras.getString("agentID"));
        clientsArgs.putString("hs_type", extras.getString("listing_name"));


        // Arguments are attached before the adapter is set on the pager, so each fragment already
        // carries them when the pager adds it.
        salesFragment.setArguments(salesArgs);
        specsFragment.setArguments(specsArgs);
        clientsFragment.setArguments(clientsArgs);


        adapter.addFragment(specsFragment, (String) titles.get(0));
        adapter.addFragment(salesFragment, (String) titles.get(1));

        adapter.addFragment(clientsFragment,(String) titles.get(2));



        viewPager.setAdapter(adapter);
    }

    /**
     * Exists from construction, so it is ready when onCreate registers it and still the same
     * object when onDestroy unregisters it.
     */
    public final EventReceiver receiver = new EventReceiver(5, this);
    /**
     * Click handler that behaves like the system back key.
     */
    public void onBackPres(View view){
        onBackPressed();

    }

    @Override
    public final void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // super.onDestroy runs only after the receiver is removed.
        super.onDestroy();
    }


}
