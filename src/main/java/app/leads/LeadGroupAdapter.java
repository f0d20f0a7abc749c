/*
 * A RecyclerView adapter that lists lead counts either per state or per tag. Mode 0 binds
 * StringPair items into the item_lead_state layout, and any other mode binds StringTriple items
 * into item_lead_tag. Because mode is final, the holder built in onCreateViewHolder always matches
 * the cast in onBindViewHolder. The positions themselves serve as both item ids and view types.
 */
package app.leads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

import java.util.ArrayList;

public final class LeadGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Object listener;
    public final int mode;
    public final Context context;
    /**
     * Raw list whose elements must be StringPair in mode 0 and StringTriple otherwise, or binding
     * throws ClassCastException.
     */
    public final ArrayList items;

    public LeadGroupAdapter(Context context, ArrayList items, int mode) {
        this.mode = mode;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        int size = 0;
        switch (mode) {
            case 0:
                size = this.items.size();
                break;

            default:
                size = this.items.size();
                break;
        }

        return size;
    }

    @Override
    public final long getItemId(int position) {
        switch (mode) {
            case 0:
                return position;
            default:
                return position;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position gets its own view type, and RecyclerView pools holders by type, so a
        // holder is reused only for the same position.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The casts rely on onCreateViewHolder having built the holder type for the same mode.
        switch (mode) {
            case 0:
                StateViewHolder stateViewHolder = (StateViewHolder) viewHolder;
                StringPair stringPair = (StringPair) items.get(position);
                stateViewHolder.nameView.setText(stringPair.first);
                // For a pair, first is the state name and second is the lead count.
                stateViewHolder.leadsView.setText(stringPair.second + " lead(s)");
                break;
            default:
                TagViewHolder tagViewHolder = (TagViewHolder) viewHolder;
                StringTriple stringTriple = (StringTriple) items.get(position);
                tagViewHolder.nameView.setText(stringTriple.second);
                // For a triple, first is the tag id (not shown), second the name and third the lead
                // count.
                tagViewHolder.leadsView.setText(stringTriple.third + " lead(s)");
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (mode) {
            case 0:
                // The view is inflated against the parent for layout params, but not attached,
                // because RecyclerView adds it itself.
                View inflateView = LayoutInflater.from(this.context).inflate(R.layout.item_lead_state, viewGroup, false);
                StateViewHolder stateViewHolder = new StateViewHolder(this, inflateView);
                return stateViewHolder;
            default:
                View inflateView2 = LayoutInflater.from(this.context).inflate(R.layout.item_lead_tag, viewGroup, false);
                TagViewHolder tagViewHolder = new TagViewHolder(this, inflateView2);
                return tagViewHolder;
        }
    }
}
