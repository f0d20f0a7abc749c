package availability;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The checker over GoogleApiAvailability's shared instance.
 */
public final class DefaultAvailability extends AvailabilityChecker {
    public static final DefaultAvailability INSTANCE = new DefaultAvailability();

    private DefaultAvailability() {
        super(GoogleApiAvailability.getInstance());
    }
}
