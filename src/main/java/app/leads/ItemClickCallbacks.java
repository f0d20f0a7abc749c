package app.leads;

/**
 * Callbacks keyed by list position: one for selection, one for editing.
 */
public interface ItemClickCallbacks {
    void onItemSelected(int position);
    void onItemEdit(int position);

}
