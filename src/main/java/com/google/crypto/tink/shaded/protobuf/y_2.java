package com.google.crypto.tink.shaded.protobuf;

/**
 * Builds a message: setters change b after e(); building freezes b, and the next e() edits a copy
 * so a built message never changes.
 */
public class y_2 {
    public b0_2 b;
    private boolean isBuilt;

    public y_2(b0_2 defaultInstance) {
        this.b = defaultInstance.l();
    }

    /** Called before each change. */
    public final void e() {
        if (isBuilt) {
            b = b.clone();
            // The copy gets its own unknown fields, so the built message's set is never shared.
            b.unknownFields = new n1_2().merge(m1_2.f, b.unknownFields);
            isBuilt = false;
        }
    }

    public final b0_2 o() {
        if (!isBuilt) {
            n1_2.b(b);
            isBuilt = true;
        }
        return b;
    }

    /** The generated messages here have no required fields, so every message is complete. */
    public final b0_2 b() {
        return o();
    }
}
