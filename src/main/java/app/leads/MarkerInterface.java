/*
 * Declares no members, so implementing it adds only a type.
 */
package app.leads;

public interface MarkerInterface {
}
