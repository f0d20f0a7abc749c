/*
 * Click handler for Agent_Profile views whose type picks the action. Type 0 does nothing, and any
 * other type opens a ChangePasswordFragment as a dialog through the activity's support fragment
 * manager, with lockExit set to "no".
 */
package app.leads;

import android.os.Bundle;
import android.view.View;

import com.qualator.nyumbalink.Agent_Profile;

public final class ProfileClickListener implements View.OnClickListener {

    public final int type;
    public final Agent_Profile profile;

    public ProfileClickListener(Agent_Profile profile, int type) {
        this.type = type;
        this.profile = profile;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                return;
            default:
                profile.getClass();
                ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
                Bundle bundle = new Bundle();
                bundle.putString("lockExit", "no");
                changePasswordFragment.setArguments(bundle);
                changePasswordFragment.show(profile.getSupportFragmentManager(), "tag");
                return;
        }
    }
}
