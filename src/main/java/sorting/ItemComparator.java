package sorting;

import app.leads.CampaignItem;
import app.leads.FollowUpItem;
import app.leads.LeadItem;

import java.util.Comparator;

/**
 * The app's list orders; kind picks the role: 5 campaigns by number of leads,
 * 6 leads by quiet days, 7 follow-ups by quiet days. Smallest first.
 */
public class ItemComparator implements Comparator<Object> {
    public final int kind;

    public ItemComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 5:
                return Integer.compare(Integer.parseInt(((CampaignItem) a).propertyType), Integer.parseInt(((CampaignItem) b).propertyType));
            case 6:
                return Integer.compare(Integer.parseInt(((LeadItem) a).quietDays), Integer.parseInt(((LeadItem) b).quietDays));
            default:
                return Integer.compare(Integer.parseInt(((FollowUpItem) a).quietDays), Integer.parseInt(((FollowUpItem) b).quietDays));
        }
    }
}
