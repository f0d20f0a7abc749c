/*
 * Holds the seven text views of one follow-up list item, found once by id in the constructor so
 * they can be filled without repeated lookups, together with the adapter that created the holder.
 */
package app.leads;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

public final class FollowUpViewHolder extends RecyclerView.ViewHolder {
    public final FollowUpAdapter adapter;
    public final TextView analyseView;
    public final TextView attachmentView;
    public final TextView dateView;
    public final TextView messageView;
    public final TextView nameView;
    public final TextView numberView;
    public final TextView stateView;

    /**
     * Each findViewById result is stored as it comes back, so an id missing from the item layout
     * leaves that field null.
     */
    public FollowUpViewHolder(FollowUpAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.numberView = view.findViewById(R.id.numbering_followups);
        this.nameView = view.findViewById(R.id.fnaame);
        this.stateView = view.findViewById(R.id.fp_state);
        this.dateView = view.findViewById(R.id.datefollowup);
        this.analyseView = view.findViewById(R.id.textAnalyseSpecificFollowUpItem);
        this.messageView = view.findViewById(R.id.fpessagSpecificFollowUpItem);
        this.attachmentView = view.findViewById(R.id.txt_file_attached_specific_followup_item);
        // A tap anywhere on the item goes to one AppClickListener built with this holder, 20 and
        // the adapter.
        view.setOnClickListener(new AppClickListener(this, 20, adapter));
    }
}
