package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

/**
 * A generated message: its fields (in the subclass), the fields read with it that its type does
 * not know, and its wire encoding.
 */
public abstract class GeneratedMessage extends AbstractMessage implements Cloneable {
    /** Starts as the shared empty set, which is replaced before anything is added. */
    public UnknownFieldSet unknownFields = UnknownFieldSet.DEFAULT_INSTANCE;

    /** A new empty mutable message of the same type. */
    public abstract GeneratedMessage newMutableInstance();

    /** Encoded size of the known fields. */
    protected abstract int serializedSize();

    /** Writes the known fields. */
    public abstract void writeTo(ArrayEncoder output) throws IOException;

    /** Encoded size; the schema computes it when one is given. */
    public int getSerializedSize(MessageTypeSchema schema) {
        return schema != null ? schema.getSerializedSize(this) : serializedSize();
    }

    public String getSerializingExceptionMessage(String target) {
        return "Serializing " + getClass().getName() + " to a " + target
                + " threw an IOException (should never happen).";
    }

    @Override
    public MessageBuilder newBuilderForType() {
        return new MessageBuilder(this);
    }

    /** Field-by-field copy; the field values are immutable, so sharing them is safe. */
    @Override
    protected GeneratedMessage clone() {
        try {
            return (GeneratedMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
