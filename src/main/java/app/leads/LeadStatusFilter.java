/*
 * Tests a lead against a status keyword chosen by filterType and returns true when the lead's
 * state does not contain that keyword. Types come in pairs that share a keyword: 0 and 1 waiting,
 * 2 and 3 meeting, 4 and 5 open, 6 and 7 sealed, 8 and 9 booked. Type 10 and every other value use
 * potential.
 */
package app.leads;

import java.util.function.Predicate;

// Matches leads whose state does not contain the keyword for the filter type
public final class LeadStatusFilter implements Predicate {
    /**
     * Fixed at construction, so one instance always tests the same keyword.
     */
    public final int filterType;

    public LeadStatusFilter(int filterType) {
        this.filterType = filterType;

    }

    /**
     * The state is lower-cased before matching, so case is ignored. For type 2, a state of
     * "Meeting Set" becomes "meeting set", which contains "meeting", so the method returns false.
     * The argument must be a LeadItem with a non-null state.
     */
    @Override
    public final boolean test(Object item) {
        boolean in = false;
        switch(this.filterType) {
            case 0: {
                LeadItem lead = (LeadItem) item;
                in = lead.state.toLowerCase().contains("waiting") ? true : false;
                return !in;
            }
            case 1: {
                LeadItem lead = (LeadItem) item;
                in = lead.state.toLowerCase().contains("waiting") ? true : false;
                return !in;
            }
            case 2: {
                LeadItem lead = (LeadItem) item;
                in = lead.state.toLowerCase().contains("meeting") ? true : false;
                return !in;
            }
            case 3: {
                LeadItem lead = (LeadItem) item;
                in = lead.state.toLowerCase().contains("meeting") ? true : false;
                return !in;
            }
            case 4: {
                LeadItem lead = (LeadItem) item;
                in = lead.state.toLowerCase().contains("open") ? true : false;
                return !in;
            }
            case 5: {
                LeadItem lead = (LeadItem) item;
                in = lead.state.toLowerCase().contains("open") ? true : false;
                return !in;
            }
            case 6: {
                LeadItem lead = (LeadItem) item;
                in = lead.state.toLowerCase().contains("sealed") ? true : false;
                return !in;
            }
            case 7: {
                LeadItem lead = (LeadItem) item;
                in = lead.state.toLowerCase().contains("sealed") ? true : false;
                return !in;
            }
            case 8: {
                LeadItem lead = (LeadItem) item;
                in = lead.state.toLowerCase().contains("booked") ? true : false;
                return !in;
            }
            case 9: {
                LeadItem lead = (LeadItem) item;
                in = lead.state.toLowerCase().contains("booked") ? true : false;
                return !in;
            }
            case 10: {
                LeadItem lead = (LeadItem) item;
                in = lead.state.toLowerCase().contains("potential") ? true : false;
                return !in;
            }
        }

        // Reached by negative types and types above 10, which fall through the switch to the
        // potential check.
        LeadItem lead = (LeadItem) item;
        in = lead.state.toLowerCase().contains("potential") ? true : false;
        return !in;
    }
}
