package app.leads;

/**
 * Declares no members; it only selects the TaggedHolder constructor for kind 22.
 */
public interface EmptyOrigin {
}
