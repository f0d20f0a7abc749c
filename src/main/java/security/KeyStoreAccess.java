package security;

/**
 * Guards creation of keys in the Android keystore.
 */
public final class KeyStoreAccess {
    public static final Object lock = new Object();

    private KeyStoreAccess() {
    }
}
