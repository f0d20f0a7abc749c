/*
 * Binds a list of FollowUpItem records into RecyclerView rows inflated from
 * specific_follow_up_item, each wrapped in a FollowUpViewHolder that is handed this adapter.
 * Binding fills the number, state, name, date, analysis and HTML-rendered message, shows the
 * attachment view only when an attachment name is present, and shakes rows whose state is MEETING.
 * The list reference passed in is stored and read by position on every bind and count, so it is
 * shared with the caller.
 */
package app.leads;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.qualator.nyumbalink.R;

import java.util.ArrayList;

public final class FollowUpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list: each element is cast to FollowUpItem at bind time, so any other element type
     * throws ClassCastException there.
     */
    public final ArrayList items;
    public final Context context;
    public IntCallback listener;



    public FollowUpAdapter(Context context, ArrayList items){
        this.context=context;
        this.items=items;

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.specific_follow_up_item,parent,false);
        // The holder gets this adapter as well as the row view, so it can reach the adapter's
        // fields.
        return new FollowUpViewHolder(this,view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowUpViewHolder viewholder=(FollowUpViewHolder)holder;
        FollowUpItem item=(FollowUpItem)items.get(position);
        String number=item.number;
        String state=item.state;
        // state must be non-null. Only the exact text "MEETING" shakes: 10000 repeats at 700 ms
        // each is about 7000 s, roughly 117 minutes. The shake is kept in the view's tag, so a
        // rebound row stops the shake of the item it showed before.
        if (viewholder.stateView.getTag()!=null){
            ((YoYo.YoYoString)viewholder.stateView.getTag()).stop(true);
        }
        if (state.equals("MEETING")){
            viewholder.stateView.setTag(YoYo.with(Techniques.Shake)
                    .repeat(10000)
                    .duration(700L)
                    .playOn(viewholder.stateView));
        }
        String analysis=item.analysis;
        viewholder.analyseView.setText(analysis);
        // The number gets a trailing dot, so "3" shows as "3.".
        viewholder.numberView.setText(number+".");
        viewholder.stateView.setText(state);
        viewholder.nameView.setText(item.name);
        viewholder.dateView.setText(item.date);
        String message=item.message;
        // Html.fromHtml turns markup such as <b> into styled spans rather than showing the raw
        // tags.
        Spanned myMessage=Html.fromHtml(message);
        viewholder.messageView.setText(myMessage);
        String attachment=item.attachment;
        // attachment must be non-null; the empty string means no attachment. GONE also frees the
        // row's space, unlike INVISIBLE.
        if (!attachment.equals("")){
            viewholder.attachmentView.setVisibility(View.VISIBLE);
        }else{
            viewholder.attachmentView.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

}
