package app.leads;

/**
 * One listing matched to a lead, with its score.
 */
public final class LeadAnalysisItem {
    public final String number, projectName, summary, score, leadId, listingId;

    public LeadAnalysisItem(String number, String projectName, String summary, String score, String leadId, String listingId) {
        this.number = number;
        this.projectName = projectName;
        this.summary = summary;
        this.score = score;
        this.leadId = leadId;
        this.listingId = listingId;
    }
}
