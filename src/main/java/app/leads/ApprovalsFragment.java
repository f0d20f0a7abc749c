/*
 * Shows the signed-in agent's approval tasks in a list, fetching them on first becoming visible
 * and again on each pull-to-refresh. onViewCreated must run before any load because it creates the
 * request queue and the list that loadApprovals and onItemSelected use. Each load shows a progress
 * dialog and posts a mode-4 API request whose response and error both go to an
 * ApprovalsLoadListener holding that dialog. Tapping a row opens the task's details screen with
 * the task id, the agent id from the host activity and the row's role.
 */
package app.leads;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.qualator.nyumbalink.ServerUrls;
import com.qualator.nyumbalink.Agent_Profile;
import com.qualator.nyumbalink.ApprovalsDetails;
import com.qualator.nyumbalink.R;

import java.util.ArrayList;

public class ApprovalsFragment extends Fragment implements ApprovalsHost {

    public ArrayList approvalsList;
    public RecyclerView approvalsRecycler;
    public SwipeRefreshLayout swipeRefresh;
    public MultiTypeAdapter approvalsAdapter;
    public Agent_Profile agentProfile;
    public View approvalsView;
    public RequestQueue requestQueue;

    /**
     * Set only after the first visible load, so switching back to the tab does not refetch;
     * pull-to-refresh still reloads.
     */
    public boolean loaded = false;

    public final String approvalsUrl = ServerUrls.companyUrl+"get_Approvals.php";

    public static final int DEFAULT_TYPE = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        approvalsView = inflater.inflate(R.layout.fragment_approvals, container, false);
        return approvalsView;
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        approvalsRecycler = (RecyclerView) view.findViewById(R.id.recyclerviewApprovals);
        approvalsRecycler.setHasFixedSize(true);
        approvalsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        approvalsList = new ArrayList<>();

        // The host activity must be an Agent_Profile; any other host throws ClassCastException
        // here.
        agentProfile = (Agent_Profile) getActivity();

        requestQueue = Volley.newRequestQueue(getContext());

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.rootlayoutFragmentApprovals);
        swipeRefresh.setOnRefreshListener(() -> {

            loadApprovals();
            // The swipe spinner stops as soon as the request is queued, and the progress dialog
            // shows the wait instead.
            swipeRefresh.setRefreshing(false);});

    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // If getContext() is null nothing loads and loaded stays false, so a later call can still trigger
        // the first load.
        if (getContext() != null) {
            if (isVisibleToUser && !loaded){
                loadApprovals();
                loaded = true;
            }
        }

    }

    public final void loadApprovals(){

        ProgressDialog mprogressDialog = new ProgressDialog(getContext());
        mprogressDialog.setMessage("Getting Tasks...");
        mprogressDialog.show();

        ApiRequest approvalsRequest = new ApiRequest(this,
                approvalsUrl,
                new ApprovalsLoadListener(this,mprogressDialog),
                new ApprovalsLoadListener(this,mprogressDialog),
                4);



        // Uses a zero-millisecond initial timeout with the library's default retry count and
        // backoff multiplier.
        approvalsRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(approvalsRequest);
    }

    // A task row was tapped: open its details.
    public final void onItemSelected(int position) {
        // The position indexes approvalsList directly, so the list must hold ApprovalItem entries
        // in the same order as the rows.
        ApprovalItem item = (ApprovalItem) approvalsList.get(position);
        Intent intent = new Intent(getContext(), ApprovalsDetails.class);
        intent.putExtra("task_id", item.taskId);
        intent.putExtra("agent_id", agentProfile.agentId);
        intent.putExtra("role", item.role);
        startActivity(intent);
    }



}
