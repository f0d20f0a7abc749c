/*
 * Handles taps on a spec row of a ListingItemAdapter and forwards them to the adapter's extra
 * object as a SpecsActionListener. Action 0 selects the tapped row and redraws the list with that
 * row as the expanded one; any other action asks the listener to edit that row.
 */
package app.leads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements View.OnClickListener {
    public final int action;
    public final SpecsViewHolder holder;

    public ItemClickListener(SpecsViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0 : {
                // Nothing happens while the adapter has no extra set; when it is set, it must be a
                // SpecsActionListener or the cast throws.
                if (this.holder.owner.extra != null) {
                    int position = this.holder.getAdapterPosition();
                    // NO_POSITION is skipped, so the listener never receives that index.
                    if (position != RecyclerView.NO_POSITION) {
                        ListingItemAdapter adapter = this.holder.owner;
                        ((SpecsActionListener) adapter.extra).onSpecSelected(position);
                        // expandedPosition is stored before notifyDataSetChanged(), so the redraw sees the new
                        // selection.
                        adapter.expandedPosition = position;
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
        }
        // Every non-zero action takes this edit path, with the same null and NO_POSITION guards
        // but no redraw.
        if (this.holder.owner.extra != null) {
            int position = this.holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                ((SpecsActionListener) this.holder.owner.extra).onSpecEdit(position);
            }
        }
    }
}
