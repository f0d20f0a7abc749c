/*
 * Shows the agent's listings as campaign rows and switches between emptyLayout and
 * listingZoneLayout. onAttach binds the host as listener. onViewCreated then builds both lists,
 * shows a progress dialog and queues a zones request whose listeners receive the fragment and that
 * dialog. showZones later turns the stored response into CampaignItem rows. Row taps open the
 * listing or its specs, the floating button is switched between add and back actions, and zones
 * returned under request code 1 are saved into the campaign slots shared with the host.
 */
package app.leads;

import android.animation.LayoutTransition;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.google.android.material.snackbar.Snackbar;
import com.qualator.nyumbalink.Agent_Profile;
import com.qualator.nyumbalink.ListingSpecsActivity;
import com.qualator.nyumbalink.Listing_Info;
import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.ServerUrls;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 	<code>Fragment</code> showing the agent's listings and listing zones
*/

public class CampaignFragment extends Fragment implements ItemClickCallbacks, CampaignMarker {

	/**
	 * Set in onAttach() from getActivity(); showZones also casts it to Agent_Profile, so the host must be both.
	 */
	public CampaignFragmentListener listener;

	public RecyclerView campaignList, listingZoneList;
	public MultiTypeAdapter campaignAdapter, listingZoneAdapter;
	/**
	 * Backs campaignAdapter, and onItemSelected and onItemEdit index it with the adapter position,
	 * so rows and entries must stay in the same order.
	 */
	public ArrayList<CampaignItem> campaigns;
	public ArrayList listingZones;
	public Agent_Profile agentProfile;
	public RequestQueue requestQueue;
	public FloatingActionButton actionFab;
	public LinearLayout emptyLayout, rootLayout;
	public RelativeLayout listingZoneLayout;
	/**
	 * onViewCreated() replaces this with agentProfile.campaignSlots, and onActivityResult() writes index 4, so that array
	 * needs at least five slots.
	 */
	public String[] campaignSlots = { "" };
	public Bundle savedState;

	public final String url = ServerUrls.companyUrl + "get_zones.php";
	/**
	 * Raw body that showZones parses; it must hold a JSON object with a "project_name" array by
	 * the time showZones runs.
	 */
	public String response = "";


	//Fills the campaign list from the zones response and shows it
	public static void showZones(CampaignFragment fragment) {
		// Any JSONException, including a key missing from any project, ends the loop. Rows already
		// appended stay in campaigns, but no new adapter is built, and the panel switch below
		// still runs.
		try {
			JSONArray projects = new JSONObject(fragment.response).getJSONArray("project_name");
			for (int i = 0; i < projects.length(); i++) {
				JSONObject project = projects.getJSONObject(i);
				String title = project.getString("li_title");
				String type = project.getString("li_type");
				String category = project.getString("li_category");
				String listingId = project.getString("listing_id");
				// The values of these reads are discarded, yet each one still throws if its key is
				// absent, so a project must carry all of these keys to be added.
				project.getString("li_for");
				project.getString("li_units");
				project.getString("li_total");
				project.getString("li_countrycode");
				project.getString("li_town");
				project.getString("li_county");
				project.getString("li_latitude");
				project.getString("li_longtude");
				String available = project.getString("total_available");
				String bookings = project.getString("total_bookings");
				String sold = project.getString("total_sold");
				String blocked = project.getString("total_blocked");
				String pending = project.getString("total_pending");
				String name = project.getString("name");
				ArrayList<CampaignItem> list = fragment.campaigns;
				// Row numbers continue from the list's current size: with two rows already
				// present, the next row is numbered "3".
				list.add(new CampaignItem(String.valueOf(list.size() + 1), title, type, category, listingId,
						fragment.agentProfile.accessLevel, available, bookings, blocked, sold, name, pending));
			}
			fragment.campaignAdapter = new MultiTypeAdapter(fragment.getContext(), fragment.campaigns, 1);
			fragment.campaignList.setAdapter(fragment.campaignAdapter);
			// The adapter gets a link back to this fragment only when there is at least one row.
			if (!fragment.campaigns.isEmpty()) {
				fragment.campaignAdapter.extra = fragment;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after success and failure alike, so the panels switch even when no rows were
		// parsed.
		fragment.rootLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
		fragment.emptyLayout.setVisibility(View.GONE);
		fragment.listingZoneLayout.setVisibility(View.VISIBLE);
		((Agent_Profile) fragment.listener).showButton("buttonX");
	}


	/**
	 * Inflates the campaign layout
	 *
	 * @param inflater  inflater that reads xml layout
	 * @param container parent layout
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.campaign_fragment, container, false);
	}


	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Drops the reference to the floating button so the destroyed fragment no longer holds it.
		actionFab = null;
	}

	/**
	 * Sets up the lists and requests the zones
	 *
	 * @param view the fragment's view
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {

		campaignList = view.findViewById(R.id.recyclerviewcampaign);
		campaignList.setHasFixedSize(true);
		campaignList.setLayoutManager(new LinearLayoutManager(getContext()));
		// A fresh list is made each time the view is created, so showZones numbers rows from 1
		// again.
		campaigns = new ArrayList<>();
		FloatingActionButton campaignFab = view.findViewById(R.id.fabCampaign);
		TextView zoneTitle = view.findViewById(R.id.textProjectZoneTitle);
		listingZoneLayout = view.findViewById(R.id.layoutAboveListingZonr);
		listingZoneList = view.findViewById(R.id.recyclerviewListingZone);
		listingZoneList.setHasFixedSize(true);
		listingZoneList.setLayoutManager(new LinearLayoutManager(getContext()));
		listingZones = new ArrayList<>();
		emptyLayout = view.findViewById(R.id.layoutListingZones);
		rootLayout = view.findViewById(R.id.rootlayoutCampaignFragment);
		// The host must be an Agent_Profile; this cast, and the campaignSlots read below, throw
		// otherwise.
		agentProfile = (Agent_Profile) getActivity();
		requestQueue = Volley.newRequestQueue(getContext());
		// Shares the activity's array rather than copying it, so writes to campaignSlots show in
		// agentProfile.campaignSlots.
		campaignSlots = agentProfile.campaignSlots;
		savedState = getArguments();

		// The dialog is handed to both the success and the error listener of the request below.
		ProgressDialog dialog = new ProgressDialog(getContext());
		dialog.setMessage("Getting...");
		dialog.show();

		//Request for the zones
		ApiRequest request = new ApiRequest(CampaignFragment.this, url, new ZoneLoadListener(CampaignFragment.this, dialog), new ZoneLoadListener(CampaignFragment.this, dialog), 5);
		request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(request);

		SplashTimer splashScreenThread = new SplashTimer();
    splashScreenThread.start();
	}


	//Sets the fab to the add action
	public final void setAddFabAction(FloatingActionButton fab) {
		// Null detaches the click listener from the current button and forgets that button.
		// Otherwise the given button takes the add icon and a CampaignFabListener of kind 1,
		// replacing any earlier listener on it.
		if (fab == null) {
			if (actionFab != null)
				actionFab.setOnClickListener(null);
			actionFab = null;
		} else {
			actionFab = fab;
			actionFab.setImageResource(R.drawable.ic_add_black_24dp);
			actionFab.setOnClickListener(new CampaignFabListener(CampaignFragment.this, 1));
		}
	}

	//Sets the fab to the back action
	public final void setBackFabAction(FloatingActionButton fab) {
		// Works like setAddFabAction, but with the back arrow and listener kind 2.
		if (fab == null) {
			if (actionFab != null)
				actionFab.setOnClickListener(null);
			actionFab = null;
		} else {
			actionFab = fab;
			actionFab.setImageResource(R.drawable.ic_arrow_back_black_24dp);
			actionFab.setOnClickListener(new CampaignFabListener(CampaignFragment.this, 2));
		}
	}


	@Override
	public final void onItemSelected(final int position) {
		// Counts as connected only when an active network exists and reports both available and
		// connected. With no active network the check is false rather than throwing.
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnected = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
		if (isConnected) {
			//Get the listingId clicked
			CampaignItem item = campaigns.get(position);
			String listingId = item.listingId;
			Intent startListingActivity = new Intent(getContext(), Listing_Info.class);
			startListingActivity.putExtra("listing_name", item.name);
			startListingActivity.putExtra("listing_type", item.type);
			startListingActivity.putExtra("listingID", listingId);
			startListingActivity.putExtra("agentID", agentProfile.agentId);
			startListingActivity.putExtra("accessLevel", agentProfile.accessLevel);
			startActivity(startListingActivity);
		} else {
			// Without a connection nothing is opened; the snackbar's OK action uses
			// CampaignFabListener kind 0.
			Snackbar s = Snackbar.make(rootLayout, "Make Sure You Have Internet Connection", Snackbar.LENGTH_LONG);
			s.setAction("OK", new CampaignFabListener(CampaignFragment.this, 0));
			s.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
			s.show();
		}
	}

	@Override
	public final void onItemEdit(int position) {
		// Unlike onItemSelected, this opens the specs screen without checking connectivity and
		// passes no type or access level.
		final CampaignItem item = campaigns.get(position);
		// The edit icon opens the listing's specs
		Intent specs = new Intent(getContext(), ListingSpecsActivity.class);
		specs.putExtra("listingID", item.listingId);
		specs.putExtra("listing_name", item.name);
		specs.putExtra("agentID", agentProfile.agentId);
		startActivity(specs);
	}


	//Shows the listing zones once the projects are returned
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK, so cancelled or other results are ignored.
		if (resultCode != -1) return;
		switch (requestCode) {
			case 1:
				String message = data.getStringExtra("message");
				try {
					// For request code 1, data must be non-null. Its "message" extra must parse as
					// a JSON object with a "projects" object; if parsing fails, the slot and the
					// layouts are left as they were.
					JSONObject jsonObject = new JSONObject(data.getStringExtra("message"));
					JSONObject zoneObject = jsonObject.getJSONObject("projects");
					String zones = zoneObject.toString();
					// The zones are stored as the JSON text of the "projects" object, not as
					// parsed values.
					campaignSlots[4] = zones;
					//Transitions the layout to show the listing zones
					rootLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
					// This is the reverse of showZones: listingZoneLayout is hidden and
					// emptyLayout shown.
					listingZoneLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		try {
			// A host that does not implement CampaignFragmentListener fails here with a
			// ClassCastException carrying a user-facing message, so the fragment cannot attach.
			listener = (CampaignFragmentListener) getActivity();
		} catch (ClassCastException e) {
			throw new ClassCastException("Error in retrieving data. Please try again");
		}
	}


}
