/*
 * Runs the sale process for one unit as swipeable tabs. onCreate copies user, project and unit
 * details from the intent extras into argument bundles for the client and payment plan fragments.
 * It then adds the pages to a TabPagerAdapter and links the TabLayout to the pager. With an
 * edit_payplan extra only the payment plan page is shown; otherwise client selection, new client
 * and payment plan appear in that order.
 */
package com.qualator.nyumbalink;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.leads.FragmentAListener;
import app.leads.ClientSelectionListener;
import app.leads.NewClientFragment;
import app.leads.PaymentPlanFragment;
import app.leads.ExistingClientFragment;
import app.leads.TabPagerAdapter;

public class SaleProcessActivity extends AppCompatActivity implements FragmentAListener, ClientSelectionListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ArrayList<String> tabTitles;
    public Bundle extras;

    /**
     * Kept in a field, unlike the other two fragments, and added to the pager in both modes,
     * always as the last page.
     */
    public PaymentPlanFragment paymentPlanFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_process);



        tabLayout = findViewById(R.id.tab_layout_SalesProcess);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = findViewById(R.id.viewpager_SalesProcess);
        // A limit of 2 keeps up to two pages alive on each side of the current one, so with three
        // pages every fragment stays loaded while tabs are switched.
        viewPager.setOffscreenPageLimit(2);


//List of titles for Tabs
        tabTitles = new ArrayList<>();
        extras=getIntent().getExtras();



       //  USER SELECTION TAB TITLES
        tabTitles.add("SELECT CLIENT");
        tabTitles.add("New Client");
        tabTitles.add("Payment Plan");




        //Assign Pager Adapter To The ViewPager
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), 0);

        //Assign Fragment To The Tabs
        Fragment newClientFragment = new NewClientFragment();
        paymentPlanFragment = new PaymentPlanFragment();
        Fragment existingClientFragment = new ExistingClientFragment();


        Bundle newClientArgs = new Bundle();
        // Unlike newClientArgs, clientArgs also carries unit_value; it goes to
        // ExistingClientFragment and PaymentPlanFragment.
        Bundle clientArgs=new Bundle();
        newClientArgs.putString("user_id",extras.getString("user_id"));
        newClientArgs.putString("project_id",extras.getString("project_id"));
        newClientArgs.putString("unit_id",extras.getString("unit_id"));
        newClientArgs.putString("unit_name",extras.getString("unit_name"));
        newClientArgs.putString("project_name",extras.getString("project_name"));

        clientArgs.putString("user_id",extras.getString("user_id"));
        clientArgs.putString("project_id",extras.getString("project_id"));
        clientArgs.putString("unit_id",extras.getString("unit_id"));
        clientArgs.putString("unit_name",extras.getString("unit_name"));
        clientArgs.putString("unit_value",extras.getString("unit_value"));
        clientArgs.putString("project_name",extras.getString("project_name"));
        newClientFragment.setArguments(newClientArgs);
        existingClientFragment.setArguments(clientArgs);

        // Edit mode: clientArgs gets an edit_payplan entry, and only the payment plan page is
        // added, so the pager has a single tab.
        if (extras.containsKey("edit_payplan")){
            clientArgs.putString("edit_payplan","");
            paymentPlanFragment.setArguments(clientArgs);
        } else{
            paymentPlanFragment.setArguments(clientArgs);
            // existingClientFragment takes title 0 and newClientFragment takes title 1, so the
            // pager opens on client selection.
            adapter.addFragment(existingClientFragment, tabTitles.get(0));
            adapter.addFragment(newClientFragment, tabTitles.get(1));
        }

        // In the normal flow this is index 2 after the two client pages; in edit mode it is the
        // only page, at index 0.
        adapter.addFragment(paymentPlanFragment, tabTitles.get(2));
        viewPager.setAdapter(adapter);
        // Builds the tabs from the adapter's pages and keeps tab selection and swiping in step.
        tabLayout.setupWithViewPager(viewPager);

    }
}
