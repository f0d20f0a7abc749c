package app.leads;

/**
 * A tag shown in the lead dialog; removable is true when the lead already has the tag.
 */
public final class RelatedTagItem {
    public final String tagId, name, author;
    public final Boolean removable;

    public RelatedTagItem(String tagId, String name, String author, Boolean removable) {
        this.tagId = tagId;
        this.name = name;
        this.author = author;
        this.removable = removable;
    }
}
