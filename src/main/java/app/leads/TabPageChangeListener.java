package app.leads;

import androidx.viewpager.widget.ViewPager;

import com.qualator.nyumbalink.Agent_Profile;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Only page selection does anything. Mode 0 stores the index in Agent_Profile.sIndex. Any other
 * mode needs the owner to be an AgentLoadCallback and rebinds the shared floating action button.
 */
public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final int mode;
    public final Object owner;

    public TabPageChangeListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;

    }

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
                // Page 0 gives the button to the listing helper: the add action while not
                // accepted, the back action once accepted. The other helpers get null.
                if(pos == 0) {
                    caller.profile.actionButton.hide();
                    Agent_Profile profile = caller.profile;
                    if(profile.accessLevel.equals("0")) {
                        profile.accessLevel.equals("1");
                    }

                    if(!profile.accepted) {
                        profile.actionButton.hide();
                        profile.fieldHelper.setFloatingButton(null);
                        profile.commissionHelper.showAddFab(null);
                        profile.actionButtonHelper.setAddFabAction(profile.actionButton);
                    }

                    else {
                        profile.actionButton.show();
                        profile.fieldHelper.setFloatingButton(null);
                        profile.commissionHelper.showAddFab(null);
                        profile.actionButtonHelper.setBackFabAction(profile.actionButton);
                    }
                }
                else if(pos == 1) {
                    Agent_Profile profile = caller.profile;
                    boolean rejected = profile.rejected;
                    profile.actionButton.show();
                    profile.fieldHelper.setFloatingButton(null);
                    profile.actionButtonHelper.setAddFabAction(null);
                    LeadsFragment leadsFragment = profile.commissionHelper;
                    FloatingActionButton button = profile.actionButton;
                    if(!rejected) {
                        leadsFragment.showAddFab(button);
                    }
                    else {
                        leadsFragment.showBackFab(button);
                    }
                }
                else {
                    caller.profile.actionButton.hide();
                }
            }
        }
    }
}
