package com.qualator.nyumbalink;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.leads.ProjectMappingFragment;

import com.qualator.nyumbalink.host.AppHost;
import com.qualator.nyumbalink.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Runs each test against a fresh server stand-in on loopback, with the device stand-ins installed, as the start does. */
// Native drawing: Material buttons redraw their outlines on every layout pass, which the legacy mode makes very slow.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String EMAIL = "jane@nyumbalink.test", PASSWORD = "Pass1234";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        AppHost.startDevice(server);
        // Public folders (Downloads, ...) lie in the external storage, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets queued requests finish for a moment when there is nothing to wait for. */
    public static void settle() {
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The login screen that openLogin opened last (to stop it, as leaving the screen does). */
    protected ActivityController<MainActivity> loginScreen;

    /** Opens the login screen as the launcher does, and lets the configuration and the online pass load. */
    public MainActivity openLogin() {
        loginScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = loginScreen.get();
        waitFor(() -> main.sessionActive && main.contactsJson != null);
        settle();
        return main;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Logs in through the login screen and opens the activity it starts. */
    public Agent_Profile login() {
        MainActivity main = openLogin();
        type(main, R.id.editEmailLogin, EMAIL);
        type(main, R.id.editPassword, PASSWORD);
        main.findViewById(R.id.btnLogin).performClick();
        Intent next = nextActivity(main);
        Agent_Profile home = Robolectric.buildActivity(Agent_Profile.class, next).setup().get();
        settle();
        return home;
    }

    public static Intent nextActivity(Activity from) {
        // The permission requests of the login screen are started activities too: wait for a screen.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(shadowOf(from).peekNextStartedActivity().getAction()));
        return shadowOf(from).getNextStartedActivity();
    }

    /** Logs in on the login screen, then opens a listing as its project row in the Listing tab does. */
    protected Listing_Info listing(String id, String name) {
        MainActivity main = openLogin();
        type(main, R.id.editEmailLogin, EMAIL);
        type(main, R.id.editPassword, PASSWORD);
        main.findViewById(R.id.btnLogin).performClick();
        nextActivity(main);
        shadowOf(main).clearNextStartedActivities();
        return open(Listing_Info.class, new Intent(RuntimeEnvironment.getApplication(), Listing_Info.class)
                .putExtra("listing_name", name).putExtra("listing_type", "Apartment")
                .putExtra("listingID", id).putExtra("agentID", "1").putExtra("accessLevel", "2"));
    }

    protected Listing_Info riverside() {
        return listing("10", "Riverside Heights");
    }

    protected static <T extends Fragment> T fragment(Listing_Info info, Class<T> type) {
        for (Fragment f : info.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }



    /** Picks the first floor in the SALES tab's floor dropdown and waits for its units. */
    protected static ProjectMappingFragment groundFloor(Listing_Info info) {
        ProjectMappingFragment sales = fragment(info, ProjectMappingFragment.class);
        waitFor(() -> sales.floorSpinner.getAdapter() != null);
        sales.floorSpinner.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListPopupWindow) ReflectionHelpers.getField(sales.floorSpinner, "mPopup")).performItemClick(0);
        waitFor(() -> sales.salesRecycler.getChildCount() > 0);
        return sales;
    }

    /** A small PNG image in the app's cache folder, as a picked or taken photo. */
    public static File png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        settle();
        return c.get();
    }

    /** The text of the snackbar showing on the activity's screen, or null. */
    public static String snackbar(Activity a) {
        TextView t = a.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    public static boolean shown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}
