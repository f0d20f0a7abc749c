/*
 * Holds the views of one spec row in a ListingItemAdapter list and wires up its two tap targets. A
 * tap on the row goes to ItemClickListener mode 0 and a tap on the icon goes to mode 1, and both
 * listeners are given this holder.
 */
package app.leads;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

public final class SpecsViewHolder extends RecyclerView.ViewHolder {
    public final TextView numberingText;
    public final TextView typeText;
    public final TextView nameText;
    public final TextView specsNumberText;
    public final ImageView iconView;
    public final TextView moreDetailsText;
    public final LinearLayout itemLayout;
    public final LinearLayout rootLayout;
    public final ListingItemAdapter owner;

    public SpecsViewHolder(ListingItemAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;

        numberingText = (TextView) itemView.findViewById(R.id.numbering_listingSpecs);
        typeText = (TextView) itemView.findViewById(R.id.specs_type);
        nameText = (TextView) itemView.findViewById(R.id.specs_name);
        specsNumberText = (TextView) itemView.findViewById(R.id.specs_number);
        iconView = (ImageView) itemView.findViewById(R.id.imageIcon_listingSpecs);
        moreDetailsText = (TextView) itemView.findViewById(R.id.textMoreDetailsListingSpecsItem);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.layoutListingSpecItem);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.rootlayoutlistingSpecsItem);

        itemView.setOnClickListener(new ItemClickListener(this,0));
        // The icon has its own click listener, so a tap on it is handled there and does not also
        // fire the row's listener.
        iconView.setOnClickListener(new ItemClickListener(this,1));
    }

}
