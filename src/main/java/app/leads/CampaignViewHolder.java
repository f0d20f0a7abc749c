/*
 * Caches the views of one campaign row in MultiTypeAdapter's list and wires its clicks. The
 * constructor looks up every text and image view once, so binding code can set them without
 * searching the layout again, and keeps the adapter that created it.
 */
package app.leads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

/**
 * Campaign {@link RecyclerView.ViewHolder} class
 */
public final class CampaignViewHolder extends RecyclerView.ViewHolder {
    public final TextView numberingText, campaignTypeText, campaignNameText, leadsCountText,
            availableUnitsText, bookedUnitsText, soldUnitsText, blockedUnitsText, pendingUnitsText;
    public final ImageView editImage;
    /**
     * Adapter that built this holder; set once in the constructor.
     */
    public final MultiTypeAdapter owner;

    /**
     * Default {@link CampaignViewHolder} constructor
     * @param parentAdapter parent {@link MultiTypeAdapter} instance
     * @param view item view of {@link CampaignViewHolder}
     */
    public CampaignViewHolder(MultiTypeAdapter parentAdapter, View view) {
        super(view);
        owner = parentAdapter;
        numberingText = view.findViewById(R.id.numbering_campaign);
        campaignTypeText = view.findViewById(R.id.textcamp_type);
        campaignNameText = view.findViewById(R.id.textcamp_name);
        leadsCountText = view.findViewById(R.id.text_leads_no);
        editImage = view.findViewById(R.id.imgEditListings);
        availableUnitsText = view.findViewById(R.id.textTotalAvailableUnitsC);
        bookedUnitsText = view.findViewById(R.id.textTotalBookedUnitsC);
        soldUnitsText = view.findViewById(R.id.textTotalSoldUnitsC);
        blockedUnitsText = view.findViewById(R.id.textTotalBlockedUnitsC);
        pendingUnitsText = view.findViewById(R.id.textTotalPendingUnitsC);
        // The whole row gets ListItemClickListener code 0 and the edit image code 1, each bound to
        // this holder; both are attached once here and stay with the holder when it is recycled.
        view.setOnClickListener(new ListItemClickListener(this, 0));
        editImage.setOnClickListener(new ListItemClickListener(this, 1));
}
}
