package app.leads;

/**
 * Receives a single state name as the callback's result.
 */
public interface StringCallback {

    public void onResult(String stateName);

}
