/*
 * Shows a lead's follow-ups in a RecyclerView and sends every server call through one Volley
 * queue. onViewCreated() finds the views, builds the queue and the two shared dialogs, and wires
 * the refresh, back, header and more controls. The first time the fragment becomes visible,
 * setUserVisibleHint() calls loadFollowUps(). Selecting a row fetches that follow-up, and
 * comment() posts a comment through a dialog. agentProfile is taken from the host activity in
 * onViewCreated() and used by onStart() and onStop(), so the view must be created before the
 * fragment starts.
 */
package app.leads;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.core.EventReceiver;
import app.common.RefreshListener;

import com.qualator.nyumbalink.Agent_Profile;
import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.ServerUrls;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;

public class FollowUpFragment extends Fragment implements FollowUpItemListener, ItemClickCallbacks {
    public static int followUpLimit = 100;
    /**
     * Rows of the main list, read as FollowUpItem by comment(); created empty in onViewCreated().
     */
    public ArrayList followUpItems;
    public ArrayList chooserItems;
    public FloatingActionButton addButton;
    public Agent_Profile agentProfile;
    public RequestQueue requestQueue;
    public LinearLayout leadLayout, followUpLayout;
    public RecyclerView followUpList, followUpChooserList;
    public ExtendedFloatingActionButton moreButton;
    public TextView listingNameView, headerText;
    public ArrayList leadItems;
    public FollowUpListAdapter followUpAdapter;
    public FloatingActionButton backButton;
    public ProgressDialog loadingDialog;
    public ProgressDialog saveDialog;
    public SwipeRefreshLayout refreshLayout;
    public String query = "";
    public boolean sortAscending = false;
    public boolean hasLoaded = false;
    public RelativeLayout fragmentTitleLayout, originalTitleLayout;
    public long downloadId;
    public File cacheFile;
    /**
     * Registered in onStart() and unregistered in onStop(). Unregistering a receiver that is not registered
     * throws IllegalArgumentException, so the two must stay paired.
     */
    public final EventReceiver downloadReceiver = new EventReceiver(3,this );
    /**
     * Endpoint for the full follow-up list requested by loadFollowUps(), built from
     * ServerUrls.companyUrl when the fragment is constructed.
     */
    public final String followUpUrl = ServerUrls.companyUrl+"get_followUps.php";
    /**
     * Endpoint that comment() posts a new comment to.
     */
    public final String newCommentUrl = ServerUrls.companyUrl+"new_comment.php";
    public boolean isBusy = false;
    public boolean hasMore; // "has_more" of the last loaded row

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_follow_ups, group, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the reference to the button passed in through setFloatingButton(); its click
        // listener is not cleared here.
        this.addButton = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // API 26 and above register as exported; older versions register directly on
        // the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            agentProfile.registerReceiver(downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"), Context.RECEIVER_EXPORTED);
        } else {
            agentProfile.registerReceiver(downloadReceiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        agentProfile.unregisterReceiver(downloadReceiver);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        followUpList = view.findViewById(R.id.recyclerviewFollowUp);
        // Both lists get a fixed size and a vertical LinearLayoutManager; no adapter is attached
        // at this point.
        followUpList.setHasFixedSize(true);
        followUpList.setLayoutManager(new LinearLayoutManager(getContext()));
        followUpChooserList = view.findViewById(R.id.recyclerviewFollowUpChooser);
        followUpChooserList.setHasFixedSize(true);
        followUpChooserList.setLayoutManager(new LinearLayoutManager(getContext()));
        followUpItems = new ArrayList();
        chooserItems = new ArrayList();
        moreButton = view.findViewById(R.id.extendbtnmorefollowUps);
        listingNameView = view.findViewById(R.id.textListingName);
        // The host activity must be an Agent_Profile or this cast throws ClassCastException;
        // onStart() and onStop() use this field to register and unregister the receiver.
        agentProfile = (Agent_Profile)getActivity();
        leadItems = new ArrayList();
        leadLayout = view.findViewById(R.id.linearfollowuplead);
        followUpLayout = view.findViewById(R.id.linearfollowup);
        backButton = view.findViewById(R.id.fabFollowUpBack);
        fragmentTitleLayout = view.findViewById(R.id.relativeLayoutFragmentFollowUpTitle);
        originalTitleLayout = view.findViewById(R.id.relativeLayoutOriginalTitle);
        refreshLayout = view.findViewById(R.id.swipeRefreshFollowUps);
        followUpLayout.setVisibility(View.INVISIBLE);
        // One queue per fragment view; the list load, the row fetch and the comment posts all go
        // through it.
        requestQueue = Volley.newRequestQueue(getContext());
        loadingDialog = new ProgressDialog(getContext());
        saveDialog = new ProgressDialog(getContext());
        // Neither shared dialog closes on an outside touch; onItemSelected() reuses loadingDialog
        // for every row fetch.
        loadingDialog.setCanceledOnTouchOutside(false);
        saveDialog.setCanceledOnTouchOutside(false);
        followUpLayout.setVisibility(View.VISIBLE);
        refreshLayout.setOnRefreshListener(new RefreshListener(2,this));
        // Each control gets a FollowUpActionListener whose number picks its action: 1 for back, 2
        // for the header and 3 for more, while 0 is used for the add button in
        // setFloatingButton().
        backButton.setOnClickListener(new FollowUpActionListener(this,1));
        headerText = view.findViewById(R.id.textView5);
        headerText.setOnClickListener(new FollowUpActionListener(this,2));
        moreButton.setOnClickListener(new FollowUpActionListener(this,3));
    }

    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Loads only once, the first time the fragment is visible while getContext() is non-null. hasLoaded
        // is set even if the request fails, so later visibility changes do not retry.
        if(getContext() != null && visible && !this.hasLoaded) {
            this.loadFollowUps();
            this.hasLoaded = true;
        }
    }

    public final void loadFollowUps() {
        // A new dialog is made on each call and the same instance goes to both FollowUpListener
        // objects, so each load has its own progress indicator instead of sharing loadingDialog.
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Getting Followups...");
        progressDialog.show();
        FollowUpRequest request = new FollowUpRequest(this,followUpUrl,new FollowUpListener(this,progressDialog,1), new FollowUpListener(this,progressDialog,2),3);
        // Zero initial timeout with Volley's default retry count and backoff; with the default
        // HTTP stack the zero reaches HttpURLConnection, where it means no time limit.
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Null detaches the fragment from the button it held by removing that button's click listener
     * before forgetting it; a non-null button gets the add icon and a FollowUpActionListener with
     * action 0.
     */
    public final void setFloatingButton(FloatingActionButton floatingActionButton) {
        if (floatingActionButton == null) {
            if (this.addButton != null) {
                this.addButton.setOnClickListener(null);
            }
            this.addButton = null;
        } else {
            this.addButton = floatingActionButton;
            this.addButton.setImageResource(R.drawable.ic_add_black_24dp);
            this.addButton.setOnClickListener(new FollowUpActionListener(this,0));
        }
    }

    @Override
    public final void onItemSelected(int position) {
        // loadingDialog is shared across selections, so its title and message are set again on
        // each call.
        loadingDialog.setTitle("Retrieving data");
        loadingDialog.setMessage("Please Wait");
        // Cancelable lets the back key close the dialog. setCanceledOnTouchOutside(false) from onViewCreated()
        // still blocks outside touches.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        // ItemResponseListener is given the tapped position and this fragment; errors go to
        // FollowUpFragmentCallback with action 2. The retry policy below matches loadFollowUps().
        FollowUpRequest strRequest = new FollowUpRequest(this,ServerUrls.companyUrl + "getFollowUp.php",new app.core.ItemResponseListener(position,3,this), new FollowUpFragmentCallback(this,2),2);
        strRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strRequest);
    }

    // A long press on a row (FollowUpListViewHolder) asks for a comment on that follow-up and posts it
    // to newCommentUrl; the reply (FollowUpFragmentCallback 0, errors 1) is the refreshed list.
    public final void comment(int position) {
        // position must be a valid index into followUpItems or get() throws
        // IndexOutOfBoundsException; the item is captured now, so Send posts for this row even if
        // the list changes while the dialog is open.
        FollowUpItem item = (FollowUpItem) followUpItems.get(position);
        EditText input = new EditText(getContext());
        input.setHint("Comment");
        // A null Cancel listener just closes the dialog without sending anything.
        new AlertDialog.Builder(getContext()).setTitle("Comment on " + item.name).setView(input).setNegativeButton("Cancel", null)
                .setPositiveButton("Send", (dialog, which) -> {
                    // The comment text is read when Send is pressed, not when the dialog is built,
                    // and is sent together with the item's lead id, state and follow-up id.
                    FormRequest request = new FormRequest(this, newCommentUrl, new FollowUpFragmentCallback(this, 0), new FollowUpFragmentCallback(this, 1),
                            item.leadId, item.state, input.getText().toString(), item.fpId, 1);
                    request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(request);
                }).show();
    }

    @Override
    public final void onItemEdit(int position) {

    }
}
