/*
 * Handles taps on a sale row in the project mapping list, casting the adapter's extra object to
 * ProjectMappingFragment and using it as the target. Action 0 opens a client details dialog for
 * the tapped sale. Every other action passes the row position to the fragment's onSaleItemClicked.
 * No case acts when the extra object is null or the holder has no adapter position.
 */
package app.leads;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ClientRowClickListener implements View.OnClickListener {

    public final SaleViewHolder holder;
    /**
     * Set at construction; 0 selects the dialog path, and any other value selects the
     * onSaleItemClicked path.
     */
    public final int action;

    public ClientRowClickListener(SaleViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                if (holder.owner.extra != null) {
                    // NO_POSITION is returned when the holder is not bound to an item, for example
                    // while its item is being removed, so the tap is ignored then.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // The cast assumes the adapter's listener is a ProjectMappingFragment.
                        ProjectMappingFragment fragment = (ProjectMappingFragment) holder.owner.extra;
                        // The listings index must match the adapter position and hold a SaleItem
                        // there; status must be non-null for the check below.
                        SaleItem sale = (SaleItem) fragment.listings.get(position);
                        // sales with status "7" open no clients dialog
                        if (!sale.status.equals("7")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("unit_id", sale.unitId);
                            bundle.putString("hs_value", sale.hsValue);
                            bundle.putString("client_name", sale.clientName);
                            // The fragment's own arguments are passed on under new keys: agent_id
                            // becomes user_id, and on the next lines listing_id becomes
                            // project_id.
                            bundle.putString("user_id", fragment.arguments.getString("agent_id"));
                            // the sale screen's extras, for the dialog's Edit Plan button
                            bundle.putString("project_id", fragment.arguments.getString("listing_id"));
                            bundle.putString("project_name", fragment.arguments.getString("project_name"));
                            bundle.putString("unit_name", sale.name);
                            bundle.putString("unit_value", sale.value);
                            ClientDetailsDialog dialog = new ClientDetailsDialog();
                            dialog.setArguments(bundle);
                            // getActivity() returns null once the fragment is detached, so the
                            // fragment must be attached when the row is tapped.
                            dialog.show(fragment.getActivity().getSupportFragmentManager(), "clients dialog");
                        }
                    }
                }
                break;
            case 1:
                if (holder.owner.extra != null) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ((ProjectMappingFragment) holder.owner.extra).onSaleItemClicked(position);
                    }
                }
                break;
            default:
                if (holder.owner.extra != null) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ((ProjectMappingFragment) holder.owner.extra).onSaleItemClicked(position);
                    }
                }
                break;
        }
    }

}
