/*
 * Holds the text views of one follow-up row and wires its gestures. A tap goes to AppClickListener
 * with kind 6 and the adapter. A long press asks the FollowUpFragment set as the adapter's
 * listener to comment on the row's current position.
 */
package app.leads;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

public final class FollowUpListViewHolder extends RecyclerView.ViewHolder {
    public final TextView  typeText,stateText,dateText,nameText, quietDaysText;
    public final TextView messageText,attachedFileText;
    public final TextView numberingText;
    /**
     * Kept so the click listeners can reach the adapter's listener and items.
     */
    public final FollowUpListAdapter adapter;
    public FollowUpListViewHolder(FollowUpListAdapter adapter, View itemView){
        super(itemView);
        this.adapter=adapter;
        numberingText=itemView.findViewById(R.id.numbering_followups);
        typeText=itemView.findViewById(R.id.fp_type);
        stateText=itemView.findViewById(R.id.fp_state);
        dateText=itemView.findViewById(R.id.datefollowup);
        nameText=itemView.findViewById(R.id.fp_name);
        quietDaysText = itemView.findViewById(R.id.textQuietDaysFollowUpItem);
        messageText=itemView.findViewById(R.id.fpessagFollowUpItem);
        attachedFileText=itemView.findViewById(R.id.txt_file_attached_followup_item);
        itemView.setOnClickListener(new AppClickListener(this,6,adapter));
        // A long press comments on the follow-up.
        itemView.setOnLongClickListener(v -> {
            // Skipped with no listener or when the row has no adapter position (-1, e.g. while it
            // is being removed); the listener must be a FollowUpFragment or the cast fails.
            if (adapter.listener != null && getAdapterPosition() != -1) ((FollowUpFragment) adapter.listener).comment(getAdapterPosition());
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }


}
