package androidx.emoji2.text;

import java.util.Collection;
import java.util.function.Predicate;

/**
 * Collection.removeIf as R8 outlined it.
 */
public final class a0_2 {

    public static boolean y(Collection collection, Predicate filter) {
        return collection.removeIf(filter);
    }
}
