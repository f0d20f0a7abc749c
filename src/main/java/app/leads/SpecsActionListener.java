package app.leads;

/**
 * Callbacks that pass the index of the spec item that was chosen or removed.
 */
public interface SpecsActionListener {

    void onSpecSelected(int position);
    void onSpecDeleted(int position);

}
