package proto;

import com.google.crypto.tink.shaded.protobuf.b0_2;
import com.google.crypto.tink.shaded.protobuf.k_2;
import com.google.crypto.tink.shaded.protobuf.l_2;
import com.google.crypto.tink.shaded.protobuf.p_2;
import com.google.crypto.tink.shaded.protobuf.y_2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Tink's KeyData message: the key type URL (field 1), the serialized key (field 2) and the kind of
 * key material (field 3). Fields left at their default are not encoded.
 */
public final class KeyDataRecord extends b0_2 {
    private static final KeyDataRecord DEFAULT_INSTANCE = new KeyDataRecord();

    public String typeUrl = "";
    public l_2 value = new k_2(new byte[0]);
    public int keyMaterialType;

    public static y_2 newBuilder() {
        return DEFAULT_INSTANCE.d();
    }

    public static void setTypeUrl(KeyDataRecord record, String typeUrl) {
        record.typeUrl = typeUrl;
    }

    public static void setValue(KeyDataRecord record, l_2 value) {
        record.value = value;
    }

    public static void setMaterialType(KeyDataRecord record, MaterialType type) {
        record.keyMaterialType = type.number;
    }

    @Override
    public b0_2 l() {
        return new KeyDataRecord();
    }

    @Override
    protected int serializedSize() {
        int size = 0;
        if (!typeUrl.isEmpty()) {
            size += p_2.b(1, utf8(typeUrl));
        }
        if (value.size() != 0) {
            size += p_2.b(2, value);
        }
        if (keyMaterialType != 0) {
            size += p_2.s(3, keyMaterialType);
        }
        return size;
    }

    @Override
    public void f(p_2 output) throws IOException {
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

    private static l_2 utf8(String text) {
        return new k_2(text.getBytes(StandardCharsets.UTF_8));
    }
}
