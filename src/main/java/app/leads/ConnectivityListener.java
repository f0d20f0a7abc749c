/*
 * Declares no members, so implementing it adds no behaviour or obligations.
 */
package app.leads;

public interface ConnectivityListener {
}
