package com.google.crypto.tink.shaded.protobuf;

import java.util.Arrays;

/**
 * Fields of a message that its type does not know, kept as tag/value pairs in the order read. A
 * tag is (field number << 3) | wire type.
 */
public final class m1_2 {
    /** The shared empty set; never changed. */
    public static final m1_2 f = new m1_2(0, new int[0], new Object[0], false);

    public int a;
    public int[] b;
    public Object[] c;
    /** Encoded size, -1 until computed. */
    public int d = -1;
    public boolean isMutable;

    private m1_2(int count, int[] tags, Object[] values, boolean mutable) {
        this.a = count;
        this.b = tags;
        this.c = values;
        this.isMutable = mutable;
    }

    /** A new empty mutable set. */
    public static m1_2 c() {
        return new m1_2(0, new int[8], new Object[8], true);
    }

    /** A new mutable set with first's fields followed by second's. */
    public static m1_2 g(m1_2 first, m1_2 second) {
        int count = first.a + second.a;
        int[] tags = Arrays.copyOf(first.b, count);
        System.arraycopy(second.b, 0, tags, first.a, second.a);
        Object[] values = Arrays.copyOf(first.c, count);
        System.arraycopy(second.c, 0, values, first.a, second.a);
        return new m1_2(count, tags, values, true);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof m1_2)) {
            return false;
        }
        m1_2 set = (m1_2) other;
        return a == set.a && Arrays.equals(Arrays.copyOf(b, a), Arrays.copyOf(set.b, a))
                && Arrays.equals(Arrays.copyOf(c, a), Arrays.copyOf(set.c, a));
    }

    @Override
    public int hashCode() {
        return (31 * (31 * (527 + a) + Arrays.hashCode(Arrays.copyOf(b, a))))
                + Arrays.hashCode(Arrays.copyOf(c, a));
    }
}
