/*
 * Lists the specs of one listing. onCreate reads listingID, listing_name and agentID from the
 * intent, shows a progress dialog and posts getListingSpecs.php through an ApiRequest with code
 * 11, giving it two ListingSpecsCallback objects built from this activity. Row actions arrive
 * through onSpecSelected and onSpecEdit, which read the SpecItem at the given position in items
 * and open a details or edit dialog with its values as arguments. The floating button forwards
 * listing and agent ids plus projectBrief, projectNumber and propertyType to PriceAndTextActivity;
 * those last three are not assigned in this class.
 */
package com.qualator.nyumbalink;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.leads.ApiRequest;
import app.leads.ListingItemAdapter;
import app.leads.SpecItem;
import app.leads.ListingSpecsCallback;
import app.leads.SpecEditDialog;
import app.leads.SpecsActionListener;
import app.leads.SpecsDetailsDialog;
import app.leads.SpecEditHost;

public class ListingSpecsActivity extends AppCompatActivity implements SpecsActionListener, SpecEditHost {
    public TextView projectTitleText;

    public RecyclerView specsRecycler;
    public ProgressDialog progressDialog;
    public String listingId;
    public String agentId;
    public String projectBrief, projectNumber;
    public String propertyType;

    public ArrayList items;

    public ListingItemAdapter adapter;
    public RequestQueue requestQueue;
    /**
     * Built from ServerUrls.companyUrl when the activity object is constructed.
     */
    public final String specsUrl = ServerUrls.companyUrl + "getListingSpecs.php";


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_listing_specs);

        specsRecycler = findViewById(R.id.recyclerviewlistingspecs);
        specsRecycler.setHasFixedSize(true);
        specsRecycler.setLayoutManager(new LinearLayoutManager(this));
        items = new ArrayList();
        requestQueue = Volley.newRequestQueue(this);

        // Read with the key listingID, the same key Listing_Info copies into its fragments as
        // listing_id.
        listingId = getIntent().getStringExtra("listingID");
        projectTitleText = findViewById(R.id.text_activityListing_ProjectTitle);

        FloatingActionButton fabNext;

        fabNext = findViewById(R.id.fabListingSpecsNext);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Loading Information");
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);
        progressDialog.show();



        // The intent must carry extras here, or getString on a null bundle throws.
        Bundle extras = getIntent().getExtras();
        String projectTitle = extras.getString("listing_name");
        projectTitleText.setText(projectTitle);

        agentId = extras.getString("agentID");


        ApiRequest stringRequest = new ApiRequest(this,specsUrl, new ListingSpecsCallback(this), new ListingSpecsCallback(this),11);

        requestQueue.add(stringRequest);
    }

    /**
     * Returns to the Agent_Profile already on the back stack (it keeps its login extras).
     */
    public void backImageClicked(View view){
        Intent intent = new Intent(getApplicationContext(),Agent_Profile.class);
        // With CLEAR_TOP and SINGLE_TOP, activities above an existing Agent_Profile in the task
        // are finished and that instance gets the intent through onNewIntent instead of being
        // recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void floatingButtonClicked(View view){


        // Extras are renamed on the way, for example listingId travels as listing_id and agentId
        // as agent_id.
        Intent intent = new Intent(getApplicationContext(),PriceAndTextActivity.class);
        intent.putExtra("listing_id",listingId);
        intent.putExtra("agent_id",agentId);
        intent.putExtra("project_brief",projectBrief);
        intent.putExtra("project_number",projectNumber);
        intent.putExtra("propertyType",propertyType);


        startActivity(intent);

    }

    @Override
    public final void onSpecSelected(int position) {
        // position must be a valid index into items and the entry must be a SpecItem, or the get
        // or the cast throws.
        SpecItem item = (SpecItem) items.get(position);

        String details = item.moreDetails;

        Bundle arg = new Bundle();
        // Only the moreDetails text is passed, under the key message.
        arg.putString("message", details);

        SpecsDetailsDialog dialog = new SpecsDetailsDialog();
        dialog.setArguments(arg);
        dialog.show(getSupportFragmentManager(),"specs details");
    }

    @Override
    public final void onSpecEdit(int position) {

        SpecItem item = (SpecItem) items.get(position);

        String specsId = item.specsId;

        String specsType = item.type;
        String specsBrief = item.name;
        String specsDetail = item.moreDetails;
        String specsInfo = item.specsNumber;

        // Five values come from the item and two, listing_id and agent_id, from this activity, so
        // the dialog gets both the spec and the listing it belongs to.
        Bundle arg = new Bundle();
        arg.putString("specs_id", specsId);
        arg.putString("specs_type", specsType);
        arg.putString("specs_brief", specsBrief);
        arg.putString("specs_detail", specsDetail);
        arg.putString("specs_number",specsInfo);
        arg.putString("listing_id",listingId);
        arg.putString("agent_id", agentId);
        SpecEditDialog dialog = new SpecEditDialog();
        dialog.setArguments(arg);
        dialog.show(getSupportFragmentManager(),"specs edit");
    }


}
