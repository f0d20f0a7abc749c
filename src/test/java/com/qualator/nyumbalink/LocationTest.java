package com.qualator.nyumbalink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.qualator.nyumbalink.host.FakeLocation;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LocationTest extends AppTest {

    /** Logs in and starts the location service that the login started. */
    private LocationService startAfterLogin() {
        MainActivity main = openLogin();
        type(main, R.id.editEmailLogin, EMAIL);
        type(main, R.id.editPassword, PASSWORD);
        main.findViewById(R.id.btnLogin).performClick();
        nextActivity(main);
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1).get();
    }

    @Test
    public void reportsTheAgentsLocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationService service = startAfterLogin();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Location monitoring activated", shown.extras.getString(Notification.EXTRA_TITLE));
        // The first report goes out at once, before any fix; the next one 8 minutes later.
        JSONArray reports = server.table("locations");
        waitFor(() -> reports.length() == 1);
        // Play services can't answer here, so the service listens to the GPS provider, which the stand-in feeds.
        LocationManager gps = service.getSystemService(LocationManager.class);
        waitFor(() -> !shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        FakeLocation.set(service, -1.2921, 36.8219);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(8));
        waitFor(() -> reports.length() == 2);
        JSONObject last = reports.getJSONObject(1);
        assertEquals("1", last.getString("agent_id"));
        assertEquals("-1.2921", last.getString("latitude"));
        assertEquals("36.8219", last.getString("longitude"));
    }

    @Test
    public void stopsWhenLocationIsDenied() {
        LocationService service = startAfterLogin();
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
