/*
 * Drives a RecyclerView for ten kinds of list from one class. The viewType fixed at construction,
 * not the row position, chooses which layout onCreateViewHolder inflates and which holder and item
 * classes onBindViewHolder casts to. Both methods switch on that same field, so every row of one
 * adapter shares one layout. The items list must hold the class that matches the code, or the
 * casts throw ClassCastException. Callers such as the leads click handler replace items directly
 * and then call notifyDataSetChanged, and getItemCount reads the list's size on every call.
 */
package app.leads;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

// One adapter for several list screens; viewType picks the item layout and binding.
public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Codes 0 to 8 each map to one item kind. Any other value uses the zone layout with StringQuad
     * items.
     */
    public final int viewType;
    public final Context context;
    /**
     * This must not be null, since getItemCount calls size on it. The field is public, so a caller
     * can point it at another list.
     */
    public List items;
    public Object extra;

    /**
     * The list is kept by reference with no copy. Later changes the caller makes reach the adapter
     * once it is notified.
     */
    public MultiTypeAdapter(Context context, List items, int viewType) {
        super();
        this.viewType = viewType;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // Every branch returns items.size(), so the count equals the list size whatever the type.
        switch (viewType){
            case 0:
                return items.size();
            case 1:
                return items.size();
            case 2:
                return items.size();
            case 3:
                return items.size();
            case 4:
                return items.size();
            case 5:
                return items.size();
            case 6:
                return items.size();
            case 7:
                return items.size();
            case 8:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String text;
        int color;
        // Each case re-reads items at the position and casts both the item and the holder to the
        // pair its code implies.
        switch (this.viewType) {
            case 0:
                text = ((ApprovalItem)this.items.get(position)).title;
                ((ApprovalViewHolder)holder).titleText.setText(text);
                text = ((ApprovalItem)this.items.get(position)).number + ".";
                ((ApprovalViewHolder)holder).numberingText.setText(text);
                // budget has to be a whole number that fits in an int. "1500000" shows as
                // "1,500,000" with US grouping, while "1500.50" makes Integer.parseInt throw
                // NumberFormatException.
                text = "" + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(((ApprovalItem)this.items.get(position)).budget));
                ((ApprovalViewHolder)holder).budgetText.setText(text);
                text = ((ApprovalItem)this.items.get(position)).type;
                ((ApprovalViewHolder)holder).typeText.setText(text);
                // The comparison is exact and case-sensitive: only "APPROVED" gets the done icon.
                // Any other status gets the cancel icon on a white background.
                if (((ApprovalItem)this.items.get(position)).status.equals("APPROVED")) {
                    ((ApprovalViewHolder)holder).approvedIcon.setImageResource(R.drawable.ic_baseline_done_24);
                } else {
                    ((ApprovalViewHolder)holder).approvedIcon.setImageResource(R.drawable.ic_baseline_cancel_24);
                    ((ApprovalViewHolder)holder).approvedIcon.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                return;
            case 1:
                // The item at this position must be a CampaignItem, and propertyType, status
                // fields and editFlag must be non-null for the calls made on them.
                CampaignItem campaign = (CampaignItem) this.items.get(position);
                text = campaign.number + ".";
                ((CampaignViewHolder)holder).numberingText.setText(text);
                ((CampaignViewHolder)holder).campaignTypeText.setText(campaign.title);
                String propertyType = campaign.propertyType;
                if (!propertyType.toLowerCase().contains("land")) {
                    propertyType.toLowerCase().contains("apartme");
                }

                ((CampaignViewHolder)holder).campaignNameText.setText(campaign.campaignName);
                ((CampaignViewHolder)holder).leadsCountText.setText(campaign.status);
                // Unit counts are shown raw, behind short prefixes, with no number formatting.
                text = "Av: " + campaign.availableUnits;
                ((CampaignViewHolder)holder).availableUnitsText.setText(text);
                text = "Bo :" + campaign.bookedUnits;
                ((CampaignViewHolder)holder).bookedUnitsText.setText(text);
                text = "So: " + campaign.soldUnits;
                ((CampaignViewHolder)holder).soldUnitsText.setText(text);
                text = "Bl :" + campaign.blockedUnits;
                ((CampaignViewHolder)holder).blockedUnitsText.setText(text);
                text = "Pe :" + campaign.pendingUnits;
                ((CampaignViewHolder)holder).pendingUnitsText.setText(text);
                // Flags "0" and "1" hide the edit icon; any other flag shows it.
                text = campaign.editFlag;
                if (text.equals("0") || text.equals("1")) {
                    ((CampaignViewHolder)holder).editImage.setVisibility(View.GONE);
                } else {
                    ((CampaignViewHolder)holder).editImage.setVisibility(View.VISIBLE);
                }

                return;
            case 2:
                String stateCode = ((ClientItem)this.items.get(position)).stateCode;
                text = ((ClientItem)this.items.get(position)).number + ".";
                ((ClientViewHolder)holder).numberingView.setText(text);
                text = ((ClientItem)this.items.get(position)).name;
                ((ClientViewHolder)holder).nameView.setText(text);
                text = ((ClientItem)this.items.get(position)).units;
                ((ClientViewHolder)holder).unitsView.setText(text);
                text = ((ClientItem)this.items.get(position)).state;
                ((ClientViewHolder)holder).stateView.setText(text);
                // "1" is green, "2" or "3" red, "4" amber, "5" black and "6" purple. Any other
                // code returns before setTextColor, so the state text keeps whatever colour the
                // view already had.
                if (stateCode.equals("1")) {
                    color = Color.parseColor("#4CAF50");
                } else if (stateCode.equals("2") || stateCode.equals("3")) {
                    color = Color.RED;
                } else if (stateCode.equals("4")) {
                    color = Color.parseColor("#FFC107");
                } else if (stateCode.equals("5")) {
                    color = Color.parseColor("#000000");
                } else if (stateCode.equals("6")) {
                    color = Color.parseColor("#9C27B0");
                } else {
                    return;
                }

                ((ClientViewHolder)holder).stateView.setTextColor(color);
                return;
            case 3:
                LeadAnalysisItem analysis = (LeadAnalysisItem) this.items.get(position);
                // number is shown as it is, without the "." suffix the other item types add.
                text = analysis.number;
                ((LeadsAnalysisViewHolder)holder).numberingText.setText(text);
                ((LeadsAnalysisViewHolder)holder).projectNameText.setText(analysis.projectName);
                ((LeadsAnalysisViewHolder)holder).scoreText.setText(analysis.score);

                // The score text is shown unchanged. The bar only moves when the score parses as
                // a number: "75" sets progress 75 and "58.89" sets 58, while a non-numeric score
                // leaves the bar where it was.
                try {
                    ((LeadsAnalysisViewHolder)holder).progressBar.setProgress((int) Double.parseDouble(analysis.score));
                } catch (NumberFormatException e) {
                }

                ((LeadsAnalysisViewHolder)holder).leadNameText.setText(analysis.leadName);
                return;
            case 4:
                CampaignItem listing = (CampaignItem) this.items.get(position);
                text = listing.number + ".";
                ((LeadCampaignViewHolder)holder).numberingText.setText(text);
                ((LeadCampaignViewHolder)holder).titleText.setText(listing.title);
                ((LeadCampaignViewHolder)holder).typeText.setText(listing.propertyType);
                String status = listing.status;
                ((LeadCampaignViewHolder)holder).categoryText.setText(status);
                // "active" and "closed" are matched ignoring case, and each sets a text colour and
                // a rounded background. Any other status sets only the text and changes neither
                // the colour nor the background.
                if ((status.equalsIgnoreCase("active"))) {
                    color = Color.parseColor("#32CD32");
                    ((LeadCampaignViewHolder)holder).categoryText.setTextColor(color);
                    ((LeadCampaignViewHolder)holder).categoryText.setBackgroundResource(R.drawable.rounded_bg_active);
                    return;
                } else if ((status.equalsIgnoreCase("closed"))) {
                    color = Color.parseColor("#9E093B");
                    ((LeadCampaignViewHolder)holder).categoryText.setTextColor(color);
                    ((LeadCampaignViewHolder)holder).categoryText.setBackgroundResource(R.drawable.rounded_bg_closed);
                    return;
                }

                return;
            case 5:
                int icon;
                ((MemberViewHolder)holder).nameView.setText(((TeamMemberItem)this.items.get(position)).name);
                // The responsibility is wrapped in parentheses, so "sales" shows as "(sales)".
                text = "(" + ((TeamMemberItem)this.items.get(position)).responsibility + ")";
                ((MemberViewHolder)holder).responsibilityView.setText(text);
                // The status has to match exactly in lower case: "approved" gets a check,
                // "rejected" a block and "unseen" a cancel icon, drawn at the start of the name.
                // Any other value returns without setting a drawable.
                text = ((TeamMemberItem)this.items.get(position)).status;
                if (text.equals("approved")) {
                    icon = R.drawable.ic_baseline_check_circle_24;
                } else if (text.equals("rejected")) {
                    icon = R.drawable.ic_baseline_block_24;
                } else {
                    if (!text.equals("unseen")) {
                        return;
                    }

                    icon = R.drawable.ic_baseline_cancel_24;
                }

                ((MemberViewHolder)holder).nameView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                return;
            case 6:
                PaymentItem payment = (PaymentItem) this.items.get(position);
                // Every payment field is shown as the item holds it, with no parsing or
                // formatting. Only the number gets a "." appended.
                text = payment.paidAmount;
                ((PaymentViewHolder)holder).paidAmountText.setText(text);
                ((PaymentViewHolder)holder).incrementalText.setText(payment.incremental);
                ((PaymentViewHolder)holder).dateText.setText(payment.date);
                ((PaymentViewHolder)holder).infoText.setText(payment.info);
                text = payment.number + ".";
                ((PaymentViewHolder)holder).numberingText.setText(text);
                return;
            case 7:
                text = ((RelatedTagItem)this.items.get(position)).name;
                String author = ((RelatedTagItem)this.items.get(position)).author;
                // This is a boxed Boolean, so a null value throws NullPointerException when it is
                // unboxed in the if. True makes the button a red remove, false a green add.
                Boolean removable = ((RelatedTagItem)this.items.get(position)).removable;
                ((RelatedTagViewHolder)holder).tagNameText.setText(text);
                text = "By: " + author;
                ((RelatedTagViewHolder)holder).authorNameText.setText(text);
                if (removable) {
                    ((RelatedTagViewHolder)holder).addRelatedTagButton.setText("REMOVE - ");
                    ((RelatedTagViewHolder)holder).addRelatedTagButton.setBackgroundColor(Color.parseColor("#FF0000"));
                } else {
                    ((RelatedTagViewHolder)holder).addRelatedTagButton.setText("+ ADD");
                    ((RelatedTagViewHolder)holder).addRelatedTagButton.setBackgroundColor(Color.parseColor("#4CAF50"));
                }

                return;
            case 8:
                String saleStatus = ((SaleItem)this.items.get(position)).statusCode;
                // Codes "5" and "8" share black. "7" also greys the unit name and type text, which
                // other codes show white. An unrecognised code gets the layout's grey card, and
                // still falls through to set the name and type text below.
                ((SaleViewHolder)holder).unitNameText.setTextColor(Color.WHITE);
                ((SaleViewHolder)holder).unitTypeText.setTextColor(Color.WHITE);
                if (saleStatus.equals("1")) {
                    color = Color.parseColor("#4CAF50");
                    ((SaleViewHolder)holder).cardView.setCardBackgroundColor(color);
                } else if (saleStatus.equals("2") || saleStatus.equals("3")) {
                    color = Color.RED;
                    ((SaleViewHolder)holder).cardView.setCardBackgroundColor(color);
                } else if (saleStatus.equals("4")) {
                    color = Color.parseColor("#FFC107");
                    ((SaleViewHolder)holder).cardView.setCardBackgroundColor(color);
                } else if (saleStatus.equals("5") || saleStatus.equals("8")) {
                    color = Color.parseColor("#000000");
                    ((SaleViewHolder)holder).cardView.setCardBackgroundColor(color);
                } else if (saleStatus.equals("6")) {
                    color = Color.parseColor("#9C27B0");
                    ((SaleViewHolder)holder).cardView.setCardBackgroundColor(color);
                } else if (saleStatus.equals("7")) {
                    color = Color.parseColor("#808080");
                    ((SaleViewHolder)holder).cardView.setCardBackgroundColor(color);
                    color = Color.parseColor("#808080");
                    ((SaleViewHolder)holder).unitNameText.setTextColor(color);
                    color = Color.parseColor("#808080");
                    ((SaleViewHolder)holder).unitTypeText.setTextColor(color);
                } else {
                    ((SaleViewHolder)holder).cardView.setCardBackgroundColor(this.context.getColor(R.color.colorGray));
                }

                ((SaleViewHolder)holder).unitNameText.setText(((SaleItem)this.items.get(position)).name);
                // Name and type are set whatever the status code, and the type goes in square
                // brackets: "2BR" shows as "[2BR]".
                text = "[" + ((SaleItem)this.items.get(position)).type + "]";
                ((SaleViewHolder)holder).unitTypeText.setText(text);
                return;
            // Any code outside 0 to 8 binds a StringQuad. first fills the zone name, second the
            // numbering with "." appended, and third and fourth the project and unit totals.
            default:
                ((ZoneViewHolder)holder).zoneNameView.setText(((StringQuad) this.items.get(position)).first);
                ((ZoneViewHolder)holder).zoneNumberingView.setText(((StringQuad) this.items.get(position)).second + ".");
                ((ZoneViewHolder)holder).totalProjectsView.setText(((StringQuad) this.items.get(position)).third);
                ((ZoneViewHolder)holder).totalUnitsView.setText(((StringQuad) this.items.get(position)).fourth);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The switch uses the field, not the viewType argument. This class does not override
        // getItemViewType, so RecyclerView passes the default 0 for every row.
        switch (this.viewType) {
            case 0:
                // Inflating with attachToRoot false applies the parent's layout params but leaves
                // adding the view to RecyclerView. Each holder is built with this adapter and the
                // new view.
                view = LayoutInflater.from(this.context).inflate(R.layout.item_approvals, parent, false);
                return new ApprovalViewHolder(this, view);
            case 1:
                view = LayoutInflater.from(this.context).inflate(R.layout.campaign_item, parent, false);
                return new CampaignViewHolder(this, view);
            case 2:
                view = LayoutInflater.from(this.context).inflate(R.layout.item_clients, parent, false);
                return new ClientViewHolder(this, view);
            case 3:
                view = LayoutInflater.from(this.context).inflate(R.layout.leadanalysisitem, parent, false);
                return new LeadsAnalysisViewHolder(this, view);
            case 4:
                view = LayoutInflater.from(this.context).inflate(R.layout.listingleaditem, parent, false);
                return new LeadCampaignViewHolder(this, view);
            case 5:
                view = LayoutInflater.from(this.context).inflate(R.layout.item_team_members, parent, false);
                return new MemberViewHolder(this, view);
            case 6:
                view = LayoutInflater.from(this.context).inflate(R.layout.payment_item, parent, false);
                return new PaymentViewHolder(this, view);
            case 7:
                view = LayoutInflater.from(this.context).inflate(R.layout.item_related_tag, parent, false);
                return new RelatedTagViewHolder(this, view);
            case 8:
                view = LayoutInflater.from(this.context).inflate(R.layout.item_sales, parent, false);
                return new SaleViewHolder(this, view);
            default:
                view = LayoutInflater.from(this.context).inflate(R.layout.zone_item, parent, false);
                return new ZoneViewHolder(this, view);
        }
    }
}
