/*
 * Shows one RecyclerView list in one of two shapes chosen by mode: mode 0 binds ApprovalLog rows
 * to the approval log layout, and any other mode binds SpecItem rows to the specs layout. Only the
 * row at expandedPosition can be shown open. Each time onBindViewHolder binds that row it flips
 * the shared expanded flag and shows or hides the row's hidden section. Every other row is bound
 * closed, and each holder is built with a reference to this adapter.
 */
package app.leads;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.ServerUrls;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public final class ListingItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * -1 matches no adapter position, so until it is changed every row binds closed.
     */
    public int expandedPosition = -1;
    /**
     * Open state of the row at expandedPosition; each bind of that row flips it, so binding the
     * same row twice opens it and then closes it.
     */
    public boolean expanded = false;
    public Object extra;
    /**
     * The list passed in is kept, not copied. It must hold ApprovalLog objects when mode is 0 and
     * SpecItem objects otherwise, or the casts in onBindViewHolder throw ClassCastException.
     */
    public final List items;
    public final Context context;
    public final int mode;

    public ListingItemAdapter(Context context, ArrayList items, int mode){
        this.mode = mode;
        this.context = context;
        this.items = items;
    }

    // Inflates the layout and returns as a view holder object;
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout and holder type follow mode alone; viewType is not consulted.
        switch (mode){
            case 0:
                LayoutInflater inflater = LayoutInflater.from(context);
                View itemView = inflater.inflate(R.layout.item_approval_logs, parent, false);
                return new ApprovalLogViewHolder(this, itemView);
            default:
                inflater = LayoutInflater.from(context);
                itemView = inflater.inflate(R.layout.listing_specs_item, parent, false);
                return new SpecsViewHolder(this, itemView);
        }
    }

    // Populate data into the created view(item);
    @SuppressLint("SetTextI18n")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (mode){
            case 0:
                ApprovalLogViewHolder logHolder = (ApprovalLogViewHolder)holder;
                logHolder.authorText.setText(((ApprovalLog)items.get(position)).author );
                // Shows the log number followed by a bracket, e.g. 3 becomes "3)".
                logHolder.numberingText.setText(((ApprovalLog)items.get(position)).number + ")");
                logHolder.dateText.setText(((ApprovalLog)items.get(position)).date);
                logHolder.stateText.setText(((ApprovalLog)items.get(position)).state);
                // The message is parsed as HTML, so tags in it are rendered rather than shown as
                // text.
                logHolder.messageText.setText(Html.fromHtml(((ApprovalLog)items.get(position)).message));
                String attachmentFile = ((ApprovalLog)items.get(position)).attachment;
                if (expandedPosition == position) {
                    if (!expanded) {
                        // getLayoutTransition() is null unless the root layout has a
                        // LayoutTransition set, so that layout must provide one for this call to
                        // work.
                        logHolder.rootLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                        logHolder.hiddenLayout.setVisibility(View.VISIBLE);
                        expanded = true;
                        // An empty name means no attachment, which hides the button and the image
                        // below.
                        if (!attachmentFile.equals("")){
                            // The extension drops its dot, e.g. "scan.pdf" gives "pdf". A name
                            // with no dot is taken whole.
                            String ext = attachmentFile.substring(attachmentFile.lastIndexOf(".") + 1);
                            logHolder.downloadButton.setText("Download attachment");
                            logHolder.downloadButton.setVisibility(View.VISIBLE);
                            // Both branches load the same URL. The extension only picks the
                            // placeholder shown while loading: a PDF icon when it contains "pdf",
                            // a download icon otherwise.
                            if (ext.contains("pdf")){
                                logHolder.logImage.setVisibility(View.VISIBLE);
                                // The file is fetched from the server's imageTest folder, e.g.
                                // "scan.pdf" gives ServerUrls.companyUrl + "imageTest/scan.pdf".
                                // It is then scaled to fit inside the image view.
                                RequestCreator request = Picasso.get().load(ServerUrls.companyUrl + "imageTest/" + attachmentFile);
                                request.placeholder(R.drawable.ic_baseline_picture_as_pdf_24);
                                request.fit();
                                request.centerInside();
                                request.into(logHolder.logImage);
                            }
                            else {
                                logHolder.logImage.setVisibility(View.VISIBLE);
                                RequestCreator request = Picasso.get().load(ServerUrls.companyUrl + "imageTest/" + attachmentFile);
                                request.placeholder(R.drawable.ic_baseline_downloading_48);
                                request.fit();
                                request.centerInside();
                                request.into(logHolder.logImage);
                            }
                        }else {
                            // With no attachment the download button is hidden; a log with one
                            // shows it again.
                            logHolder.downloadButton.setText("No Attachment");
                            logHolder.downloadButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                            logHolder.downloadButton.setVisibility(View.GONE);
                            logHolder.logImage.setVisibility(View.GONE);
                        }
                    }
                    else {
                        // Second bind of the open row: the hidden section closes and the flag
                        // resets, so the next bind opens it again.
                        logHolder.rootLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                        logHolder.hiddenLayout.setVisibility(View.GONE);
                        expanded = false;
                    }
                }
                else {
                    // Rows other than expandedPosition are bound closed without touching the flag.
                    logHolder.hiddenLayout.setVisibility(View.GONE);
                }
                break;
            default:
                SpecsViewHolder specsHolder = (SpecsViewHolder) holder;
                SpecItem item = (SpecItem)items.get(position);
                // Same toggle as mode 0, but opening also fills the more-details text and switches
                // the arrow to expand-less, while closing clears the text and restores
                // expand-more.
                if (expandedPosition == position) {
                    if (!expanded) {
                        specsHolder.rootLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                        specsHolder.itemLayout.setVisibility(View.VISIBLE);
                        specsHolder.moreDetailsText.setText(item.moreDetails);
                        specsHolder.typeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less_white_24dp, 0);
                        expanded = true;
                    }
                    else {
                        specsHolder.rootLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
                        specsHolder.itemLayout.setVisibility(View.GONE);
                        specsHolder.moreDetailsText.setText("");
                        specsHolder.typeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_black_24dp, 0);
                        expanded = false;
                    }
                }
                else {
                    // A recycled holder may come from the open row, so every other row is closed.
                    specsHolder.itemLayout.setVisibility(View.GONE);
                    specsHolder.moreDetailsText.setText("");
                    specsHolder.typeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_black_24dp, 0);
                }
                // These texts are set on every bind whatever the open state, so a recycled holder
                // always shows its own row's values.
                specsHolder.numberingText.setText(item.numbering);
                specsHolder.typeText.setText(item.type);
                specsHolder.nameText.setText(item.name);
                specsHolder.specsNumberText.setText(item.specsNumber);
                specsHolder.iconView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final int getItemCount() {
        switch (mode){
            case 0:
                return items.size();
            default:
                // Both branches return the size of the same list; the cast is unchecked and has no
                // effect at run time.
                return ((ArrayList<SpecItem>)items).size();
        }
    }


}
