/*
 * Holds the views of one approval-log row, finding each one once in the constructor so binding can
 * reuse them, and wires the row's two click handlers.
 */
package app.leads;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

public final class ApprovalLogViewHolder extends RecyclerView.ViewHolder {
  public final TextView authorText;
  public final TextView numberingText;
  public final TextView dateText;
  public final TextView stateText;
  public final TextView messageText;

  public final LinearLayout hiddenLayout;
  public final LinearLayout rootLayout;
  public final TextView downloadButton;
  public final ImageView logImage;
  /**
   * This is the owning adapter, kept on the holder next to the views for the click listeners built
   * with this holder.
   */
  public final ListingItemAdapter adapter;

  public ApprovalLogViewHolder(ListingItemAdapter adapter, View itemView) {
    super(itemView);
    this.adapter = adapter;
    authorText = itemView.findViewById(R.id.text_author_Approval_Logs);
    numberingText = itemView.findViewById(R.id.text_numbering_approval_logs);
    dateText = itemView.findViewById(R.id.text_date_Approval_Logs);
    stateText = itemView.findViewById(R.id.text_state_Approval_Logs);
    messageText = itemView.findViewById(R.id.text_message_approval_log);
    hiddenLayout = itemView.findViewById(R.id.layout_hidden_approval_logs);
    rootLayout = itemView.findViewById(R.id.rootlayoutApprovalLogs);
    downloadButton = itemView.findViewById(R.id.downloadAttachment);
    logImage = itemView.findViewById(R.id.image_log);
    // Both taps go to the same listener class, which is given this holder. The kind number tells
    // the two apart: 0 for a tap anywhere on the row and 1 for the download button.
    itemView.setOnClickListener(new ApprovalLogClickListener(this, 0));
    downloadButton.setOnClickListener(new ApprovalLogClickListener(this, 1));
  }
}
