/*
 * Returns a Specific_FollowUp activity from its follow-up view to its lead view on click. It hides
 * the listing name, fragment title, follow-up layout and back button, shows the original title and
 * lead layouts again, and empties the activity's followUpItems list.
 */
package app.leads;

import android.view.View;

import com.qualator.nyumbalink.Specific_FollowUp;

public final class FollowUpResetListener implements View.OnClickListener {

    public final Specific_FollowUp activity;

    public FollowUpResetListener(Specific_FollowUp activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.listingNameText.setVisibility(View.GONE);
        activity.fragmentTitleLayout.setVisibility(View.GONE);
        activity.followUpLayout.setVisibility(View.GONE);

        activity.originalTitleLayout.setVisibility(View.VISIBLE);
        activity.leadLayout.setVisibility(View.VISIBLE);
        activity.leadLayout.requestLayout();

        // The list is emptied whenever the follow-up view is left.
        activity.followUpItems.clear();
        activity.backButton.setVisibility(View.GONE);
    }

}
