package com.google.crypto.tink.shaded.protobuf;

import java.util.Arrays;

/**
 * Fields of a message that its type does not know, kept as tag/value pairs in the order read. A
 * tag is (field number << 3) | wire type.
 */
public final class UnknownFieldSet {
    /** The shared empty set; never changed. */
    public static final UnknownFieldSet DEFAULT_INSTANCE = new UnknownFieldSet(0, new int[0], new Object[0], false);

    public int count;
    public int[] tags;
    public Object[] objects;
    /** Encoded size, -1 until computed. */
    public int memoizedSerializedSize = -1;
    public boolean isMutable;

    private UnknownFieldSet(int count, int[] tags, Object[] values, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.objects = values;
        this.isMutable = mutable;
    }

    /** A new empty mutable set. */
    public static UnknownFieldSet newInstance() {
        return new UnknownFieldSet(0, new int[8], new Object[8], true);
    }

    /** A new mutable set with first's fields followed by second's. */
    public static UnknownFieldSet mutableCopyOf(UnknownFieldSet first, UnknownFieldSet second) {
        int count = first.count + second.count;
        int[] tags = Arrays.copyOf(first.tags, count);
        System.arraycopy(second.tags, 0, tags, first.count, second.count);
        Object[] values = Arrays.copyOf(first.objects, count);
        System.arraycopy(second.objects, 0, values, first.count, second.count);
        return new UnknownFieldSet(count, tags, values, true);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UnknownFieldSet)) {
            return false;
        }
        UnknownFieldSet set = (UnknownFieldSet) other;
        return count == set.count && Arrays.equals(Arrays.copyOf(tags, count), Arrays.copyOf(set.tags, count))
                && Arrays.equals(Arrays.copyOf(objects, count), Arrays.copyOf(set.objects, count));
    }

    @Override
    public int hashCode() {
        return (31 * (31 * (527 + count) + Arrays.hashCode(Arrays.copyOf(tags, count))))
                + Arrays.hashCode(Arrays.copyOf(objects, count));
    }
}
