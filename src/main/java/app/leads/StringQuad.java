/*
 * Holds four strings fixed at construction; every field is final, so none can be reassigned
 * afterwards.
 */
package app.leads;

public final class StringQuad {
    public final String first;

    public final String second;

    public final String third;

    public final String fourth;

    public StringQuad(String first, String second, String third, String fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;

    }
}
