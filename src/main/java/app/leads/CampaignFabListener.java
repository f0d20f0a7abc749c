/*
 * Handles the campaign screen's floating button: modes 0 and 1 do nothing, while any other mode
 * resets the host activity's fab, hides the zone layout and shows the empty view over an emptied
 * campaign list.
 */
package app.leads;

import android.animation.LayoutTransition;
import android.view.View;

import com.qualator.nyumbalink.Agent_Profile;

public final class CampaignFabListener implements View.OnClickListener {

    public final int mode;
    public final CampaignFragment owner;

    public CampaignFabListener(CampaignFragment fragment, int type){
        mode = type;
        owner = fragment;
    }

    public void onClick(View buttonView) {

        switch (mode) {
            case 0:
                break;

            case 1:
                break;

            default:
                ((Agent_Profile) owner.listener).setListingFab("buttonR");
                // Enabling CHANGING first lets the root layout animate the size change caused by
                // the visibility swaps below.
                owner.rootLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                owner.listingZoneLayout.setVisibility(View.GONE);
                owner.emptyLayout.setVisibility(View.VISIBLE);
                // Campaigns are cleared before notifyDataSetChanged() is called on the adapter.
                owner.campaigns.clear();
                owner.campaignAdapter.notifyDataSetChanged();
                break;
        }


    }
}
