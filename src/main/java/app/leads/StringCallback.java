package app.leads;

/**
 * Receives the raw reply of a follow-up submission or upload.
 */
public interface StringCallback {

    public void onResult(String response);

}
