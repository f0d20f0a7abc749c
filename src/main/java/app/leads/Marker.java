/*
 * Declares an empty interface that has no methods to implement.
 */
package app.leads;

public interface Marker {
}
