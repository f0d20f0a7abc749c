package app.leads;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qualator.nyumbalink.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// One adapter for several list screens; viewType picks the item layout and binding.
public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * viewType is fixed for the adapter's lifetime, and every branch below casts elements to one
     * class. Whatever list is put in items, at construction or later through this public field,
     * must hold only that class, or binding throws ClassCastException.
     */
    public final int viewType;
    public final Context context;
    public List items;
    public Object extra;

    /**
     * This stores a reference to the caller's list, not a copy.
     */
    public MultiTypeAdapter(Context context, List items, int viewType) {
        super();
        this.viewType = viewType;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        switch (viewType){
            case 0:
                return items.size();
            case 1:
                return ((ArrayList<?>) items).size();
            case 2:
                return items.size();
            case 3:
                return ((ArrayList<?>) items).size();
            case 4:
                return ((ArrayList<?>) items).size();
            case 5:
                return items.size();
            case 6:
                return ((ArrayList<?>) items).size();
            case 7:
                return items.size();
            case 8:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder h, int s) {
        String text;
        int color;
        switch (this.viewType) {
            case 0:
                text = ((ApprovalItem)this.items.get(s)).title;
                ((ApprovalViewHolder)h).titleText.setText(text);
                text = ((ApprovalItem)this.items.get(s)).number + ".";
                ((ApprovalViewHolder)h).numberingText.setText(text);
                // The budget must be a decimal integer string within int range. Otherwise parseInt
                // throws NumberFormatException, which is not caught here. With US grouping,
                // "1500000" is shown as "1,500,000".
                text = "" + NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(((ApprovalItem)this.items.get(s)).budget));
                ((ApprovalViewHolder)h).budgetText.setText(text);
                text = ((ApprovalItem)this.items.get(s)).type;
                ((ApprovalViewHolder)h).typeText.setText(text);
                // The match is exact and case-sensitive, and a null status throws. Only the
                // non-approved branch sets the white background.
                if (((ApprovalItem)this.items.get(s)).status.equals("APPROVED")) {
                    ((ApprovalViewHolder)h).approvedIcon.setImageResource(R.drawable.ic_baseline_done_24);
                } else {
                    ((ApprovalViewHolder)h).approvedIcon.setImageResource(R.drawable.ic_baseline_cancel_24);
                    ((ApprovalViewHolder)h).approvedIcon.setBackgroundColor(Color.parseColor("#ffffff"));
                }

                return;
            case 1:
                CampaignItem campaign = (CampaignItem) ((ArrayList<?>)this.items).get(s);
                text = campaign.number + ".";
                ((CampaignViewHolder)h).numberingText.setText(text);
                ((CampaignViewHolder)h).campaignTypeText.setText(campaign.title);
                String propertyType = campaign.propertyType;
                if (!propertyType.toLowerCase().contains("land")) {
                    propertyType.toLowerCase().contains("apartme");
                }

                ((CampaignViewHolder)h).campaignNameText.setText(campaign.campaignName);
                ((CampaignViewHolder)h).leadsCountText.setText(campaign.status);
                text = "Av: " + campaign.availableUnits;
                ((CampaignViewHolder)h).availableUnitsText.setText(text);
                text = "Bo :" + campaign.bookedUnits;
                ((CampaignViewHolder)h).bookedUnitsText.setText(text);
                text = "So: " + campaign.soldUnits;
                ((CampaignViewHolder)h).soldUnitsText.setText(text);
                text = "Bl :" + campaign.blockedUnits;
                ((CampaignViewHolder)h).blockedUnitsText.setText(text);
                text = "Pe :" + campaign.pendingUnits;
                ((CampaignViewHolder)h).pendingUnitsText.setText(text);
                // Flags "0" and "1" hide the edit icon; any other flag shows it.
                text = campaign.editFlag;
                if (text.equals("0") || text.equals("1")) {
                    ((CampaignViewHolder)h).editImage.setVisibility(View.GONE);
                } else {
                    ((CampaignViewHolder)h).editImage.setVisibility(View.VISIBLE);
                }

                return;
            case 2:
                String stateCode = ((ClientItem)this.items.get(s)).stateCode;
                text = ((ClientItem)this.items.get(s)).number + ".";
                ((ClientViewHolder)h).numberingView.setText(text);
                text = ((ClientItem)this.items.get(s)).name;
                ((ClientViewHolder)h).nameView.setText(text);
                text = ((ClientItem)this.items.get(s)).units;
                ((ClientViewHolder)h).unitsView.setText(text);
                text = ((ClientItem)this.items.get(s)).state;
                ((ClientViewHolder)h).stateView.setText(text);
                // Only codes "1" to "6" recolour the state text, and "2" and "3" share red. Any
                // other code returns before setTextColor, so the text keeps whatever colour the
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

                ((ClientViewHolder)h).stateView.setTextColor(color);
                return;
            case 3:
                LeadAnalysisItem analysis = (LeadAnalysisItem) ((ArrayList<?>)this.items).get(s);
                text = analysis.number;
                ((LeadsAnalysisViewHolder)h).numberingText.setText(text);
                ((LeadsAnalysisViewHolder)h).projectNameText.setText(analysis.projectName);
                ((LeadsAnalysisViewHolder)h).scoreText.setText(analysis.score);

                // The score text is shown unchanged. The bar only moves when the score parses as
                // a number: "75" sets progress 75 and "58.89" sets 58, while a non-numeric score
                // leaves the bar where it was.
                try {
                    ((LeadsAnalysisViewHolder)h).progressBar.setProgress((int) Double.parseDouble(analysis.score));
                } catch (NumberFormatException e) {
                }

                ((LeadsAnalysisViewHolder)h).leadNameText.setText(analysis.leadName);
                return;
            case 4:
                CampaignItem listing = (CampaignItem) ((ArrayList<?>)this.items).get(s);
                text = listing.number + ".";
                ((LeadCampaignViewHolder)h).numberingText.setText(text);
                ((LeadCampaignViewHolder)h).titleText.setText(listing.title);
                ((LeadCampaignViewHolder)h).typeText.setText(listing.propertyType);
                String status = listing.status;
                ((LeadCampaignViewHolder)h).categoryText.setText(status);
                // The match ignores case, so "Active" and "ACTIVE" both count. Other statuses keep
                // the existing text colour and background.
                if ((status.equalsIgnoreCase("active"))) {
                    color = Color.parseColor("#32CD32");
                    ((LeadCampaignViewHolder)h).categoryText.setTextColor(color);
                    ((LeadCampaignViewHolder)h).categoryText.setBackgroundResource(R.drawable.rounded_bg_active);
                    return;
                } else if ((status.equalsIgnoreCase("closed"))) {
                    color = Color.parseColor("#9E093B");
                    ((LeadCampaignViewHolder)h).categoryText.setTextColor(color);
                    ((LeadCampaignViewHolder)h).categoryText.setBackgroundResource(R.drawable.rounded_bg_closed);
                    return;
                }

                return;
            case 5:
                int icon;
                ((MemberViewHolder)h).nameView.setText(((TeamMemberItem)this.items.get(s)).name);
                text = "(" + ((TeamMemberItem)this.items.get(s)).responsibility + ")";
                ((MemberViewHolder)h).responsibilityView.setText(text);
                text = ((TeamMemberItem)this.items.get(s)).status;
                // The match is exact and case-sensitive. "unseen" uses the cancel icon. Any other
                // status returns without touching the name's drawable.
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

                ((MemberViewHolder)h).nameView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                return;
            case 6:
                PaymentItem payment = (PaymentItem) ((ArrayList<?>)this.items).get(s);
                text = payment.paidAmount;
                ((PaymentViewHolder)h).paidAmountText.setText(text);
                ((PaymentViewHolder)h).incrementalText.setText(payment.incremental);
                ((PaymentViewHolder)h).dateText.setText(payment.date);
                ((PaymentViewHolder)h).infoText.setText(payment.info);
                text = payment.number + ".";
                ((PaymentViewHolder)h).numberingText.setText(text);
                return;
            case 7:
                text = ((RelatedTagItem)this.items.get(s)).name;
                String author = ((RelatedTagItem)this.items.get(s)).author;
                // This is a boxed Boolean, so a null value throws NullPointerException when it is
                // unboxed in the if. True makes the button a red remove, false a green add.
                Boolean removable = ((RelatedTagItem)this.items.get(s)).removable;
                ((RelatedTagViewHolder)h).tagNameText.setText(text);
                text = "By: " + author;
                ((RelatedTagViewHolder)h).authorNameText.setText(text);
                if (removable) {
                    ((RelatedTagViewHolder)h).addRelatedTagButton.setText("REMOVE - ");
                    ((RelatedTagViewHolder)h).addRelatedTagButton.setBackgroundColor(Color.parseColor("#FF0000"));
                } else {
                    ((RelatedTagViewHolder)h).addRelatedTagButton.setText("+ ADD");
                    ((RelatedTagViewHolder)h).addRelatedTagButton.setBackgroundColor(Color.parseColor("#4CAF50"));
                }

                return;
            case 8:
                String saleStatus = ((SaleItem)this.items.get(s)).statusCode;
                // Codes "5" and "8" share black. "7" also greys the unit name and type text, which
                // other codes show white. An unrecognised code gets the layout's grey card, and
                // still falls through to set the name and type text below.
                ((SaleViewHolder)h).unitNameText.setTextColor(Color.WHITE);
                ((SaleViewHolder)h).unitTypeText.setTextColor(Color.WHITE);
                if (saleStatus.equals("1")) {
                    color = Color.parseColor("#4CAF50");
                    ((SaleViewHolder)h).cardView.setCardBackgroundColor(color);
                } else if (saleStatus.equals("2") || saleStatus.equals("3")) {
                    color = Color.RED;
                    ((SaleViewHolder)h).cardView.setCardBackgroundColor(color);
                } else if (saleStatus.equals("4")) {
                    color = Color.parseColor("#FFC107");
                    ((SaleViewHolder)h).cardView.setCardBackgroundColor(color);
                } else if (saleStatus.equals("5") || saleStatus.equals("8")) {
                    color = Color.parseColor("#000000");
                    ((SaleViewHolder)h).cardView.setCardBackgroundColor(color);
                } else if (saleStatus.equals("6")) {
                    color = Color.parseColor("#9C27B0");
                    ((SaleViewHolder)h).cardView.setCardBackgroundColor(color);
                } else if (saleStatus.equals("7")) {
                    color = Color.parseColor("#808080");
                    ((SaleViewHolder)h).cardView.setCardBackgroundColor(color);
                    color = Color.parseColor("#808080");
                    ((SaleViewHolder)h).unitNameText.setTextColor(color);
                    color = Color.parseColor("#808080");
                    ((SaleViewHolder)h).unitTypeText.setTextColor(color);
                } else {
                    ((SaleViewHolder)h).cardView.setCardBackgroundColor(this.context.getColor(R.color.colorGray));
                }

                ((SaleViewHolder)h).unitNameText.setText(((SaleItem)this.items.get(s)).name);
                text = "[" + ((SaleItem)this.items.get(s)).type + "]";
                ((SaleViewHolder)h).unitTypeText.setText(text);
                return;
            // Any viewType outside 0 to 8 lands here, and its elements must be StringQuad.
            default:
                ((ZoneViewHolder)h).zoneNameView.setText(((StringQuad) this.items.get(s)).first);
                ((ZoneViewHolder)h).zoneNumberingView.setText(((StringQuad) this.items.get(s)).second + ".");
                ((ZoneViewHolder)h).totalProjectsView.setText(((StringQuad) this.items.get(s)).third);
                ((ZoneViewHolder)h).totalUnitsView.setText(((StringQuad) this.items.get(s)).fourth);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        View v;
        switch (this.viewType) {
            case 0:
                v = LayoutInflater.from(this.context).inflate(R.layout.item_approvals, p, false);
                return new ApprovalViewHolder(this, v);
            case 1:
                v = LayoutInflater.from(this.context).inflate(R.layout.campaign_item, p, false);
                return new CampaignViewHolder(this, v);
            case 2:
                v = LayoutInflater.from(this.context).inflate(R.layout.item_clients, p, false);
                return new ClientViewHolder(this, v);
            case 3:
                v = LayoutInflater.from(this.context).inflate(R.layout.leadanalysisitem, p, false);
                return new LeadsAnalysisViewHolder(this, v);
            case 4:
                v = LayoutInflater.from(this.context).inflate(R.layout.listingleaditem, p, false);
                return new LeadCampaignViewHolder(this, v);
            case 5:
                v = LayoutInflater.from(this.context).inflate(R.layout.item_team_members, p, false);
                return new MemberViewHolder(this, v);
            case 6:
                v = LayoutInflater.from(this.context).inflate(R.layout.payment_item, p, false);
                return new PaymentViewHolder(this, v);
            case 7:
                v = LayoutInflater.from(this.context).inflate(R.layout.item_related_tag, p, false);
                return new RelatedTagViewHolder(this, v);
            case 8:
                v = LayoutInflater.from(this.context).inflate(R.layout.item_sales, p, false);
                return new SaleViewHolder(this, v);
            default:
                v = LayoutInflater.from(this.context).inflate(R.layout.zone_item, p, false);
                return new ZoneViewHolder(this, v);
        }
    }
}
