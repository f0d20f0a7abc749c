/*
 * Shows a listing's specification details. onCreateView inflates the layout, and onViewCreated
 * binds the text views and the map button, then sends one ListingRequest to the server's
 * get_listing_info.php. The listing ID comes from the hosting activity's intent extra "listingID".
 * Two ListingInfoCallback objects built with this fragment, one given 2 and one given 3, receive
 * the reply and the error.
 */
package app.leads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import androidx.fragment.app.Fragment;
import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.ServerUrls;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A simple {@link Fragment} subclass.
 */
public class ListingSpecsFragment extends Fragment implements SpecsActionListener {
    public TextView townText;

    /**
     * Filled in onViewCreated; they stay null until then.
     */
    public TextView countryText, propertyText, categoryText, propertyTypeText, unitTypeText, landTitleText, countyText, addressText, websiteText;
    public RequestQueue requestQueue;
    /**
     * listingId holds the intent's "listingID" extra, or null when the intent has none.
     */
    public String listingId, latitude, longitude, title;
    public FloatingActionButton mapButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_fragment__listing_specs, container, false);
        return view;
    }

    @Override
    public final void onViewCreated( View view, Bundle savedInstanceState) {
        countryText = (TextView) view.findViewById(R.id.textcountryFragmentListingDetails);
        propertyText = (TextView)view.findViewById(R.id.textpropertyForFragmentListingDetails);
        categoryText= (TextView)view.findViewById(R.id.textcategoryFragmentListingDetails);
        propertyTypeText = (TextView) view.findViewById(R.id.textpropertyTypeFragmentListingDetails);
        unitTypeText=  (TextView) view.findViewById(R.id.textunitTypeFragmentListingDetails);
        landTitleText = (TextView) view.findViewById(R.id.textlandtitleNameFragmentListingDetails);
        townText = (TextView)view.findViewById(R.id.textTownFragmentListingDetails);
       countyText =  (TextView) view.findViewById(R.id.textCountyFragmentListingDetails);
        townText =  (TextView) view.findViewById(R.id.textTownFragmentListingDetails);
        addressText = (TextView)view.findViewById(R.id.textaddressFragmentListingDetails);
        websiteText=  (TextView) view.findViewById(R.id.textWebsiteLinkFragmentListingDetails);
        TextView zoneNameText = (TextView)view.findViewById(R.id.textZoneNameFragmentListingDetails);
        mapButton   =  (FloatingActionButton) view.findViewById(R.id.fabMapFragmentListingSpecs);

        // A new queue is built every time onViewCreated runs.
        requestQueue = Volley.newRequestQueue(this.getContext());
        listingId = this.getActivity().getIntent().getStringExtra("listingID");
        // The fragment, the URL, the reply callback, the error callback and the value 1 are all
        // handed to ListingRequest.
        ListingRequest listingsRequest = new ListingRequest(this, ServerUrls.companyUrl + "get_listing_info.php",
                // On data replied
                new ListingInfoCallback(this, 2),
                // On a potential Error
                new ListingInfoCallback(this, 3),1);
        // Queuing starts the request on Volley's worker threads; its callbacks are delivered later
        // on the main thread.
        requestQueue.add(listingsRequest);
    }

    @Override
    public final void onSpecSelected(int itemPosition) {

    }

    @Override
    public final void onSpecEdit(int itemPosition) {
        throw null;
    }
}
