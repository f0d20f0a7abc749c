package app.leads;

/**
 * A listing project (CampaignFragment) or a lead campaign (LeadsFragment: title = camp_name,
 * propertyType = leads_no, status = camp_state, listingId = camp_id). type repeats propertyType and
 * name repeats campaignName.
 */
public final class CampaignItem {
    public final String number, title, propertyType, type, status, listingId, editFlag, availableUnits, bookedUnits,
            blockedUnits, soldUnits, campaignName, name, pendingUnits;

    public CampaignItem(String number, String title, String type, String status, String listingId, String editFlag,
                        String available, String booked, String blocked, String sold, String name, String pending) {
        this.number = number;
        this.title = title;
        this.propertyType = this.type = type;
        this.status = status;
        this.listingId = listingId;
        this.editFlag = editFlag;
        this.availableUnits = available;
        this.bookedUnits = booked;
        this.blockedUnits = blocked;
        this.soldUnits = sold;
        this.campaignName = this.name = name;
        this.pendingUnits = pending;
    }
}
