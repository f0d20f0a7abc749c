package w;

/**
 * The same comparator as sorting.ItemComparator under its other name.
 */
public final class SortComparator extends sorting.ItemComparator {

    public SortComparator(int kind) {
        super(kind);
    }
}
