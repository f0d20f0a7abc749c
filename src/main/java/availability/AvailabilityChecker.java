package availability;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

/**
 * Asks Play services whether it is installed at a version high enough.
 */
public class AvailabilityChecker {
    public final GoogleApiAvailabilityLight availability;

    public AvailabilityChecker(GoogleApiAvailabilityLight availability) {
        this.availability = availability;
    }

    /** A ConnectionResult code: 0 (SUCCESS) when usable. */
    public int checkAvailability(Context context, int minApkVersion) {
        return availability.isGooglePlayServicesAvailable(context, minApkVersion);
    }
}
