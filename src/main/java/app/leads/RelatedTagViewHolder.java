/*
 * Holds the views of one related-tag row in MultiTypeAdapter: the tag name, the author name and an
 * add button. The button's click goes to an AppClickListener of kind 19 that receives this holder
 * and the adapter. The listener is attached once per holder, so rebinding a row reuses it.
 */
package app.leads;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

public final class RelatedTagViewHolder extends RecyclerView.ViewHolder {
    public final MultiTypeAdapter adapter;
    public final TextView tagNameText;
    public final TextView authorNameText;
    public final TextView addRelatedTagButton;

    public RelatedTagViewHolder(MultiTypeAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        tagNameText = view.findViewById(R.id.tag_name);
        authorNameText = view.findViewById(R.id.author_name);
        addRelatedTagButton = view.findViewById(R.id.btnAddRelatedTag);
        addRelatedTagButton.setOnClickListener(new AppClickListener(this, 19, adapter));
    }


}
