package app.leads;

/**
 * Callbacks keyed by list position: one for selection, one for removal.
 */
public interface ItemClickCallbacks {
    void onItemSelected(int position);
    void onItemRemoved(int position);

}
