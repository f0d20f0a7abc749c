package app.leads;

/**
 * Callbacks that pass the index of the spec item that was chosen or opened for editing.
 */
public interface SpecsActionListener {

    void onSpecSelected(int position);
    void onSpecEdit(int position);

}
