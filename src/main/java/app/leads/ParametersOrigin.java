package app.leads;

/**
 * Declares no members; it only selects the TaggedHolder constructor for kind 24.
 */
public interface ParametersOrigin {
}
