/*
 * Caches the four text views of a listing-leads row and sends taps on the row to AppClickListener
 * with kind 12 and the adapter.
 */
package app.leads;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

public final class LeadCampaignViewHolder extends RecyclerView.ViewHolder {

    /**
     * Passed on to the click listener so a tap can reach the adapter's data.
     */
    public final MultiTypeAdapter adapter;
    public final TextView numberingText,titleText,typeText,categoryText;

    public LeadCampaignViewHolder(MultiTypeAdapter multiTypeAdapter, View itemView) {

        super(itemView);
        adapter = multiTypeAdapter;
        numberingText = itemView.findViewById(R.id.numbering_listingleadsitem);
        titleText = itemView.findViewById(R.id.textlistingleadsitem_title);
        typeText = itemView.findViewById(R.id.textlistingleadsitem_type);
        categoryText = itemView.findViewById(R.id.text_listingleadsitem_category);

        // Set once per holder, so it stays in place when the row is rebound.
        itemView.setOnClickListener(new AppClickListener(this,12,multiTypeAdapter));
    }

}
