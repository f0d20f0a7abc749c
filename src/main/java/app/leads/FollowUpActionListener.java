package app.leads;

import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.ServerUrls;

import java.util.Collections;

import sorting.ItemComparator;

public final class FollowUpActionListener implements View.OnClickListener {


    public final FollowUpFragment fragment;

    public final int mode;

    public FollowUpActionListener(FollowUpFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }


    @Override
    public void onClick(View v) {
        // Mode 0 does nothing, 1 returns to the lead view, 2 toggles the sort, and any other value
        // loads the next page.
        switch (mode) {
            // The offset is static, so every FollowUpFragment shares it. It moves 100 per click,
            // e.g. 0, 100, 200.
            default:
                // Advance the paging offset and show the loading dialog
                FollowUpFragment.followUpLimit += 100;
                fragment.saveDialog.show();

                // Request the next batch of follow-up items
                StringRequest postRequest = new FollowUpRequest(fragment, ServerUrls.companyUrl+"getnextFollowUps.php",
                        new FollowUpFragmentCallback(fragment,4), new FollowUpFragmentCallback(fragment,5), 0);

                postRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                fragment.requestQueue.add(postRequest);
                break;
            case 0:
                break;

            case 1:
                fragment.listingNameView.setVisibility(View.GONE);
                fragment.fragmentTitleLayout.setVisibility(View.GONE);
                fragment.followUpLayout.setVisibility(View.GONE);
                fragment.originalTitleLayout.setVisibility(View.VISIBLE);
                fragment.leadLayout.setVisibility(View.VISIBLE);
                fragment.leadLayout.requestLayout();
                // The items are cleared without notifying the adapter here.
                fragment.followUpItems.clear();
                fragment.backButton.setVisibility(View.GONE);


                break;

            case 2:
                try {
                    // sortAscending serves as the sort direction. When it is true, the list is
                    // sorted ascending and it flips to false, so each click alternates the order.
                    // If followUpAdapter is null, the catch swallows the exception, but the list
                    // has already been re-sorted.
                    if (fragment.sortAscending) {
                        // Sort the follow-up items in ascending order
                        Collections.sort(fragment.followUpItems, new ItemComparator(7));
                        // Update the sort indicator icon
                            fragment.headerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less_white_quiet_24dp, 0);
                        fragment.sortAscending = false;
                    } else {
                        // Sort the follow-up items in descending order
                        Collections.sort(fragment.followUpItems, Collections.reverseOrder(new ItemComparator(7)));
                        // Update the sort indicator icon
                            fragment.headerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_white_quiet_24dp, 0);
                        fragment.sortAscending = true;
                    }
                    // Set the sorted list to the FollowUpListAdapter
                    fragment.followUpAdapter.items = fragment.followUpItems;
                    // Notify the adapter that the dataset has changed
                    fragment.followUpAdapter.notifyDataSetChanged();
                }
                catch (NullPointerException npe) {
                    // ignored
                }


                break;





        }

    }
}
