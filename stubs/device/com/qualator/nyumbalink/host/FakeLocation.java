package com.qualator.nyumbalink.host;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Host-only stand-in location source. Play services location can't answer under Robolectric, so the
 * app falls back to the platform's GPS provider; this turns it on and gives it a fix (its last known
 * location, also sent to the listeners that the app registered).
 */
public final class FakeLocation {
    public static Location set(Context context, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        ShadowLocationManager shadow = Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        shadow.setLocationEnabled(true);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadow.simulateLocation(location);
        return location;
    }
}
