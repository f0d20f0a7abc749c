package app.leads;

/**
 * Declares no methods; LeadsFragment implements it.
 */
public interface CampaignFilterListener {
}
