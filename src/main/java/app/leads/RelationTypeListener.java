package app.leads;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Shows the relation layout only while the relation dropdown reads exactly "RELATED". Any other
 * text hides it.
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
        int visibility = 0;
        if(fragment.tagRelationDropdown.getText().toString().equals("RELATED")) {
            visibility = View.VISIBLE;
        }
        else {
            visibility = View.GONE;
        }

        // The caller passes the fragment's relationLayout, so both calls set the same view.
        this.relatedContainer.setVisibility(visibility);
        fragment.relationLayout.setVisibility(visibility);
    }
}
