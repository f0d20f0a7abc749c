package app.leads;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Shows the related-campaign container and the tag chips only while the campaign dropdown reads
 * exactly "RELATED". Any other text hides both.
 */
public final class RelationTypeListener implements AdapterView.OnItemClickListener {
    public final LeadsFragment fragment;
    public final LinearLayout relatedContainer;

    public RelationTypeListener(LeadsFragment fragment, LinearLayout relatedContainer) {
        this.fragment = fragment;
        this.relatedContainer = relatedContainer;

    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        LeadsFragment f = this.fragment;
        int visibility = 0;
        if(f.campaignDropdown.getText().toString().equals("RELATED")) {
            visibility = View.VISIBLE;
        }
        else {
            visibility = View.GONE;
        }

        // Both views always get the same visibility, so they toggle together.
        this.relatedContainer.setVisibility(visibility);
        f.tagsChipLayout.setVisibility(visibility);
    }
}
