/*
 * Holds Tink's three KeyData fields as plain public fields, set through static setters, and writes
 * them in protobuf wire format. serializedSize and writeTo test the same three conditions in the
 * same order, so the computed size always matches the bytes written.
 */
package proto;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ArrayEncoder;
import com.google.crypto.tink.shaded.protobuf.ByteSequence;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessage;
import com.google.crypto.tink.shaded.protobuf.LiteralByteString;
import com.google.crypto.tink.shaded.protobuf.MessageBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Tink's KeyData message: the key type URL (field 1), the serialized key (field 2) and the kind of
 * key material (field 3). Fields left at their default are not encoded.
 */
public final class KeyDataRecord extends GeneratedMessage {
    private static final KeyDataRecord DEFAULT_INSTANCE = new KeyDataRecord();

    public String typeUrl = "";
    public ByteSequence value = new LiteralByteString(new byte[0]);
    public int keyMaterialType;

    public static MessageBuilder newBuilder() {
        return DEFAULT_INSTANCE.newBuilderForType();
    }

    public static void setTypeUrl(KeyDataRecord record, String typeUrl) {
        record.typeUrl = typeUrl;
    }

    public static void setValue(KeyDataRecord record, ByteSequence value) {
        record.value = value;
    }

    public static void setMaterialType(KeyDataRecord record, KeyData.KeyMaterialType type) {
        record.keyMaterialType = type.getNumber();
    }

    @Override
    public GeneratedMessage newMutableInstance() {
        return new KeyDataRecord();
    }

    @Override
    protected int serializedSize() {
        int size = 0;
        // An empty type URL is the default and is skipped. The URL is encoded as its UTF-8 bytes,
        // so a non-ASCII URL counts more bytes than characters.
        if (!typeUrl.isEmpty()) {
            size += ArrayEncoder.computeBytesSize(1, utf8(typeUrl));
        }
        if (value.size() != 0) {
            size += ArrayEncoder.computeBytesSize(2, value);
        }
        // The field holds the enum's number from setMaterialType; zero is the default and writes
        // nothing.
        if (keyMaterialType != 0) {
            size += ArrayEncoder.computeUInt32Size(3, keyMaterialType);
        }
        return size;
    }

    @Override
    public void writeTo(ArrayEncoder output) throws IOException {
        if (!typeUrl.isEmpty()) {
            output.writeBytes(1, utf8(typeUrl));
        }
        if (value.size() != 0) {
            output.writeBytes(2, value);
        }
        if (keyMaterialType != 0) {
            output.writeUInt32(3, keyMaterialType);
        }
    }

    /**
     * Converts anew on each call, so size and write each encode the URL separately.
     */
    private static ByteSequence utf8(String text) {
        return new LiteralByteString(text.getBytes(StandardCharsets.UTF_8));
    }
}
