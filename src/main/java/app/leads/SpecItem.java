/*
 * Holds the six strings of one spec row, set once in the constructor and never changed.
 */
package app.leads;

/**
 * One listing spec: type, name (brief), moreDetails and specsNumber.
 */
public final class SpecItem {
    public final String specsId, numbering, type, name, moreDetails, specsNumber;

    /**
     * Stores each argument as given, without checks, so nulls pass through.
     */
    public SpecItem(String specsId, String numbering, String type, String name, String moreDetails, String specsNumber) {
        this.specsId = specsId;
        this.numbering = numbering;
        this.type = type;
        this.name = name;
        this.moreDetails = moreDetails;
        this.specsNumber = specsNumber;
    }
}
