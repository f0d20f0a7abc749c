package androidx.activity;

import app.leads.LeadsFragment;
import app.leads.SearchDebounceTask;

import com.qualator.nyumbalink.Agent_Profile;

/**
 * The app's runnables, merged by R8; kind picks the role: 11 moves the home media slideshow on
 * by one page (Agent_Profile), 12 filters the shown leads by the search text (SearchDebounceTask).
 */
public final class i_2 implements Runnable {
    public final int kind;
    public final Object owner;

    public i_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 11: {
                // After the last page the slideshow starts again at the first.
                if (Agent_Profile.sIndex == Agent_Profile.sPhotoCount) {
                    Agent_Profile.sIndex = 0;
                }
                Agent_Profile.sPager.setCurrentItem(Agent_Profile.sIndex++, true);
                return;
            }
            default: {
                SearchDebounceTask task = (SearchDebounceTask) owner;
                ((LeadsFragment) task.searchView.target).leadsAdapter.getFilter().filter(task.text);
            }
        }
    }
}
