/*
 * Holds one lead as fifteen final strings, all set once by the constructor. LeadSearchFilter reads
 * name, phone and email from it.
 */
package app.leads;

/**
 * One lead row. contact and fullName repeat phone and name; lookFor is the campaign name.
 */
public final class LeadItem {
    public final String number, leadId, lookFor, phone, contact, name, fullName, state, listingId, email, location, budget, type, quietDays, message;

    public LeadItem(String number, String leadId, String campName, String phone, String name, String state, String listingId,
                    String email, String location, String budget, String type, String quietDays, String message) {
        this.number = number;
        this.leadId = leadId;
        this.lookFor = campName;
        // Chained assignment stores the same String in both fields, so they never differ within
        // one lead.
        this.phone = this.contact = phone;
        this.name = this.fullName = name;
        this.state = state;
        this.listingId = listingId;
        this.email = email;
        this.location = location;
        this.budget = budget;
        this.type = type;
        this.quietDays = quietDays;
        this.message = message;
    }
}
