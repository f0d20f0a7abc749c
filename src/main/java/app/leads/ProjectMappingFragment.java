/*
 * Shows a project's units in a three-column grid with per-state counters, and lets an agent start
 * booking an available unit. onViewCreated builds the views and two request queues, then starts
 * the first load. loadSales clears the lists and counters and posts a mode-7 API request whose
 * success and error go to ProjectMappingCallback modes 0 and 1. Tapping a unit whose status is 1
 * checks connectivity and asks the server whether it is bookable, on a queue of its own. The host
 * must implement ProjectMappingHost, and a result for request code 2 reloads both this grid and
 * the host's clients list.
 */
package app.leads;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.qualator.nyumbalink.ServerUrls;
import com.qualator.nyumbalink.Listing_Info;
import com.qualator.nyumbalink.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class ProjectMappingFragment extends Fragment implements EmptyMarker {

    public ArrayList listings;
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    public ProjectMappingHost listener;
    public MultiTypeAdapter salesAdapter;
    public RecyclerView salesRecycler;
    public Bundle arguments;
    public JSONArray jsonSales;
    public AutoCompleteTextView floorSpinner;
    public RequestQueue requestQueue;

    /**
     * Only bookability checks go through this queue; the sales load uses requestQueue.
     */
    public RequestQueue bookingQueue;
    public ProgressDialog progressDialog;
    public TextView floorNameText;
    public TextView availableText,bookingsText,soldText,blockedText,pendingText;
    public ArrayList filteredSales;

    /**
     * Per-state unit tallies; loadSales sets all five to zero before each request.
     */
    public int availableCount=0,bookingsCount=0,soldCount=0,blockedCount=0,pendingCount=0;


    public String[] floorNames;
    public String selectedState = "a";


    public final String salesUrl=ServerUrls.companyUrl + "project_sales_test.php";
    public final String unitBookableUrl = ServerUrls.companyUrl + "unit_bookable.php";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_fragment__sales,container,false);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        listings = new ArrayList();
        filteredSales = new ArrayList();
        requestQueue = Volley.newRequestQueue(getContext());
        bookingQueue = Volley.newRequestQueue(getContext());
        salesRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_Sales);
        salesRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The fragment must be created with arguments; a null bundle throws on the next line.
        arguments = getArguments();
        arguments.getString("access_level");

        floorSpinner = (AutoCompleteTextView) view.findViewById(R.id.spinnerlll);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCanceledOnTouchOutside(false);

        floorNameText = (TextView) view.findViewById(R.id.text_floorname);

        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);


        availableText = (TextView) view.findViewById(R.id.text_available_sales);
        bookingsText = (TextView) view.findViewById(R.id.text_bookings_sales);
        soldText = (TextView) view.findViewById(R.id.text_sold_sales);
        blockedText = (TextView) view.findViewById(R.id.text_blocked_sales);
        pendingText = (TextView) view.findViewById(R.id.text_pending_sales);


        // Mode 8 of the shared adapter, backed by the same listings list that loadSales clears.
        salesAdapter = new MultiTypeAdapter(getContext(), listings,8);


        loadSales();

        floorSpinner.setOnItemClickListener(new DropdownPickListener(2, this));

    }

    public final void loadSales(){

        availableCount=0;
        blockedCount=0;
        bookingsCount=0;
        soldCount=0;
        pendingCount=0;
        // Back press can cancel the dialog but a touch outside it cannot, as set in onViewCreated.
        progressDialog.show();
        listings.clear();
        filteredSales.clear();
        // The grid drops the cleared units at once, so a tap on one cannot index the empty list.
        salesAdapter.notifyDataSetChanged();



        ApiRequest listingRequest = new ApiRequest(this,
                salesUrl,
                new ProjectMappingCallback(this, 0),
                new ProjectMappingCallback(this, 1), 7
        );
        // Uses a zero initial timeout with the library's default retries and backoff.
        listingRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(listingRequest);
    }

    public final void onSaleItemClicked(int position){
        // status.equals throws if the unit has no status, so every SaleItem needs one.
        SaleItem salesItem = (SaleItem) listings.get(position);
        Toast.makeText(getContext(), salesItem.name + " Selected", Toast.LENGTH_SHORT).show();


                    // Only status 1 can be booked; status 6 and every other value show the same
                    // not-available toast.
                    if (salesItem.status.equals("1")){

                        ConnectivityManager connectivityManager =(ConnectivityManager) getActivity()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        boolean connected = false;

                        // The active network must exist, report available and report connected,
                        // and getActiveNetworkInfo is queried again for each check.
                        if (connectivityManager.getActiveNetworkInfo() != null &&
                                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                                connectivityManager
                                        .getActiveNetworkInfo()
                                        .isConnected()){
                            connected = true;
                        }
                        if (connected){
                            //fetch unit id and check if bookable
                            SubmitRequest unitBookRequest = new SubmitRequest(this,
                                    unitBookableUrl,
                                    new TaggedHolder(this,2,salesItem),
                                    new ProjectMappingCallback(this, 2),
                                    salesItem.unitId, 1);
                            bookingQueue.add(unitBookRequest);

                        }else {
                            Toast.makeText(getActivity(), "Make sure you have internet connection!", Toast.LENGTH_SHORT).show();
                        }



                    } else if (salesItem.status.equals("6")) {
                        Toast.makeText(getContext(), "Unit not available", Toast.LENGTH_SHORT).show();

                    }else {
                        Toast.makeText(getContext(), "Unit not available", Toast.LENGTH_SHORT).show();
                    }



    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ProjectMappingHost; attaching to any other context throws at once.
        if (context instanceof ProjectMappingHost) {
            listener =(ProjectMappingHost) context;
        } else {
            throw new RuntimeException(context + " must implement FragmentAListener");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 2 refreshes. The host is then cast to Listing_Info, so any other host
        // throws ClassCastException here.
        if (requestCode == 2) {
            loadSales();
            Listing_Info listingInfo = (Listing_Info) listener;
            listingInfo.clientsFragment.loadClients();


        }
    }

}
