/*
 * Reacts to page selection in a ViewPager in one of two ways chosen by mode. Mode 0 only records
 * the selected index in the static Agent_Profile.sIndex. Any other mode treats owner as the
 * AgentLoadCallback that built the tabs and moves the profile's shared floating button. On pages 0
 * and 1 it gives the button to the fragment for that page and clears it from the others; on later
 * pages it only hides the button.
 */
package app.leads;

import androidx.viewpager.widget.ViewPager;

import com.qualator.nyumbalink.Agent_Profile;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final int mode;
    /**
     * Outside mode 0 this must be an AgentLoadCallback, or the cast in onPageSelected throws
     * ClassCastException.
     */
    public final Object owner;

    public TabPageChangeListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;

    }

    /**
     * Scroll progress and scroll state are ignored; only the final selection is handled.
     */
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    // Page selected
    @Override
    public final void onPageSelected(int pos) {
        switch(this.mode) {
            case 0: {
                Agent_Profile.sIndex = pos;
                return;
            }
            default: {
                AgentLoadCallback caller = (AgentLoadCallback) this.owner;
                // Page 0 gives the button to the listing fragment: the add action while its back
                // action is not shown, the back action once it is. The other fragments get null.
                if(pos == 0) {
                    caller.profile.actionButton.hide();
                    Agent_Profile profile = caller.profile;
                    if(profile.accessLevel.equals("0")) {
                        profile.accessLevel.equals("1");
                    }

                    if(!profile.listingBackShown) {
                        profile.actionButton.hide();
                        profile.followUpFragment.setFloatingButton(null);
                        profile.leadsFragment.showAddFab(null);
                        profile.campaignFragment.setAddFabAction(profile.actionButton);
                    }

                    else {
                        profile.actionButton.show();
                        profile.followUpFragment.setFloatingButton(null);
                        profile.leadsFragment.showAddFab(null);
                        profile.campaignFragment.setBackFabAction(profile.actionButton);
                    }
                }
                else if(pos == 1) {
                    Agent_Profile profile = caller.profile;
                    boolean rejected = profile.leadsBackShown;
                    profile.actionButton.show();
                    profile.followUpFragment.setFloatingButton(null);
                    profile.campaignFragment.setAddFabAction(null);
                    LeadsFragment leadsFragment = profile.leadsFragment;
                    FloatingActionButton button = profile.actionButton;
                    if(!rejected) {
                        leadsFragment.showAddFab(button);
                    }
                    else {
                        leadsFragment.showBackFab(button);
                    }
                }
                else {
                    // Pages 2 and 3 only hide the button, leaving each fragment with whatever the
                    // last page-0 or page-1 selection gave it.
                    caller.profile.actionButton.hide();
                }
            }
        }
    }
}
