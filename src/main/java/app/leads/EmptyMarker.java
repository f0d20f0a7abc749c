/*
 * Declares no members, so implementing it adds no methods.
 */
package app.leads;

public interface EmptyMarker {
}
