/*
 * Binds LeadItem rows to leads_item views for a RecyclerView and hands out one shared
 * LeadSearchFilter. onBindViewHolder copies each item's text fields into its LeadViewHolder and
 * colours the lowercase state label by state. Ids and view types are both the row position.
 */
package app.leads;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

import java.util.ArrayList;

/**
 * Adapter over LeadItem rows. items is what is counted and bound; allItems is the list given at
 * construction (filled later by the callers), which the search filter reads.
 */
public final class LeadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public LeadsFragment listener;
    public final Context context;
    /**
     * Not final, so this can point at another list. getItemCount and onBindViewHolder read
     * whichever list it holds.
     */
    public ArrayList items;
    public final ArrayList allItems;
    /**
     * Built during field initialisation, so it holds this adapter before the constructor assigns
     * items and allItems.
     */
    public final LeadSearchFilter filter = new LeadSearchFilter(this);

    public LeadsAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        // Both fields start as the same list object, not copies.
        this.allItems = items;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so a lead at a new position after the list changes gets a different
        // id.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position becomes its own view type, so a holder is reused only for the same
        // position. onCreateViewHolder ignores the type and always inflates leads_item.
        return position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);

        view = layoutInflater.inflate(R.layout.leads_item, parent, false);
        return new LeadViewHolder(this, view);

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        String itemState;
        int color;

        LeadViewHolder leadViewHolder = (LeadViewHolder) holder;
        // Every element of items must be a LeadItem, or this cast throws ClassCastException.
        LeadItem item = (LeadItem) items.get(position);

        // A number of "3" shows as "3.".
        String number = item.number+".";

        leadViewHolder.numberingView.setText(number);

        leadViewHolder.lookForView.setText(item.lookFor);

        leadViewHolder.contactView.setText(item.contact);

        leadViewHolder.fullNameView.setText(item.fullName);

        itemState = item.state;

        leadViewHolder.stateView.setText(item.state);

        leadViewHolder.emailView.setText(item.email);

        leadViewHolder.quietDaysView.setText(item.quietDays);

        // item.state must not be null, because toLowerCase and the equalsIgnoreCase checks below
        // are called on it.
        String state = itemState.toLowerCase();
        leadViewHolder.leadStateView.setText(state);

        // Matching ignores case. For example, a state of "OPEN" shows as "open" in #006400 green,
        // and "Booked" shows as "booked" in black.
        if (itemState.equalsIgnoreCase("booked")) {

            color = Color.BLACK;

        } else if (itemState.equalsIgnoreCase("open")) {

            color = Color.parseColor("#006400");

        } else if (itemState.equalsIgnoreCase("sealed")) {

            color = Color.parseColor("#5c3064");

        } else if (itemState.equalsIgnoreCase("potential")) {

            color = Color.parseColor("#FFA500");

        } else {
            // An unmatched state takes the plain text colour of the state line.
            color = leadViewHolder.stateView.getCurrentTextColor();
        }

        leadViewHolder.leadStateView.setTextColor(color);

    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final Filter getFilter() {
        return this.filter;
    }

}
