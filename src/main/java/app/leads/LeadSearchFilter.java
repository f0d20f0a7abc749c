/*
 * Android's Filter runs performFiltering off the UI thread and publishResults on it. Matching
 * always scans adapter.allItems and only adapter.items is replaced, so the full list survives each
 * search.
 */
package app.leads;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Search filter of LeadsAdapter: keeps the leads whose name, phone or email contains the text
 * (ignoring case); empty text shows them all.
 */
public final class LeadSearchFilter extends Filter {
    public final LeadsAdapter adapter;

    public LeadSearchFilter(LeadsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        // The text is trimmed and lowercased with Locale.ROOT, so " ANN " matches a lead named
        // "Ann".
        String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        ArrayList matches = new ArrayList();
        for (Object o : adapter.allItems) {
            LeadItem lead = (LeadItem) o;
            // The three fields are joined with spaces, and a null field becomes the text "null" in
            // the concatenation.
            if ((lead.name + " " + lead.phone + " " + lead.email).toLowerCase(Locale.ROOT).contains(text)) {
                matches.add(lead);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        adapter.items = (ArrayList) results.values;
        adapter.notifyDataSetChanged();
    }
}
