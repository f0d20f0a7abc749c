/*
 * Holds the five text views of one payment row and the adapter that created it. A click anywhere
 * on the row goes to a listener that is given both this holder and that adapter.
 */
package app.leads;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

public final class PaymentViewHolder extends RecyclerView.ViewHolder {

    public final MultiTypeAdapter adapter;
    public final TextView paidAmountText,incrementalText,dateText,infoText,numberingText;

    public PaymentViewHolder(MultiTypeAdapter multiTypeAdapter, View itemView) {
        super(itemView);
        adapter = multiTypeAdapter;
        paidAmountText = itemView.findViewById(R.id.paid_amount);
        incrementalText = itemView.findViewById(R.id.paid_incremental);
        dateText = itemView.findViewById(R.id.paid_date);
        infoText = itemView.findViewById(R.id.all_info_payment);
        numberingText = itemView.findViewById(R.id.numbering);
        // The listener is built once per holder here rather than on every bind, so rebinding a
        // recycled holder keeps the same click handler.
        itemView.setOnClickListener(new AppClickListener(this,18,multiTypeAdapter));
    }

}
