/*
 * Caches one sale row's card and two text views for MultiTypeAdapter and attaches their click
 * listeners in the constructor.
 */
package app.leads;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

/**
 * Holder for sale rows of MultiTypeAdapter. The card, type text and name text get ClientRowClickListener
 * codes 0, 1 and 2 respectively.
 */
public final class SaleViewHolder extends RecyclerView.ViewHolder {
    public final TextView unitNameText;
    public final TextView unitTypeText;
    public final CardView cardView;
    /**
     * Adapter that built this holder; set once and never replaced.
     */
    public final MultiTypeAdapter owner;

    public SaleViewHolder( MultiTypeAdapter adapter, View itemView) {
        super(itemView);
        owner = adapter;
        unitNameText = itemView.findViewById(R.id.textUnitName_ItemSale);
        unitTypeText = itemView.findViewById(R.id.textUnitType);
        cardView = itemView.findViewById(R.id.cardView_ItemSales);
        // Each listener is made once per holder and bound to the holder, not to a row position, so
        // the same listeners serve every row the holder is rebound to.
        cardView.setOnClickListener( new ClientRowClickListener(this, 0));

        unitTypeText.setOnClickListener(new ClientRowClickListener(this, 1));

        unitNameText.setOnClickListener(new ClientRowClickListener(this, 2));
    }
}
