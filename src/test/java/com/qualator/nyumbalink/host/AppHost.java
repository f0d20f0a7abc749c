package com.qualator.nyumbalink.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualator.nyumbalink.server.StubServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the server stand-in on loopback, points the app's server setting at it, installs the
 * device stand-ins and launches the manifest's LAUNCHER activity under Robolectric, then prints its screen.
 * Not matched by surefire's includes; run it with `mvn -q test-compile exec:exec@app [-Dhost.seconds=N]`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        startDevice(server);
        FakeLocation.set(RuntimeEnvironment.getApplication(), -1.2921, 36.8219);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, launch).setup();
        Activity a = c.get();
        long end = System.currentTimeMillis() + 3000 + Long.getLong("nyumbalink.host.seconds", 0L) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("[host] server " + server.baseUrl() + "; started " + a.getClass().getName());
        System.out.println("[host] latest toast: " + ShadowToast.getTextOfLatestToast());
        dump(a.getWindow().getDecorView(), 0);
        c.pause().stop().destroy();
        server.stop();
    }

    /**
     * What the device does before the app's first screen, for the start and the tests: the server setting
     * points at the stand-in, the keystore stand-in is in, the manifest's content provider (Picasso's) is
     * created, and the system's sticky connectivity broadcast (online) reaches receivers as they register.
     */
    public static void startDevice(StubServer server) {
        System.setProperty("nyumbalink.baseUrl", server.configUrl());
        FakeAndroidKeyStore.install();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.qualator.nyumbalink.com.squareup.picasso");
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("noConnectivity", false));
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder("[host] ");
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); }
            catch (Exception ignored) { sb.append(" #").append(Integer.toHexString(v.getId())); }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }

    /** Plain entry point: java -cp <test class path> com.qualator.nyumbalink.host.AppHost */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppHost.class);
        r.getFailures().forEach(f -> { System.err.println(f.getTestHeader()); System.err.println(f.getTrace()); });
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
