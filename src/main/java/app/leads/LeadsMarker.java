/*
 * A marker interface with no members, so nothing needs implementing.
 */
package app.leads;

public interface LeadsMarker {


}
