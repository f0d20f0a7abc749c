package app.leads;

import com.qualator.nyumbalink.Agent_Profile;

/**
 * The app's main-thread runnables; kind picks the role: 11 moves the home media slideshow on
 * by one page (Agent_Profile), 12 filters the shown leads by the search text (SearchDebounceTask).
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object owner;

    public UiTask(int kind, Object owner) {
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
