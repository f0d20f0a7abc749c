/*
 * Looks up one task row's title, numbering, budget and type texts and its approval icon, and sends
 * a tap on the row to AppClickListener kind 2.
 */
package app.leads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

/**
 * Row holder for MultiTypeAdapter. Views are looked up once here, so each bind reuses them instead
 * of searching the layout again.
 */
public final class ApprovalViewHolder extends RecyclerView.ViewHolder {

    public final TextView typeText;
    public final TextView titleText;
    public final TextView budgetText;
    public final TextView numberingText;
    public final ImageView approvedIcon;
    public final MultiTypeAdapter adapter;

    public ApprovalViewHolder(MultiTypeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        this.titleText = itemView.findViewById(R.id.text_title_approvals);
        this.numberingText = itemView.findViewById(R.id.text_numbering_approvals);
        this.budgetText = itemView.findViewById(R.id.text_budget_approvals);
        this.typeText = itemView.findViewById(R.id.text_type_approvals);
        this.approvedIcon = itemView.findViewById(R.id.isTaskedApproved);

        // AppClickListener reads the adapter's extra as the listener and passes the tapped
        // position to ApprovalsFragment.onItemSelected. It ignores the tap while extra is null or
        // the row has no position.
        itemView.setOnClickListener(new AppClickListener(this, 2, adapter));

    }

}
