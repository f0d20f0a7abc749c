/*
 * Lists an agent's campaigns, taken from the host activity's data, and on a pick loads that
 * campaign's leads, with chips, search, lead states and tag relations around the list. onAttach
 * stores the host as LeadsHost. onViewCreated binds the views, builds the adapters, parses the
 * campaigns, wires each click to a listener built with a numeric code, requests the lead states
 * and registers the broadcast receiver. Every network call goes through requestQueue with a
 * success and an error listener built with its own code, and those listeners write back into this
 * fragment's public fields. onViewCreated and onItemSelected cast the activity to Agent_Profile,
 * so the host has to be that class.
 */
package app.leads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.qualator.nyumbalink.Agent_Profile;
import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.ServerUrls;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.common.RefreshListener;
import app.core.EventReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing the agent's campaigns and their leads. Clicks come back through
 * ActionClickListener and ButtonClickListener, each built with a numeric code, and server replies
 * arrive through the response listeners.
 */
public class LeadsFragment extends Fragment implements Marker, ItemClickCallbacks, LeadsMarker, SearchListener, StringCallback, FilterListener, PayPlanListener, CampaignFilterListener, NewLeadListener {


    /**
     * Created in onViewCreated and used by every request here, including the static
     * loadAgentCampaigns and addTagRelations, so none of them may run before onViewCreated.
     */
    public RequestQueue requestQueue;
    public RelativeLayout tagsLayout;
   /**
    * Replaced in onViewCreated by the profile's campaignSlots. When index 0 is non-null it must hold JSON with
    * "agent_campaigns", and index 2 is also read, so the array needs at least three entries.
    */
   public String[] agentData ={""};
    public ArrayList stateList;
    public String refreshFlag="false";

    public boolean campaignFilterActive =false;
    public boolean leadsSortAscending=false;
    public boolean campaignsSortAscending=false;
    public boolean retrievingFlag=false;
    public Boolean campaignsShown=false;
    public Boolean statesShown=true;
    public Boolean tagsShown=false;
    public String leadType;
    public String selectedLeadMessage="";
    /**
     * Static, so it points at whichever instance ran onViewCreated most recently.
     */
    public static LeadsFragment instance;
    /**
     * Number of relation field ids, 1 to this value, that addTagRelations looks up in
     * relationRowsLayout.
     */
    public int relationFieldCount =0;
    public LeadsAdapter leadsAdapter;
    public LeadGroupAdapter statesAdapter;
    public LeadGroupAdapter tagsAdapter;
    public ArrayList leadsList;
    public SwipeRefreshLayout refreshLayout;
    public ArrayList leadTags;
    public RecyclerView leadsRecycler,statesRecycler,filterRecycler,campaignsChooser,tagsRecycler;
    public TextView leadsCountText,listingNameText;
    public RelativeLayout statesLayout;
    public Bundle savedState;
    public ArrayList tagsList,campaignItems;
    public MultiTypeAdapter campaignAdapter;
    public CampaignItem selectedCampaign;
    public LinearLayout leadsLayout,listingLayout;
    public RelativeLayout listingTitleLayout;
    public ArrayList leadStates,campaignList,tagItems;
    /**
     * addTagRelations calls contains and add on both lists, so they must be non-null before it
     * runs; removedIds holds the ids to skip and pendingIds collects each id that is visited.
     */
    public ArrayList removedIds,pendingIds;
    public FloatingActionButton mainFab,backFab;
    /**
     * Set in onAttach from the host activity.
     */
    public LeadsHost listener;
    public Agent_Profile profileActivity;
    public TextView analysisTitle;
    public TextView resultsText;
    public int nextDeleteId=100;
    public View rootView;
    public HorizontalScrollView filterScroll;
    public MaterialButton filterOptionsButton;
    public EditText searchLeads,searchCampaign,tagNameEdit,relatedTagNameEdit,tagDescriptionEdit,relatedTagDescriptionEdit;
    public ProgressDialog progressDialog;
    public ExtendedFloatingActionButton addTagFab,addLeadFab;
    public AutoCompleteTextView tagTypeDropdown,tagRelationDropdown;
    public ImageView filterButton;
    public LinearLayout relationRowsLayout,relationLayout;
    // Filtered-result panels of the leads list; nothing sets filtered yet.
    public boolean filtered;
    public View filterHeader, clearFilter, searchPanel, campaignPanel, stagePanel, sortPanel;

    /**
     * Registered at the end of onViewCreated for "custom-event-" and unregistered in onDestroy; keep the two calls
     * paired so the receiver is never left registered.
     */
    public final EventReceiver resultReceiver = new EventReceiver(4 ,this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.leads_fragment, container,false);

        return rootView;

    }

    /**
     * Unregisters the receiver that onViewCreated registered and drops the reference to the shared FAB.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        mainFab=null;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(resultReceiver);
    }

    @Override
    public final void onViewCreated(View container, Bundle savedInstanceState){

        // Set first, so any code that reads the static field during the rest of setup sees this
        // fragment.
        instance=this;

        leadsRecycler =container.findViewById(R.id.recyclerviewleads);
        // Fixed size lets each RecyclerView skip a full relayout when only its adapter's contents
        // change.
        leadsRecycler.setHasFixedSize(true);
        leadsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        filterRecycler =container.findViewById(R.id.recyclerviewleadsFilter);
        filterRecycler.setHasFixedSize(true);
        filterRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        campaignsChooser =container.findViewById(R.id.recyclerviewLeadsChooser);
        campaignsChooser.setHasFixedSize(true);
        campaignsChooser.setLayoutManager(new LinearLayoutManager(getContext()));

        statesRecycler =container.findViewById(R.id.recyclerviewLeadStates);
        statesRecycler.setHasFixedSize(true);
        statesRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        tagsRecycler =container.findViewById(R.id.recyclerviewLeadTags);
        tagsRecycler.setHasFixedSize(true);
        tagsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));


        LinearLayout filterLeadsLayout = container.findViewById(R.id.layoutFilterLeads);

        leadsList =   new ArrayList<>();
        leadStates  =   new ArrayList<>();
        leadTags  =   new ArrayList<>();
        stateList =  new ArrayList<>();
        tagsList =  new ArrayList<>();
        leadsAdapter = new LeadsAdapter(getContext(), leadsList);
        // States and tags share one adapter class: the last argument picks the mode, 0 for states
        // and 1 for tags.
        statesAdapter = new LeadGroupAdapter(getContext(), leadStates,0);
        tagsAdapter = new LeadGroupAdapter(getContext(), leadTags, 1);
        savedState=getArguments();
        tagItems =  new ArrayList<>();
        resultsText=container.findViewById(R.id.textResults);
        analysisTitle=container.findViewById(R.id.textanalysistitleleadsFragment);
        campaignList =  new ArrayList<>();
        leadsCountText =container.findViewById(R.id.texttitle_no_of_leads_CampaignItem);
        new ArrayList<>();
        backFab =container.findViewById(R.id.fabLeadsBack);
        searchLeads=container.findViewById(R.id.editSearchLeads);
        searchCampaign=container.findViewById(R.id.editSearchLeadsCampaign);
        profileActivity= (Agent_Profile) getActivity();
        // From here agentData is the activity's own array, not a copy, so entries the activity
        // changes later show up here too.
        agentData = profileActivity.campaignSlots;
        campaignItems =  new ArrayList<>();
        refreshLayout=container.findViewById(R.id.swiperefreshlayout);
        leadsLayout = container.findViewById(R.id.leadsrecyclerLayout);
        listingLayout =container.findViewById(R.id.linearlistinglead);
        listingTitleLayout =container.findViewById(R.id.relatitlelinearlistinglead);
        listingNameText=container.findViewById(R.id.textListing_leads_Name);
        // Stays hidden until a campaign is chosen; resetViews makes it visible again.
        leadsLayout.setVisibility(View.INVISIBLE);

        // Each onViewCreated makes a new queue, so a recreated view sends its requests through a
        // fresh queue.
        requestQueue = Volley.newRequestQueue(getContext());
        // One dialog shared by onItemSelected; it cannot be dismissed by a tap outside it.
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setCanceledOnTouchOutside(false);

        filterButton=container.findViewById(R.id.buttonfilterLeadsCampaigns);
        ChipGroup chipGroup = container.findViewById(R.id.chipGroup);
        filterScroll=container.findViewById(R.id.horizontalScrollView);
        filterOptionsButton=container.findViewById(R.id.btnFilterOptions);
        addTagFab=container.findViewById(R.id.extFabAddTag);
        addLeadFab=container.findViewById(R.id.addLeadFab);
        MaterialButtonToggleGroup toggleGroup=container.findViewById(R.id.toggleGroup);
        statesLayout=container.findViewById(R.id.relative_lead_states);
        tagsLayout=container.findViewById(R.id.relative_lead_tags);

        filterOptionsButton.setOnClickListener(new ActionClickListener(this, 0));

        // When index 0 is null, no campaign is parsed and campaignAdapter is not created here, so
        // the chooser gets no adapter.
        if(agentData[0] !=null) {
                // Get the array of campaigns

            JSONArray agentCampaignsArray=null;
            try {

                String agentState=agentData[2];
                // getJSONArray throws JSONException when the key is absent; the catch below then
                // leaves campaignItems with the campaigns added up to the failing entry.
                agentCampaignsArray = new JSONObject(agentData[0]).getJSONArray("agent_campaigns");

                for (int i = 0; i < agentCampaignsArray.length(); i++) {
                    JSONObject campaign = agentCampaignsArray.getJSONObject(i);
                    String campaignName = campaign.getString("camp_name");
                    String campaignState = campaign.getString("camp_state");
                    String campaignId = campaign.getString("camp_id");
                    String leadsNo = campaign.getString("leads_no");
                    // The first argument is the one-based position, so the first campaign shows
                    // "1". The last seven fields stay empty for chooser entries.
                    campaignItems.add(new CampaignItem(String.valueOf(i+1),campaignName,leadsNo,campaignState,campaignId,"","","","","","",""));
                }
                // View type 4 makes the shared MultiTypeAdapter draw its rows as campaign choices.
                campaignAdapter = new MultiTypeAdapter(getContext(), campaignItems,4);
                campaignsChooser.setAdapter(campaignAdapter);
                // The adapter gets this fragment as its callback only when there is at least one
                // campaign, so an empty chooser never calls back into onItemSelected.
                if(!campaignItems.isEmpty()){
                    campaignAdapter.extra = this;
                }
                campaignAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Pull-to-refresh is handled by RefreshListener under code 3.
        refreshLayout.setOnRefreshListener(new RefreshListener(3, this));

        new LeadsFragment();


        filterButton.setOnClickListener(new ActionClickListener(this, 3));

        backFab.setOnClickListener(new ActionClickListener(this, 6));

        // Code 2 makes InputWatcher act on the lead search text as it is typed.
        searchLeads.addTextChangedListener(new InputWatcher(2, this));

        analysisTitle.setOnClickListener(new ActionClickListener(this, 4));

        leadsCountText.setOnClickListener(new ActionClickListener(this, 5));

        // The variable names differ from the view ids (retryChip is chipWaiting, toContactChip is
        // chipAll), and the codes below follow the variables, so check the ids before you change a
        // code.
        Chip waitingChip = container.findViewById(R.id.chipBooked);
        Chip meetingChip = container.findViewById(R.id.chipSealed);
        Chip contactedChip = container.findViewById(R.id.chipPotential);
        Chip rejectedChip = container.findViewById(R.id.chipOpen);
        Chip toContactChip = container.findViewById(R.id.chipAll);
        Chip retryChip = container.findViewById(R.id.chipWaiting);
        Chip convertedChip = container.findViewById(R.id.chipMeeting);

        // ButtonClickListener codes: 0 to 6 for the seven chips, 7 for add lead and 8 for add tag.
        // ActionClickListener codes form a separate set.
        retryChip.setOnClickListener(new ButtonClickListener(this, 0));
        convertedChip.setOnClickListener(new ButtonClickListener(this, 1));
        waitingChip.setOnClickListener(new ButtonClickListener(this, 2));
        meetingChip.setOnClickListener(new ButtonClickListener(this, 3));
        contactedChip.setOnClickListener(new ButtonClickListener(this, 4));
        rejectedChip.setOnClickListener(new ButtonClickListener(this, 5));
        toContactChip.setOnClickListener(new ButtonClickListener(this, 6));

        addTagFab.setOnClickListener(new ButtonClickListener(this, 8));

        addLeadFab.setOnClickListener(new ButtonClickListener(this, 7));

        MaterialButton btnStates=container.findViewById(R.id.buttonStates);
        MaterialButton btnCampaigns=container.findViewById(R.id.buttonCampaigns);
        MaterialButton btnTags=container.findViewById(R.id.buttonTags);

       // Codes 9, 10 and 11 switch between the states, campaigns and tags panels.
       btnStates.setOnClickListener(new ActionClickListener(this, 9));

        btnCampaigns.setOnClickListener(new ActionClickListener(this, 10));

        btnTags.setOnClickListener(new ActionClickListener(this, 11));

       // Lead states are requested on every onViewCreated call, whether or not campaigns parsed.
       loadLeadStates();

        ViewBinder viewBinder =new ViewBinder(this);
        new ItemTouchHelper(viewBinder);

        // Only local broadcasts whose action is exactly "custom-event-" reach the receiver;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(resultReceiver, new IntentFilter("custom-event-"));

    }

    /**
     * Static so that callbacks holding only a fragment reference can trigger a reload; the request
     * is built with code 2, and AgentDataCallback handles success under code 2 and errors under
     * code 3.
     */
    public static void loadAgentCampaigns(LeadsFragment fragment) {

        String url=ServerUrls.companyUrl+"getAgentCampaigns.php";

        StringRequest request=new LeadsFragmentRequest(fragment,url,new AgentDataCallback(fragment,2),new AgentDataCallback(fragment,3),2);
        // A 0 ms initial timeout is passed to the HTTP stack, which for HttpURLConnection means no
        // time limit; the retry count and backoff keep Volley's defaults. Every request in this
        // file uses the same policy.
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        fragment.requestQueue.add(request);

    }

    /**
     * Switches from the campaign chooser to the leads list (as AgentDataCallback does for a state).
     */
    public static void resetViews(LeadsFragment fragment) {
        // The order does not matter; all seven views just get their chooser-or-list visibility
        // set.
        fragment.searchLeads.setVisibility(View.VISIBLE);
        fragment.leadsLayout.setVisibility(View.VISIBLE);
        fragment.listingLayout.setVisibility(View.GONE);
        fragment.listingTitleLayout.setVisibility(View.GONE);
        fragment.searchCampaign.setVisibility(View.GONE);
        fragment.filterButton.setVisibility(View.GONE);
        fragment.statesLayout.setVisibility(View.GONE);
    }

    /**
     * Needs an attached fragment, since getActivity is dereferenced. Returns true only when an
     * active network exists and is both available and connected.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager=(ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null with no default network; the null check comes first so
        // the later calls are not reached in that case.
        return  connectivityManager.getActiveNetworkInfo()  !=null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Called from onActivityResult when campaignFilterActive is set. The request is built with
     * code 3 and sent through the shared queue.
     */
    public final void filterLeadsByCampaign(){

        // A new dialog for each call is handed to both listeners (codes 3 and 4), so whichever one
        // runs can dismiss it.
        ProgressDialog pDialog=new ProgressDialog(getContext());
        pDialog.show();

        String url=ServerUrls.companyUrl+"filterLeadsCampaign.php";

        StringRequest request=new LeadsFragmentRequest(this,url,new LeadsResponseListener(this,pDialog,3),new LeadsResponseListener(this,pDialog,4),3);
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

    /**
     * Requires the host to be Agent_Profile, not only LeadsHost, or the cast below throws. item
     * and selectedCampaign refer to the same element.
     */
    @Override
    public final void onItemSelected(int pos) {
        // Marks that a campaign's leads are being fetched; this method does not clear the flag.
        retrievingFlag=true;
        progressDialog.setTitle("Retrieving data");
        progressDialog.setMessage("Please Wait");// Setting Message
        progressDialog.setCancelable(true);
        // The shared dialog can be dismissed with back because setCancelable is true, while a tap
        // outside still does nothing.
        progressDialog.show();// Display Progress Dialog

        ((Agent_Profile) listener).setLeadsFab("buttonR");
        CampaignItem item = (CampaignItem) campaignAdapter.items.get(pos);
        selectedCampaign = (CampaignItem) campaignAdapter.items.get(pos);

        // item and selectedCampaign are the same object, so loadNewLeads and later code that reads
        // selectedCampaign work on the same campaign.
        loadNewLeads(item);
    }

    /**
     * Runs on every onViewCreated. The request is built with code 5, and its reply goes to
     * LeadsResponseListener code 5 (success) or 6 (error), which also hold the dialog.
     */
    public final void loadLeadStates(){

        ProgressDialog pDialog=new ProgressDialog(getContext());
        pDialog.setMessage("Please wait..");
        pDialog.show();

        String url=ServerUrls.companyUrl+"get_lead_states.php";

        StringRequest request=new LeadsFragmentRequest(this,url,new LeadsResponseListener(this,pDialog,5),new LeadsResponseListener(this,pDialog,6),5);
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }


    /**
     * Shows the chip filter row and hides the options button before sending, so the filter
     * controls change even if the request fails.
     */
    public final void loadNewLeads(CampaignItem item) {

        filterScroll.setVisibility(View.VISIBLE);
        filterOptionsButton.setVisibility(View.GONE);


        String url=ServerUrls.companyUrl+"getNewLeads.php";
       // SubmitRequest carries the chosen campaign; TaggedHolder code 0 gets the same item for the
       // reply, and AgentDataCallback code 1 handles errors.
       StringRequest request=new SubmitRequest(this,url,new TaggedHolder(this,0,item),new AgentDataCallback(this,1),item,0);
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

    /**
     * Sends one tag relation per pair of text fields with ids 1..relationFieldCount. An odd id is expected
     * to hold the name and the next even id the description. relationRowsLayout must contain an EditText
     * for every id that is not selected. Group id 100*k (row k's delete icon) excludes ids 2k-1
     * and 2k.
     */
    public static void addTagRelations(LeadsFragment fragment, String lead) {

        // each selected group id 100*k also selects its row's two field ids, 2k-1 and 2k
        for (int k = 1; k <= 11; k++) {
            // Only groups 100 to 1100 are expanded, so a group id above 1100 does not exclude its
            // fields. Example: removedIds {200} gains 3 and 4. The ids are appended again on every
            // call, which contains still handles.
            if (fragment.removedIds.contains(100 * k)) {
                fragment.removedIds.add(2 * k - 1);
                fragment.removedIds.add(2 * k);
            }
        }
        // Name and description persist across pairs; a field whose hint matches neither string
        // leaves the value from the previous pair in place.
        String tagName="";
        String tagDescription="";
        int id=0;
        int remainder=2;
        // id always equals j, so the view ids run from 1 to relationFieldCount.
        for(int j = 1; j<=fragment.relationFieldCount; j++){
            id++;
            if(!fragment.removedIds.contains(j)){
                // findViewById looks for the numeric id inside relationRowsLayout, so each row's
                // fields must have been given ids 1, 2, and so on.
                EditText relative=fragment.relationRowsLayout.findViewById(id);
                fragment.pendingIds.add(id);
                if(relative.getHint().equals("Related Tag Name")){
                    tagName=relative.getText().toString();
                }
                if(relative.getHint().equals("Related Tag Description")){
                    tagDescription=relative.getText().toString();
                }
                // remainder marks the even id that closes a pair. With relationFieldCount 4 and nothing
                // selected, a request goes out at j=2 and at j=4. If group 100 is selected, ids
                // 1-2 are skipped and only the j=4 request goes out.
                if(j==remainder) {
                    // A pair with an empty name sends nothing, but remainder still moves on to the
                    // next even id.
                    if(!tagName.equals("")) {

                        ProgressDialog pDialog = new ProgressDialog(fragment.getContext());
                        pDialog.setMessage("Please wait..");
                        pDialog.show();

                        String url = ServerUrls.companyUrl + "add_lead_tag_relation.php";

                        // Each pair gets its own dialog, passed to LeadsResponseListener codes 1
                        // and 2. The request is built with code 2 and carries the lead.
                        StringRequest request = new PlanOrTagRequest(fragment, url, new LeadsResponseListener(fragment, pDialog, 1), new LeadsResponseListener(fragment, pDialog, 2), tagName, tagDescription, lead, 2);
                        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        fragment.requestQueue.add(request);

                    }
                    remainder=j+2;
                }
            }else{
                // Keeps remainder in step when the id that closes a pair is excluded. With ids 1
                // and 2 excluded, remainder moves from 2 to 4, so j=4 still closes the second
                // pair.
                if(j==remainder){
                    remainder=j+2;
                }
            }
        }
    }

    /**
     * Passing null detaches this fragment from the shared FAB and removes its click handler;
     * otherwise the FAB is taken over as the add button.
     */
    public final void showAddFab(final FloatingActionButton addFab){
        if(addFab==null){
            if(mainFab!=null){
                mainFab.setOnClickListener(null);
            }
            mainFab=null;
        }else{
            mainFab=addFab;
            addFab.show();
            mainFab.setImageResource(R.drawable.ic_people_white_24dp);
            // The profile reply can come before the pager has built this page's view.
            if (getView() != null) {
                // addTagFab is looked up again from the current view, while addLeadFab keeps the
                // reference set in onViewCreated.
                addTagFab=getView().findViewById(R.id.extFabAddTag);
                addTagFab.setVisibility(View.VISIBLE);
                addLeadFab.setVisibility(View.VISIBLE);
            }
            // Code 7 gives the FAB its add action.
            mainFab.setOnClickListener(new ActionClickListener(this, 7));
        }
    }

    /**
     * The back-button form of showAddFab. Unlike showAddFab it uses addTagFab and addLeadFab
     * without checking getView, so onViewCreated must have run first.
     */
    public final void showBackFab(final FloatingActionButton backFab){
        if(backFab==null){
            if(mainFab!=null){
                mainFab.setOnClickListener(null);
            }
            mainFab=null;
        }else{
            mainFab=backFab;
            backFab.show();
            mainFab.setImageResource(R.drawable.ic_arrow_back_black_24dp);
            addTagFab.setVisibility(View.GONE);
            addLeadFab.setVisibility(View.GONE);
            // Code 8 gives the FAB its back action.
            mainFab.setOnClickListener(new ActionClickListener(this, 8));
        }
    }

    @Override
    public final void onResult(String response) {
        // A reply that is not JSON or has no "followup" object is only printed; nothing is thrown
        // to the caller.
        try {
            JSONObject responseObj=new JSONObject(response);
            JSONObject leadObj=responseObj.getJSONObject("followup");
            String result=String.valueOf(leadObj);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public final void onItemEdit(int pos) {


    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1 is handled; any other result is ignored.
        if(resultCode== Activity.RESULT_OK){
            if (requestCode==1) {
                // With a campaign filter on, the list is fetched again from the server rather than
                // read from the returned extra.
                if(campaignFilterActive){
                    filterLeadsByCampaign();
                }else {
                    String message = data.getStringExtra("message");
                    try {
                        // Cleared before parsing, so a JSON error leaves an empty list on screen.
                        leadsList.clear();
                        leadsAdapter.notifyDataSetChanged();
                        // Expects {"leads":{"agent_leads":[...]}} in the "message" extra; a
                        // missing extra makes JSONObject throw a NullPointerException, which the
                        // JSONException catch does not handle.
                        JSONObject responseObj = new JSONObject(data.getStringExtra("message"));
                        JSONObject campObj = responseObj.getJSONObject("leads");
                        JSONArray leadsArray = campObj.getJSONArray("agent_leads");
                        int k = 0;
                        for (int j = 0; j < leadsArray.length(); j++) {
                            // Keeps only leads whose "in_type" equals leadType; if leadType is
                            // null, equals is false for every lead and the list stays empty.
                            if ((leadsArray.getJSONObject(j).getString("in_type")).equals(leadType)) {
                                // k counts only matching leads, so the numbering has no gaps: if
                                // entries 0 and 2 match, they are shown as "1" and "2".
                                k = k + 1;

                                JSONObject leadObj = leadsArray.getJSONObject(j);
                                String leadLookFor = leadObj.getString("in_lookfor");
                                String leadName = leadObj.getString("in_fname");
                                String leadState = leadObj.getString("in_state");
                                String leadId = leadObj.getString("in_id");
                                String listing = leadObj.getString("in_listing");
                                String leadPhone = leadObj.getString("in_phone");
                                String leadEmail = leadObj.getString("in_email");
                                String campName = leadObj.getString("camp_name");
                                String location = leadObj.getString("location");
                                String budget = leadObj.getString("budget");
                                String type = leadObj.getString("type");
                                // The key contains a space, "quiet days", unlike the other keys.
                                String qDays = leadObj.getString("quiet days");
                                String leadMessage = leadObj.getString("in_message");
                                int leadTick = 0;

                                leadsList.add(new LeadItem(String.valueOf(k), leadId, campName, leadPhone, leadName, leadState, listing, leadEmail, location, budget, type, qDays, leadMessage));
                            }
                        }

                        // Replaces the adapter built in onViewCreated. The fragment is set as its
                        // listener only when the list is non-empty.
                        leadsAdapter = new LeadsAdapter(getContext(), leadsList);
                        leadsRecycler.setAdapter(leadsAdapter);
                        if (!leadsList.isEmpty()) {
                            leadsAdapter.listener = this;
                        }
                        leadsAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Any host that does not implement LeadsHost fails attach with a ClassCastException
            // carrying the message below.
            listener = (LeadsHost) getActivity();

        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");

        }
    }



}
