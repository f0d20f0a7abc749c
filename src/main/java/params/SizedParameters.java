package params;

import com.google.crypto.tink.aead.AesGcmSivParameters;

import java.security.GeneralSecurityException;

/**
 * Tink's AES-GCM-SIV parameters: the key size in bytes (16 or 32) and the output variant.
 */
public final class SizedParameters {
    public final AesGcmSivParameters parameters;

    public SizedParameters(Integer keySize, OutputVariant variant) throws GeneralSecurityException {
        this.parameters = AesGcmSivParameters.builder().setKeySizeBytes(keySize).setVariant(variant.variant).build();
    }
}
