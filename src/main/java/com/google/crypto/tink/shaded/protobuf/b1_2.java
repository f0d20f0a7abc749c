package com.google.crypto.tink.shaded.protobuf;

/**
 * Schema that works on the unknown fields of a message.
 */
public final class b1_2 implements j1_2 {

  /**
   * extensionSchema must be non-null and is checked here. The other two arguments are stored
   * without checks.
   */
  public b1_2(
      n1_2 unknownFieldSchema,
      t_2 extensionSchema,
      b_2 messageInfo) {
    this.b = unknownFieldSchema;

    if (extensionSchema == null) {
      throw new NullPointerException();
    }
    this.c = extensionSchema;
    this.a = messageInfo;
  }

  public final n1_2 b;
  public final t_2 c;
  public final b_2 a;

  @Override
  public final void a(Object message, l2.f_2 writer) {
    c.getClass();
    androidx.activity.result.h_2.r(message);
    throw null;
  }

  @Override
  public final boolean b(Object message) {
    c.getClass();
    androidx.activity.result.h_2.r(message);
    throw null;
  }

  @Override
  public final void c(Object message, Object other) {
    k1_2.B(b, message, other);
  }

  /**
   * Equality looks only at the unknown fields of both messages.
   */
  @Override
  public final boolean d(Object message, Object other) {
    b.getClass();
    m1_2 unknownFields = ((b0_2) message).unknownFields;
    b.getClass();
    if (!unknownFields.equals(((b0_2) other).unknownFields)) {
      return false;
    }
    return true;
  }

  @Override
  public final void e(
      Object message, byte[] data, int position, int limit, e_2 buffer) {
    b0_2 generatedMessage = (b0_2) message;
    // Replaces the shared static instance with a new one from m1_2.c() before anything is written,
    // so that shared instance is never modified.
    if (generatedMessage.unknownFields == m1_2.f) {
      generatedMessage.unknownFields = m1_2.c();
    }
    androidx.activity.result.h_2.r(message);
    throw null;
  }

  @Override
  public final void f(
      Object message, androidx.recyclerview.widget.q reader, s_2 extensionRegistry) {
    b.getClass();
    n1_2.a(message);

    c.getClass();
    androidx.activity.result.h_2.r(message);
    throw null;
  }

  @Override
  public final int g(Object message) {
    b.getClass();
    m1_2 unknownFields = ((b0_2) message).unknownFields;
    int size = unknownFields.d;
    // -1 means the size has not been computed yet
    if (size == -1) {
      size = 0;
      for (int i = 0; i < unknownFields.a; i++) {
        // The low 3 bits of a stored tag are the wire type, and shifting them off leaves the field
        // number: tag 83 gives field 10.
        int fieldNumber = unknownFields.b[i] >>> 3;
        l_2 value = (l_2) unknownFields.c[i];
        // Each entry is counted as a group: field-1 start and end tags (counted twice), the type
        // id as field 2, and the value as field 3.
        int tagsSize = p_2.r(1) * 2;
        int typeIdSize = p_2.s(2, fieldNumber) + tagsSize;
        size += p_2.b(3, value) + typeIdSize;
      }
      // Caches the result so later calls return it without rescanning. This assumes the unknown
      // fields are not changed afterwards.
      unknownFields.d = size;
    }
    return size;
  }

  @Override
  public final Object h() {
    // Builds a new message from the default instance given as messageInfo.
    return a instanceof b0_2
      ? (b0_2) ((b0_2) a).l()
      : a.d().o();
  }

  @Override
  public final void i(Object message) {
    b.getClass();
    n1_2.b(message);
    c.getClass();
    androidx.activity.result.h_2.r(message);
    throw null;
  }

  @Override
  public final int j(Object message) {
    b.getClass();
    return ((b0_2) message).unknownFields.hashCode();
  }
}
