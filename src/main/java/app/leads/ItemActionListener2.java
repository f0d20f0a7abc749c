package app.leads;

/**
 * Callbacks keyed by list position: one for selection, one for removal.
 */
public interface ItemActionListener2 {
    void onItemSelected(int position);
    void onItemRemoved(int position);

}
