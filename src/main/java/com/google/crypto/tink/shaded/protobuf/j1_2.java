package com.google.crypto.tink.shaded.protobuf;

/**
 * Operations on the messages of one type.
 */
public interface j1_2 {
    /** Writes the message. */
    void a(Object message, l2.f_2 writer);

    /** Whether all required fields are set. */
    boolean b(Object message);

    /** Merges other into message. */
    void c(Object message, Object other);

    boolean d(Object message, Object other);

    /** Merges the encoded message in data[position, limit) into message. */
    void e(Object message, byte[] data, int position, int limit, e_2 registers);

    /** Merges what the reader reads into message. */
    void f(Object message, androidx.recyclerview.widget.q reader, s_2 extensionRegistry);

    /** Encoded size in bytes. */
    int g(Object message);

    /** A new empty message. */
    Object h();

    /** Freezes the message. */
    void i(Object message);

    int j(Object message);
}
