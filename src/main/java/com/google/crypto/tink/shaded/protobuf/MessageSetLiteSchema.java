/*
 * Schema for message-set style messages whose size, equality and hash come only from the message's
 * unknown fields. getSerializedSize walks those fields and caches the total in
 * memoizedSerializedSize. equals and hashCode defer to the UnknownFieldSet, and the two-message
 * mergeFrom hands unknown fields to SchemaHelpers. newInstance makes an empty message from the
 * default instance.
 */
package com.google.crypto.tink.shaded.protobuf;

/**
 * Schema that works on the unknown fields of a message.
 */
public final class MessageSetLiteSchema implements MessageTypeSchema {

  public MessageSetLiteSchema(
      UnknownFieldSetSchema unknownFieldSchema,
      ExtensionCodec extensionSchema,
      AbstractMessage messageInfo) {
    this.unknownFieldSchema = unknownFieldSchema;

    // Fails fast with NullPointerException when no extension codec is given.
    if (extensionSchema == null) {
      throw new NullPointerException();
    }
    this.extensionSchema = extensionSchema;
    this.defaultInstance = messageInfo;
  }

  public final UnknownFieldSetSchema unknownFieldSchema;
  public final ExtensionCodec extensionSchema;
  public final AbstractMessage defaultInstance;

  @Override
  public final void writeTo(Object message, FieldWriter writer) {
    extensionSchema.getClass();
    message.getClass();
    throw null;
  }

  @Override
  public final boolean isInitialized(Object message) {
    extensionSchema.getClass();
    message.getClass();
    throw null;
  }

  @Override
  public final void mergeFrom(Object message, Object other) {
    // Only unknown fields take part in this merge; no other state of other is copied here.
    SchemaHelpers.mergeUnknownFields(unknownFieldSchema, message, other);
  }

  @Override
  public final boolean equals(Object message, Object other) {
    unknownFieldSchema.getClass();
    // Two messages count as equal exactly when their UnknownFieldSets are equal.
    UnknownFieldSet unknownFields = ((GeneratedMessage) message).unknownFields;
    unknownFieldSchema.getClass();
    if (!unknownFields.equals(((GeneratedMessage) other).unknownFields)) {
      return false;
    }
    return true;
  }

  @Override
  public final void mergeFrom(
      Object message, byte[] data, int position, int limit, Registers buffer) {
    GeneratedMessage generatedMessage = (GeneratedMessage) message;
    // Replaces the shared static instance with a new one from UnknownFieldSet.newInstance()
    // before anything is written, so that shared instance is never modified.
    if (generatedMessage.unknownFields == UnknownFieldSet.DEFAULT_INSTANCE) {
      generatedMessage.unknownFields = UnknownFieldSet.newInstance();
    }
    message.getClass();
    throw null;
  }

  @Override
  public final void mergeFrom(
      Object message, FieldReader reader, ExtensionRegistry extensionRegistry) {
    unknownFieldSchema.getClass();
    UnknownFieldSetSchema.getBuilderFromMessage(message);

    extensionSchema.getClass();
    message.getClass();
    throw null;
  }

  @Override
  public final int getSerializedSize(Object message) {
    unknownFieldSchema.getClass();
    UnknownFieldSet unknownFields = ((GeneratedMessage) message).unknownFields;
    int size = unknownFields.memoizedSerializedSize;
    // -1 means the size has not been computed yet
    if (size == -1) {
      size = 0;
      for (int i = 0; i < unknownFields.count; i++) {
        // Shifting right by 3 drops the wire-type bits, for example tag 802 (100 << 3 | 2) gives
        // field 100.
        int fieldNumber = unknownFields.tags[i] >>> 3;
        // Each unknown field's value must be a ByteSequence, or this cast throws
        // ClassCastException.
        ByteSequence value = (ByteSequence) unknownFields.objects[i];
        // Each entry is sized as a message-set item: two field-1 tags (group start and end), the
        // type id as uint32 field 2, and the payload as bytes field 3. For field 100 with 10
        // bytes: tags 2, type id 1 + 1, payload 1 + 1 + 10, so 16 in total.
        int tagsSize = ArrayEncoder.computeTagSize(1) * 2;
        int typeIdSize = ArrayEncoder.computeUInt32Size(2, fieldNumber) + tagsSize;
        size += ArrayEncoder.computeBytesSize(3, value) + typeIdSize;
      }
      // Stored so later calls return at once without walking the fields again.
      unknownFields.memoizedSerializedSize = size;
    }
    return size;
  }

  @Override
  public final Object newInstance() {
    // A GeneratedMessage default yields a new mutable instance; any other goes through its
    // builder, whose buildPartial freezes the result.
    return defaultInstance instanceof GeneratedMessage
      ? ((GeneratedMessage) defaultInstance).newMutableInstance()
      : defaultInstance.newBuilderForType().buildPartial();
  }

  @Override
  public final void makeImmutable(Object message) {
    unknownFieldSchema.getClass();
    UnknownFieldSetSchema.makeImmutable(message);
    extensionSchema.getClass();
    message.getClass();
    throw null;
  }

  @Override
  public final int hashCode(Object message) {
    unknownFieldSchema.getClass();
    // Hashes only the unknown fields, matching equals above.
    return ((GeneratedMessage) message).unknownFields.hashCode();
  }
}
