package proto;

/**
 * What a Tink key's material is, with its protobuf enum number.
 */
public enum MaterialType {
    UNKNOWN_KEYMATERIAL(0), SYMMETRIC(1), ASYMMETRIC_PRIVATE(2), ASYMMETRIC_PUBLIC(3), REMOTE(4);

    public final int number;

    MaterialType(int number) {
        this.number = number;
    }
}
