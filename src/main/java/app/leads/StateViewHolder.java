package app.leads;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

/**
 * Row of a lead state (LeadGroupAdapter mode 0): the state name and its lead count.
 */
public final class StateViewHolder extends RecyclerView.ViewHolder {
    public final LeadGroupAdapter adapter;
    public final TextView nameView;
    public final TextView leadsView;

    public StateViewHolder(LeadGroupAdapter leadAdapter, View view) {
        super(view);
        this.adapter = leadAdapter;
        this.nameView = view.findViewById(R.id.text_state_name);
        this.leadsView = view.findViewById(R.id.text_leads_no);
        // Kind 10: a tap opens the leads in this state.
        view.setOnClickListener(new AppClickListener(this, 10, leadAdapter));
    }
}
