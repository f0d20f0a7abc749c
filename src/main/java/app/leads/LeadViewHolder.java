/*
 * Caches the views of one lead row and binds its click listeners once, when the holder is created.
 * LeadActionListener reads the row's adapter position at click time, so the listeners set here
 * stay correct after the holder is rebound to another lead.
 */
package app.leads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

/**
 * Binds the views of one lead row. Contact, full name and the message icon get actions 0, 1 and 2;
 * the message icon opens a follow-up, and the analysis icon the lead's analysis.
 */
public final class LeadViewHolder extends RecyclerView.ViewHolder {
    /**
     * Kept so the click listeners can reach the adapter's listener and its item list through the
     * holder.
     */
    public final LeadsAdapter adapter;
    public final TextView numberingView;
    public final TextView lookForView;
    public final TextView contactView;
    public final TextView fullNameView;
    public final TextView stateView;
    public final TextView emailView;
    public final TextView quietDaysView;
    public final TextView leadStateView;

    public LeadViewHolder(LeadsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.numberingView = itemView.findViewById(R.id.numbering_leads);
        this.lookForView = itemView.findViewById(R.id.in_lookfor);
        this.contactView = itemView.findViewById(R.id.in_contact);
        this.fullNameView = itemView.findViewById(R.id.in_fname);
        this.stateView = itemView.findViewById(R.id.in_state);
        this.emailView = itemView.findViewById(R.id.in_email);
        this.quietDaysView = itemView.findViewById(R.id.textquietdays);
        // The edit and message icons are local variables, since only their listeners are needed
        // after construction.
        ImageView editButton = itemView.findViewById(R.id.imageEditLeads);
        ImageView messageButton = itemView.findViewById(R.id.imagemessage);
        this.leadStateView = itemView.findViewById(R.id.leadState);

        this.contactView.setOnClickListener(new LeadActionListener(this, 0));
        this.fullNameView.setOnClickListener(new LeadActionListener(this, 1));
        messageButton.setOnClickListener(new LeadActionListener(this, 2));
        // The edit icon goes to AppClickListener in mode 22 with this holder and the adapter, not
        // to LeadActionListener.
        editButton.setOnClickListener(new AppClickListener(this, 22, adapter));
    }
}
