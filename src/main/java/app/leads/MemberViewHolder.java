/*
 * Holds the name and responsibility text views of one member row. It makes the whole row clickable
 * through AppClickListener action 15, which receives this holder and the owning MultiTypeAdapter.
 */
package app.leads;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

public final class MemberViewHolder extends RecyclerView.ViewHolder {
    public final MultiTypeAdapter adapter;
    public final TextView nameView;
    public final TextView responsibilityView;

    public MemberViewHolder(MultiTypeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.nameView = (TextView)view.findViewById(R.id.text_name_item_members);
        this.responsibilityView = (TextView)view.findViewById(R.id.text_responsibility_item_members);
        view.setOnClickListener(new AppClickListener(this, 15, this.adapter));
    }
}
