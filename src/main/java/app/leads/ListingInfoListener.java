package app.leads;

/**
 * Declares no methods; Listing_Info implements it.
 */
public interface ListingInfoListener {
}
