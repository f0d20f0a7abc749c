/*
 * Holds the text views of one zone row in a MultiTypeAdapter list, looks them up once when the
 * holder is created, and routes a tap on the whole row to an AppClickListener.
 */
package app.leads;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

public final class ZoneViewHolder extends RecyclerView.ViewHolder {

    public final MultiTypeAdapter adapter;
    public final TextView totalUnitsView;
    public final TextView zoneNameView;
    public final TextView zoneNumberingView;
    public final TextView totalProjectsView;


    public ZoneViewHolder(MultiTypeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        zoneNameView = (TextView) view.findViewById(R.id.textZoneName);
        zoneNumberingView = (TextView) view.findViewById(R.id.text_numbering_zone_name);
        totalProjectsView = (TextView) view.findViewById(R.id.textTotalProjectsZ);
        totalUnitsView = (TextView) view.findViewById(R.id.textTotalUnitsZ);
        // The listener is given this holder, the code 21 and the adapter; one listener is created
        // per holder, not per bind.
        view.setOnClickListener(new AppClickListener(this, 21, adapter));
    }

}
