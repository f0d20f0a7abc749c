/*
 * Caches the five text views of a contact row so binding needs no lookups; the holder sets no
 * listeners.
 */
package app.leads;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

public final class LeadContactViewHolder extends RecyclerView.ViewHolder {
    public final TextView numberView;
    public final TextView nameView;
    public final TextView phoneView;
    public final TextView emailView;
    public final TextView relationView;


    /**
     * Each id must exist in the inflated layout; a missing one leaves its field null and a later
     * setText fails.
     */
    public LeadContactViewHolder(View itemView) {
        super(itemView);
        this.numberView = itemView.findViewById(R.id.numberContact);
        this.nameView = itemView.findViewById(R.id.nameContact);
        this.phoneView = itemView.findViewById(R.id.phoneContact);
        this.emailView = itemView.findViewById(R.id.emailContact);
        this.relationView = itemView.findViewById(R.id.relationContact);
    }
}
