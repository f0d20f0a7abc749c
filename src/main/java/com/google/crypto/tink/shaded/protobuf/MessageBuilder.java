package com.google.crypto.tink.shaded.protobuf;

/**
 * Builds a message: setters change instance after copyOnWrite(); building freezes instance, and the
 * next copyOnWrite() edits a copy so a built message never changes.
 */
public class MessageBuilder {
    public GeneratedMessage instance;
    private boolean isBuilt;

    public MessageBuilder(GeneratedMessage defaultInstance) {
        this.instance = defaultInstance.newMutableInstance();
    }

    /** Called before each change. */
    public final void copyOnWrite() {
        if (isBuilt) {
            instance = instance.clone();
            // The copy gets its own unknown fields, so the built message's set is never shared.
            instance.unknownFields = new UnknownFieldSetSchema().merge(UnknownFieldSet.DEFAULT_INSTANCE, instance.unknownFields);
            isBuilt = false;
        }
    }

    public final GeneratedMessage buildPartial() {
        if (!isBuilt) {
            UnknownFieldSetSchema.makeImmutable(instance);
            isBuilt = true;
        }
        return instance;
    }

    /** The generated messages here have no required fields, so every message is complete. */
    public final GeneratedMessage build() {
        return buildPartial();
    }
}
