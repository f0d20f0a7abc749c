package params;

import com.google.crypto.tink.aead.AesGcmSivParameters;

/**
 * Output prefix variant of AES-GCM-SIV keys; DEFAULT adds no prefix.
 */
public final class OutputVariant {
    public static final OutputVariant DEFAULT = new OutputVariant(AesGcmSivParameters.Variant.NO_PREFIX);

    public final AesGcmSivParameters.Variant variant;

    private OutputVariant(AesGcmSivParameters.Variant variant) {
        this.variant = variant;
    }
}
