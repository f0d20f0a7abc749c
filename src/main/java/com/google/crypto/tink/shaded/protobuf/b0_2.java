package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

/**
 * A generated message: its fields (in the subclass), the fields read with it that its type does
 * not know, and its wire encoding.
 */
public abstract class b0_2 extends b_2 implements Cloneable {
    /** Starts as the shared empty set, which is replaced before anything is added. */
    public m1_2 unknownFields = m1_2.f;

    /** A new empty mutable message of the same type. */
    public abstract b0_2 l();

    /** Encoded size of the known fields. */
    protected abstract int serializedSize();

    /** Writes the known fields. */
    public abstract void f(p_2 output) throws IOException;

    /** Encoded size; the schema computes it when one is given. */
    public int b(j1_2 schema) {
        return schema != null ? schema.g(this) : serializedSize();
    }

    public String c(String target) {
        return "Serializing " + getClass().getName() + " to a " + target
                + " threw an IOException (should never happen).";
    }

    @Override
    public y_2 d() {
        return new y_2(this);
    }

    /** Field-by-field copy; the field values are immutable, so sharing them is safe. */
    @Override
    protected b0_2 clone() {
        try {
            return (b0_2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
