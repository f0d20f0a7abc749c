package keymanager;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.AbstractMessage;

import keyfactory.KeyCreator;

import java.security.GeneralSecurityException;
import java.util.Map;

/**
 * Manages the keys of one Tink key type: how to create them and which primitives (Aead, Mac, ...)
 * can be made from them.
 */
public abstract class InternalKeyManager {
    /** Makes a primitive from a key. */
    public interface PrimitiveFactory {
        Object create(AbstractMessage key) throws GeneralSecurityException;
    }

    /** The factory for each primitive class this key type supports. */
    public final Map<Class<?>, PrimitiveFactory> primitiveFactories;

    protected InternalKeyManager(Map<Class<?>, PrimitiveFactory> primitiveFactories) {
        this.primitiveFactories = primitiveFactories;
    }

    public abstract KeyCreator keyFactory();

    /** The type URL of the keys, e.g. "type.googleapis.com/google.crypto.tink.AesGcmKey". */
    public abstract String getKeyType();

    public abstract KeyData.KeyMaterialType getMaterialType();

    public abstract void validateKey(AbstractMessage key) throws GeneralSecurityException;

    public final Object createPrimitive(AbstractMessage key, Class<?> primitiveClass) throws GeneralSecurityException {
        PrimitiveFactory factory = primitiveFactories.get(primitiveClass);
        if (factory == null) {
            throw new IllegalArgumentException("Requested primitive class " + primitiveClass.getCanonicalName() + " not supported.");
        }
        return factory.create(key);
    }
}
