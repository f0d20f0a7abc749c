/*
 * Holds six strings fixed at construction and never changed; score stays text, so ordering by it
 * needs parsing.
 */
package app.leads;

/**
 * One listing matched to a lead, with its score.
 */
public final class LeadAnalysisItem {
    public final String number, projectName, leadName, score, leadId, listingId;

    public LeadAnalysisItem(String number, String projectName, String leadName, String score, String leadId, String listingId) {
        this.number = number;
        this.projectName = projectName;
        this.leadName = leadName;
        this.score = score;
        this.leadId = leadId;
        this.listingId = listingId;
    }
}
