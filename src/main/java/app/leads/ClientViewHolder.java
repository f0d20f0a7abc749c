/*
 * Holds the four text views of one client row. A click anywhere on the row goes to
 * AppClickListener in mode 3, along with this holder and its MultiTypeAdapter.
 */
package app.leads;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

public final class ClientViewHolder extends RecyclerView.ViewHolder {
    public final MultiTypeAdapter adapter;
    public final TextView numberingView;
    public final TextView nameView;
    public final TextView unitsView;
    public final TextView stateView;

    public ClientViewHolder(MultiTypeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.numberingView = (TextView) itemView.findViewById(R.id.text_numbering_clients);
        this.nameView = (TextView) itemView.findViewById(R.id.text_clientName_FragmentClients);
        this.unitsView = (TextView) itemView.findViewById(R.id.text_clientUnits_FragmentClients);
        this.stateView = (TextView) itemView.findViewById(R.id.text_unitstate_FragmentClients);
        // The listener is set once and is given the holder, not a fixed position, so a recycled
        // row keeps reporting through it.
        itemView.setOnClickListener(new AppClickListener(this, 3, adapter));
    }
}
