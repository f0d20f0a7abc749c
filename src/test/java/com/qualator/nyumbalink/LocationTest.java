/*
 * Drives location reporting end to end under Robolectric. A login on the login screen starts
 * LocationService, and the test builds that service from the intent the login started. It then
 * answers the permission screen the service opened and watches the server's locations table. One
 * test grants the permission, feeds a GPS fix and advances the main looper eight minutes, then
 * checks that the second report carries the agent and the coordinates. The other test denies the
 * permission and expects a toast and the service stopping itself.
 */
package com.qualator.nyumbalink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.nabinbhandari.android.permissions.PermissionsActivity;
import com.qualator.nyumbalink.host.FakeLocation;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


public class LocationTest extends AppTest {

    /** Logs in and starts the location service that the login started. */
    private LocationService startAfterLogin() {
        MainActivity main = openLogin();
        type(main, R.id.editEmailLogin, EMAIL);
        type(main, R.id.editPassword, PASSWORD);
        main.findViewById(R.id.btnLogin).performClick();
        // The login has to finish before the service intent is read. getNextStartedService pops
        // pending service starts in order, so the assertion below fails if anything other than
        // LocationService was started first.
        nextActivity(main);
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // create() and then startCommand(0, 1) run onCreate and onStartCommand with flags 0 and
        // start id 1, as the system does for a first start. The permission screen is only pending
        // after this, so answerPermissionRequest must be called afterwards.
        return Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1).get();
    }

    /** Answers the location permission request that the service's check opened, as the user does. */
    private static void answerPermissionRequest(boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission screen is taken from the application's queue of started activities. If
        // another start is queued ahead of it, the class check below fails.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), request.getComponent().getClassName());
        PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Coarse and fine location are expected in this order, because the answer array below is
        // matched to the requested permissions by position.
        assertEquals(List.of(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                List.of(asked.requestedPermissions));
        // Granting on the shadow application before the callback makes later permission checks
        // pass too. A denial leaves both permissions ungranted.
        if (grant) shadowOf(app).grantPermissions(asked.requestedPermissions);
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // One result is passed per requested permission, and both carry the same answer.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {answer, answer});
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reportsTheAgentsLocation() throws Exception {
        LocationService service = startAfterLogin();
        answerPermissionRequest(true);
        // The foreground notification's title shows that the grant moved the service into the
        // foreground.
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Location monitoring activated", shown.extras.getString(Notification.EXTRA_TITLE));
        // The first report goes out at once, before any fix; the next one 8 minutes later.
        JSONArray reports = server.table("locations");
        waitFor(() -> reports.length() == 1);
        // Play services can't answer here, so the service listens to the GPS provider, which the stand-in feeds.
        LocationManager gps = service.getSystemService(LocationManager.class);
        // The fix must not be set until the service has a GPS listener registered, or it would
        // reach no one.
        waitFor(() -> !shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        FakeLocation.set(service, -1.2921, 36.8219);
        // Advancing the main looper by eight minutes runs the delayed second report without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(8));
        waitFor(() -> reports.length() == 2);
        JSONObject last = reports.getJSONObject(1);
        // The second report carries the logged-in agent's id and the coordinates as the strings
        // that were fed, with no rounding.
        assertEquals("1", last.getString("agent_id"));
        assertEquals("-1.2921", last.getString("latitude"));
        assertEquals("36.8219", last.getString("longitude"));
    }

    @Test
    public void stopsWhenLocationIsDenied() {
        LocationService service = startAfterLogin();
        // The service must still be running before the denial, so that the self-stop checked below
        // can only come from the answer.
        assertFalse(shadowOf(service).isStoppedBySelf());
        answerPermissionRequest(false);
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
