package app.leads;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.qualator.nyumbalink.R;

import java.util.ArrayList;

/**
 * Adapter for follow-up entries. Both getItemId() and getItemViewType() return the row's own index.
 */
public final class FollowUpListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public ItemClickCallbacks listener;
    public ArrayList items;

    public FollowUpListAdapter(Context context, ArrayList list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int idx) {
        return idx;
    }

    @Override
    public final int getItemViewType(int idx) {
        return idx;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowUpListViewHolder viewHolder = (FollowUpListViewHolder) holder;
        FollowUpItem followUpItem = (FollowUpItem) items.get(position);
        String numbering = followUpItem.numbering;
        String state = followUpItem.state;
        // Only a state of exactly "MEETING" starts the shake, and the match is case-sensitive. The
        // shake repeats 10000 times at 700 ms each, about 7000 seconds in total. It is kept in the
        // view's tag, so a rebound row stops the shake of the item it showed before.
        boolean isMeeting = state.equals("MEETING");
        TextView stateText = viewHolder.stateText;
        if (stateText.getTag() != null) {
            ((YoYo.YoYoString) stateText.getTag()).stop(true);
        }
        if (isMeeting) {
            stateText.setTag(YoYo.with(Techniques.Shake).repeat(10000).duration(700L).playOn(stateText));
        }

        viewHolder.quietDaysText.setText(followUpItem.quietDays);
        // A numbering of "3" is displayed as "3.".
        numbering = numbering + ".";
        viewHolder.numberingText.setText(numbering);
        stateText.setText(state.toUpperCase());
        viewHolder.typeText.setText(followUpItem.type);
        viewHolder.dateText.setText(followUpItem.date);
        viewHolder.nameText.setText(followUpItem.name);
        // The message is rendered as HTML, so tags in it are applied rather than shown as text.
        Spanned renderedReport = Html.fromHtml(followUpItem.message);
        viewHolder.messageText.setText(renderedReport);
        // An empty attachedFile hides the label, so recycled rows lose it.
        if (!followUpItem.attachedFile.equals("")) {
            viewHolder.attachedFileText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.attachedFileText.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(this.context).inflate(R.layout.follow_up_item, parent, false);
        return new FollowUpListViewHolder(this, viewItem);
    }
}
