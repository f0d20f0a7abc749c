package app.leads;

/**
 * Declares no methods; FollowUpFragment implements it.
 */
public interface FollowUpItemListener {
}
