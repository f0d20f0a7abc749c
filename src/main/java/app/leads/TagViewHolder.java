/*
 * Holds the tag-name and leads-count text views of one tag row. It attaches an AppClickListener in
 * mode 11 to the whole row, keeping a reference to the owning LeadGroupAdapter for it.
 */
package app.leads;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

public final class TagViewHolder extends RecyclerView.ViewHolder {
    public final LeadGroupAdapter adapter;
    public final TextView nameView;
    public final TextView leadsView;

    public TagViewHolder(LeadGroupAdapter leadAdapter, View view) {
        super(view);
        this.adapter = leadAdapter;
        this.nameView = (TextView) view.findViewById(R.id.text_tag_name);
        this.leadsView = (TextView) view.findViewById(R.id.text_leads_no);
        view.setOnClickListener(new AppClickListener(this, 11, leadAdapter));
    }

}
