/*
 * Forwards a tap on a campaign row to the adapter's extra object, cast to ItemClickCallbacks, as
 * either a selection or an edit of that row's position.
 */
package app.leads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ListItemClickListener implements View.OnClickListener {

    public final CampaignViewHolder holder;
    public final int action;

    public ListItemClickListener(CampaignViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 selects the item, and any other value opens it for editing.
        switch (action) {
            case 0:
                // Nothing happens when no callback object is set, or when the holder is no longer
                // bound to a position, such as while its item is being removed.
                if (holder.owner.extra != null) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ((ItemClickCallbacks) holder.owner.extra).onItemSelected(position);
                    }
                }
                break;
            default:
                if (holder.owner.extra != null) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ((ItemClickCallbacks) holder.owner.extra).onItemEdit(position);
                    }
                }
                break;
        }
    }

}
