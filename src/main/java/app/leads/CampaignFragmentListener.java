package app.leads;

/**
 * The activity hosting CampaignFragment; declares no methods.
 */
public interface CampaignFragmentListener {
}
