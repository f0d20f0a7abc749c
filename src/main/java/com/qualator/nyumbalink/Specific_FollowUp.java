/*
 * Lists the follow-ups of one lead, parsed from a JSON string handed over in the launching intent.
 * onCreate reads the lead's name, id and JSON from the intent extras. It keeps the entries of
 * agent_followups whose lead_id equals that id and binds them through a FollowUpAdapter that has
 * this activity as its listener. onResume runs after onCreate, then clears and rebuilds the same
 * list. Choosing an item queues a Volley request for it behind a progress dialog, and tapping one
 * shows its message in a dialog. followUpItems, adapter, requestQueue and progressDialog are
 * shared between these callbacks.
 */
package com.qualator.nyumbalink;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.leads.ApiRequest;
import app.leads.FollowUpAdapter;
import leads.FollowUpCallback;
import app.leads.FollowUpItem;
import app.leads.FollowUpReplyListener;
import app.leads.FollowUpResetListener;
import app.leads.IntCallback;
import app.leads.ItemClickCallbacks;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;

public class Specific_FollowUp extends AppCompatActivity implements IntCallback, ItemClickCallbacks {
    public LinearLayout followUpLayout;
    /**
     * A new instance is built over followUpItems on each parse in onCreate and onResume. The field
     * stays null while no parse has got as far as creating it.
     */
    public FollowUpAdapter adapter;

    public RecyclerView followUpRecycler, chooserRecycler;
    /**
     * These are raw lists. followUpItems holds FollowUpItem objects, which onSelected casts back
     * when it reads a row.
     */
    public ArrayList followUpItems, chooserItems;
    public LinearLayout leadLayout;
    public ExtendedFloatingActionButton backButton;

    public RequestQueue requestQueue;
    public ProgressDialog progressDialog;
    /**
     * Set from the lead_id extra. Only follow-ups whose lead_id string equals it exactly are
     * listed, so a missing extra (null) lists none.
     */
    public String leadId;
    /**
     * Raw JSON from the data extra, parsed in onCreate and again on every onResume. It must be an
     * object with an agent_followups array at the top level.
     */
    public String jsonData;
    public final String cachedJson = "";

    public TextView listingNameText;
    public RelativeLayout fragmentTitleLayout,originalTitleLayout;
    public Bundle extras;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specific_followup_dialog);

        followUpRecycler = findViewById(R.id.recyclerviewFollowUp);
        // A fixed size tells RecyclerView that adapter changes don't alter the view's own
        // dimensions, so it can skip re-measuring itself.
        followUpRecycler.setHasFixedSize(true);
        followUpRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        //set up the chooser recyclerview
        chooserRecycler = findViewById(R.id.recyclerviewFollowUpChooser);
        chooserRecycler.setHasFixedSize(true);
        chooserRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        followUpItems = new ArrayList<>();
        new ArrayList<>();

        listingNameText = findViewById(R.id.textListingName);

        chooserItems = new ArrayList<>();

        leadLayout = findViewById(R.id.linearfollowuplead);

        followUpLayout = findViewById(R.id.linearfollowup);
        backButton = findViewById(R.id.fabFollowUpBack);
        fragmentTitleLayout = findViewById(R.id.relativeLayoutFragmentFollowUpTitle);
        originalTitleLayout = findViewById(R.id.relativeLayoutOriginalTitle);
        followUpLayout.setVisibility(View.INVISIBLE);

        //initialize the request queue
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Created here once and reused by every onItemSelected call, which sets its title and
        // message before showing it.
        progressDialog = new ProgressDialog(this);
        // Touching outside the dialog never dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);

        extras = getIntent().getExtras();

        // Requires the intent to carry extras, because getExtras returns null when there are none
        // and this call would then throw.
        String name = extras.getString("name");
        TextView leadNameTV = findViewById(R.id.fname);

        leadNameTV.setText(name);

        leadId = extras.getString("lead_id");
        // Without the extra the data is "", which fails to parse (caught, list empty) here and in
        // onResume instead of crashing on null.
        jsonData = extras.getString("data", "");

        //Make the follow up show
        followUpLayout.setVisibility(View.VISIBLE);

        //Check if data is passed
        if(jsonData != null){
            try {
                // A JSONException here skips the rest of the array and the adapter setup. It comes
                // from bad JSON or from any entry missing one of the keys read below, and has_more
                // must also read as a boolean. Entries already added stay in followUpItems.
                JSONObject obj = new JSONObject(jsonData);
                JSONArray array = obj.getJSONArray("agent_followups");

                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonobj = array.getJSONObject(i);

                    String stage = jsonobj.getString("fp_state");
                    String actionType = jsonobj.getString("fp_type");

                    String followupDate = jsonobj.getString("fp_date");
                    String actionText = jsonobj.getString("fp_message");
                    String followupName = jsonobj.getString("lead_name");
                    String followupEmail = jsonobj.getString("lead_email");
                    String followupPhone = jsonobj.getString("lead_phone");
                    String leadId = jsonobj.getString("lead_id");
                    // The key is the literal "quiet days", with a space.
                    String quietDays = jsonobj.getString("quiet days");
                    String agentName = jsonobj.getString("agent_name");
                    boolean hasMore = jsonobj.getBoolean("has_more");
                    String url = jsonobj.getString("file_name");
                    String fpId = jsonobj.getString("fp_id");


                    //Check if lead id sent match this lead
                    String sentLeadId = jsonobj.getString("lead_id");
                    // The loop's local leadId shadows the field, so the match must name
                    // this.leadId. The check is exact, case-sensitive string equality.
                    if (sentLeadId.equals(this.leadId)) {
                        // Each item's number is its position in the full array plus one, not its
                        // position among the matches: if only entries 0 and 2 match, they are
                        // numbered 1 and 3.
                        followUpItems.add(new FollowUpItem(String.valueOf(i + 1), fpId, actionType, stage, followupDate, actionText, followupName,leadId,quietDays,agentName,url,followupEmail,followupPhone));

                    }

                }

                //Initiate the followUpAdapter
                adapter = new FollowUpAdapter(getApplicationContext(), followUpItems);

                followUpRecycler.setAdapter(adapter);

                // Every newly created adapter needs this assignment, and it is repeated after each
                // parse below.
                adapter.listener = this;

            } catch (JSONException e) {
                // The error is only logged and the activity carries on; onResume will parse the
                // same data again.
                e.printStackTrace();

            }

        }else{

            JSONObject obj;
            try {
                obj = new JSONObject(jsonData);
                JSONArray array = obj.getJSONArray("agent_followups");


                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonobj = array.getJSONObject(i);

                    String stage = jsonobj.getString("fp_state");
                    String actionType = jsonobj.getString("fp_type");
                    String followupDate = jsonobj.getString("fp_date");
                    String actionText = jsonobj.getString("fp_message");
                    String followupName = jsonobj.getString("lead_name");
                    String followupEmail = jsonobj.getString("lead_email");
                    String followupPhone = jsonobj.getString("lead_phone");
                    String leadId = jsonobj.getString("lead_id");
                    String quietDays = jsonobj.getString("quiet days");
                    String agentName = jsonobj.getString("agent_name");
                    boolean hasMore = jsonobj.getBoolean("has_more");
                    String url = jsonobj.getString("file_name");
                    String fpId = jsonobj.getString("fp_id");

                //Check if lead id sent match this lead
                    String sentLeadId = jsonobj.getString("lead_id");
                    if (sentLeadId.equals(this.leadId)) {
                        followUpItems.add(new FollowUpItem(String.valueOf(i + 1), fpId, actionType, stage, followupDate, actionText, followupName,leadId,quietDays,agentName,url,followupEmail,followupPhone));

                    }
                }

                //Initiate the followUpAdapter
                adapter = new FollowUpAdapter(getApplicationContext(), followUpItems);

                followUpRecycler.setAdapter(adapter);

                adapter.listener = this;

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The reset listener receives this activity and is attached whether or not the parse above
        // succeeded.
        backButton.setOnClickListener(new FollowUpResetListener(Specific_FollowUp.this));
    }


    /**
     * Runs after onCreate and on every return to the foreground, rebuilding followUpItems from
     * scratch, so the list that onCreate built is replaced straight away.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if(cachedJson != ""){
            followUpItems.clear();
            JSONObject obj;
            try {
                obj = new JSONObject(cachedJson);
                // This source nests the array inside a followup object, unlike jsonData, where
                // agent_followups sits at the top level.
                JSONObject objFollowUp = obj.getJSONObject("followup");
                JSONArray array = objFollowUp.getJSONArray("agent_followups");


                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonobj = array.getJSONObject(i);

                    String stage = jsonobj.getString("fp_state");
                    String actionType = jsonobj.getString("fp_type");
                    String followupDate = jsonobj.getString("fp_date");
                    String actionText = jsonobj.getString("fp_message");
                    String followupName = jsonobj.getString("lead_name");
                    String followupEmail = jsonobj.getString("lead_email");
                    String followupPhone = jsonobj.getString("lead_phone");
                    String leadId = jsonobj.getString("lead_id");
                    String quietDays = jsonobj.getString("quiet days");
                    String agentName = jsonobj.getString("agent_name");
                    boolean hasMore = jsonobj.getBoolean("has_more");
                    String url = jsonobj.getString("file_name");
                    String fpId = jsonobj.getString("fp_id");

                    //Check if lead id sent match this lead
                    String sentLeadId = jsonobj.getString("lead_id");
                    if (sentLeadId.equals(this.leadId)) {
                        followUpItems.add(new FollowUpItem(String.valueOf(i + 1), fpId, actionType, stage, followupDate, actionText, followupName,leadId,quietDays,agentName,url,followupEmail,followupPhone));

                    }
                }

                //Initiate the followUpAdapter
                adapter = new FollowUpAdapter(getApplicationContext(), followUpItems);

                followUpRecycler.setAdapter(adapter);

                adapter.listener = this;
                adapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            // Clearing first stops each resume from appending a second copy of every follow-up
            // already in the list.
            followUpItems.clear();
            JSONObject obj;
            try {
                // Uses the same parse, filter and numbering as onCreate, so a change to the keys
                // or the format has to be made in each copy.
                obj = new JSONObject(jsonData);
                JSONArray array = obj.getJSONArray("agent_followups");


                for (int i = 0; i < array.length(); i++) {

                    JSONObject jsonobj = array.getJSONObject(i);

                    String stage = jsonobj.getString("fp_state");
                    String actionType = jsonobj.getString("fp_type");
                    String followupDate = jsonobj.getString("fp_date");
                    String actionText = jsonobj.getString("fp_message");
                    String followupName = jsonobj.getString("lead_name");
                    String followupEmail = jsonobj.getString("lead_email");
                    String followupPhone = jsonobj.getString("lead_phone");
                    String leadId = jsonobj.getString("lead_id");
                    String quietDays = jsonobj.getString("quiet days");
                    String agentName = jsonobj.getString("agent_name");
                    boolean hasMore = jsonobj.getBoolean("has_more");
                    String url = jsonobj.getString("file_name");
                    String fpId = jsonobj.getString("fp_id");

                    //Check if lead id sent match this lead
                    String sentLeadId = jsonobj.getString("lead_id");
                    if (sentLeadId.equals(this.leadId)) {
                        followUpItems.add(new FollowUpItem(String.valueOf(i + 1), fpId, actionType, stage, followupDate, actionText, followupName,leadId,quietDays,agentName,url,followupEmail,followupPhone));

                    }
                }

                //Initiate the followUpAdapter
                adapter = new FollowUpAdapter(getApplicationContext(), followUpItems);

                // A new adapter over the rebuilt list is attached on every resume, which also
                // redraws it, so no notify call is made here.
                followUpRecycler.setAdapter(adapter);

                adapter.listener = this;

            } catch (JSONException e) {
                // As in onCreate, a parse error is only logged. followUpItems was already cleared,
                // so the rows added before the error are all that remain.
                e.printStackTrace();
            }
        }

    }


    /**
     * Called when a list item is chosen. It shows a progress dialog and queues a request to
     * getFollowUp.php, with the URL built from ServerUrls.companyUrl.
     */
    @Override
    public final void onItemSelected(int position) {
        progressDialog.setTitle("Retrieving data");
        progressDialog.setMessage("Please Wait");
        // The back key can now cancel it, while onCreate's setting still blocks dismissal by
        // touching outside.
        progressDialog.setCancelable(true);
        progressDialog.show();

        String link = ServerUrls.companyUrl + "getFollowUp.php";
        StringRequest followUpRequest = new ApiRequest(this, link, new FollowUpReplyListener(position, 5, this), new FollowUpCallback(this), 15);
        // set the request's retry policy
        followUpRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        requestQueue.add(followUpRequest);

    }

    @Override
    public final void onSelected(int position) {
        // Show the follow-up message in a dialog
        String message_title = "MESSAGE";
        // position must be a valid index into followUpItems. fromHtml parses the stored message as
        // HTML and toString drops the styling, so "<b>Call</b> back" is shown as "Call back".
        String message = Html.fromHtml(((FollowUpItem) followUpItems.get(position)).message).toString();

        // The dialog is not cancelable, so only the Ok button, handled by a FollowUpCallback,
        // closes it.
        MaterialDialog dialog = new MaterialDialog.Builder(Specific_FollowUp.this).setTitle(message_title).setMessage(message).setCancelable(false).setPositiveButton("Ok", new FollowUpCallback(this)).build();
        // Guards against the builder having built no dialog; show is never called on null.
        if (dialog == null) {
            throw new NullPointerException("Called method on null Dialog. Create dialog using `Builder` before calling on Dialog");
        }
        dialog.show();
    }

    /**
     * Editing needs no handling here.
     */
    @Override
    public final void onItemEdit(int position) {
    }

}
