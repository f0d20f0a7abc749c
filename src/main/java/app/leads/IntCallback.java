/*
 * Declares a callback that reports a selected position as an int.
 */
package app.leads;

public interface IntCallback {
    void onSelected(int position);
}
