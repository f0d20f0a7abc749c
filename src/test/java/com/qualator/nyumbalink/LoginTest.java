/*
 * Tests the login screen and the flows it opens, against a local HTTP server whose data comes from
 * a JSON seed. The covered paths are: configuration loading at start, connectivity changes, the
 * update prompt and APK download, credential checks, remembered credentials, password reset,
 * contacting support, and presence when the screen stops. Tests that need other server data
 * rebuild the seed, restart the server with it, and re-point the app through the
 * nyumbalink.baseUrl system property. All of this must happen before the screen that should see
 * the new data is opened. Login attempts type both fields again each time, so earlier input never
 * carries over.
 */
package com.qualator.nyumbalink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.qualator.nyumbalink.server.StubServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void loadsTheServerConfigurationAtStart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait dialog is shown while the configuration loads, so its closing marks the end of
        // the load.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please wait...", shadowOf(wait).getMessage().toString());
        waitFor(() -> !wait.isShowing());
        assertTrue(main.sessionActive);
        // companyUrl is static, so once loaded it holds the server base URL for every screen that
        // reads it.
        assertEquals(server.baseUrl(), ServerUrls.companyUrl);
        assertEquals(server.baseUrl() + "copylogin.php", main.loginUrl);

        // A server that is started and then stopped yields a configuration URL that refuses
        // connections, so the next start's load fails.
        StubServer gone = StubServer.start();
        gone.stop();
        System.setProperty("nyumbalink.baseUrl", gone.configUrl());
        Robolectric.buildActivity(MainActivity.class).setup();
        // The failed load surfaces as a toast, not as an exception in the test.
        waitFor(() -> "No Network!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void connectivityChangesTheLoginScreen() throws Exception {
        MainActivity main = openLogin();
        // With the server reachable, the no-network banner stays hidden and an Online toast is
        // shown.
        assertFalse(shown(main.findViewById(R.id.no_networkmain)));
        assertTrue(ShadowToast.showedToast("Online"));
        // The slide images fetched at start are cached as a JSON array under mainImages. With the
        // "[]" default, getJSONObject(0) would throw if nothing had been stored.
        String images = PreferenceManager.getDefaultSharedPreferences(main).getString("mainImages", "[]");
        assertEquals(server.baseUrl() + "imageTest/slide1.png", new JSONArray(images).getJSONObject(0).getString("media_link"));

        // A connectivity broadcast with noConnectivity set to true makes the screen act as
        // offline. settle then lets the receiver run before the banner is checked.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("noConnectivity", true));
        settle();
        assertTrue(shown(main.findViewById(R.id.no_networkmain)));
        type(main, R.id.editEmailLogin, EMAIL);
        type(main, R.id.editPassword, PASSWORD);
        // Earlier starts are drained so that the null check below can only see something the
        // offline click started.
        drainStarted(main);
        main.findViewById(R.id.btnLogin).performClick();
        settle();
        // Offline, the login click shows a snackbar and opens no screen, even though both fields
        // are filled.
        assertEquals("No internet connection", snackbar(main));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anOlderVersionOffersTheDownloadAndOpensIt() throws Exception {
        // The newer version is published before the screen opens, because the update sheet appears
        // as the screen loads.
        publishNewerApp();
        MainActivity main = openLogin();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet compares this build's version, 1, with the published 2.0.
        assertEquals("You have an older version \nVersion No:1", ((TextView) sheet.findViewById(R.id.txt_older_version)).getText().toString());
        TextView download = sheet.findViewById(R.id.txt_download_latest_version);
        assertEquals("Download Latest Version\nVersion No:2.0", download.getText().toString());

        download.performClick();
        ShadowDownloadManager downloads = shadowOf(main.getSystemService(DownloadManager.class));
        // Index 0 is the first request the download manager received, which is the APK download
        // started by the click.
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(server.baseUrl() + "apps/nyumbalink.apk", shadowOf(request).getUri().toString());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The request is marked successful before the completion broadcast, and the broadcast
        // carries download id 0 to match it.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        settle();
        assertTrue(ShadowToast.showedToast("Download Completed"));
        Intent open = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The downloaded APK is opened through a content URI under the app's own authority, ending
        // in the downloaded file's name.
        assertTrue(open.getData().toString().startsWith("content://com.qualator.nyumbalink/"));
        assertTrue(open.getData().toString().endsWith("/nyumbalink.apk"));
    }

    @Test
    public void logsInAndOpensHome() {
        MainActivity main = openLogin();
        // The leading space is there to check trimming, because the extra below must equal EMAIL
        // without it.
        type(main, R.id.editEmailLogin, " " + EMAIL);
        type(main, R.id.editPassword, PASSWORD);
        main.findViewById(R.id.btnLogin).performClick();
        Intent home = nextActivity(main);
        assertEquals(Agent_Profile.class.getName(), home.getComponent().getClassName());
        assertEquals(EMAIL, home.getStringExtra("email"));
        assertEquals("Welcome " + EMAIL, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginChecksTheEmailCredentialsAndAppVersion() throws Exception {
        MainActivity main = openLogin();
        EditText email = main.findViewById(R.id.editEmailLogin);
        email.setText("jane@");
        main.findViewById(R.id.btnLogin).performClick();
        // "jane@" fails the local email check, so the error is set on the field directly.
        assertEquals("enter a valid email address", email.getError().toString());

        // The same screen is reused: an empty password gives the missing-information toast, and a
        // wrong one gives the wrong-credentials toast.
        expectLoginToast(main, "", "Information Missing,Contact Administrator");
        expectLoginToast(main, "Wrong1", "Wrong Email or Password");
        publishNewerApp();
        // A fresh screen is opened so that it reads the republished version. The right password is
        // then refused until the app is updated.
        expectLoginToast(openLogin(), PASSWORD, "Please update to continue");

        // A reply that lacks its success field closes the wait and says so.
        JSONObject seed = seed();
        // The login reply is replaced by JSON that has islatest but no success field.
        seed.getJSONObject("files").put("copylogin.php", "{\"islatest\": true}");
        restart(seed);
        MainActivity broken = openLogin();
        expectLoginToast(broken, PASSWORD, "Parse Error!");
        // The wait dialog must also be dismissed on this error path, or the screen would stay
        // blocked.
        assertFalse(broken.progressDialog.isShowing());
    }

    @Test
    public void remembersTheCredentialsForTheNextStart() {
        MainActivity main = openLogin();
        type(main, R.id.editEmailLogin, EMAIL);
        type(main, R.id.editPassword, PASSWORD);
        CheckBox remember = main.findViewById(R.id.checkBoxRemember);
        // The first click checks the box and saves the credentials; the second click unchecks it.
        // The next start below still fills both fields, so unchecking does not clear the saved
        // values.
        remember.performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        remember.performClick();
        assertEquals("Enter your credentials", ShadowToast.getTextOfLatestToast());

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(EMAIL, ((EditText) next.findViewById(R.id.editEmailLogin)).getText().toString());
        assertEquals(PASSWORD, ((EditText) next.findViewById(R.id.editPassword)).getText().toString());
    }

    @Test
    public void resetsAForgottenPasswordByPhone() throws Exception {
        MainActivity main = openLogin();
        main.findViewById(R.id.textReg).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText phone = sheet.findViewById(R.id.phone_ResetPassword);
        TextView result = sheet.findViewById(R.id.textNewPassword);
        sheet.findViewById(R.id.button_send_ResetPassword).performClick();
        // An empty phone number is refused locally with a Required error, before any request is
        // made.
        assertEquals("Required", phone.getError().toString());

        phone.setText("0799999999");
        sheet.findViewById(R.id.button_send_ResetPassword).performClick();
        // An unknown number only puts a message in the result text, and no change-password screen
        // is prepared.
        waitFor(() -> result.getText().toString().equals("No agent has this phone number"));
        assertNull(main.openChangePassword);

        phone.setText("0722000001");
        sheet.findViewById(R.id.button_send_ResetPassword).performClick();
        // A successful reset writes a new password starting with "NL" into the result, and the
        // hidden new-password layout becomes visible.
        waitFor(() -> result.getText().toString().startsWith("NL"));
        assertTrue(shown(sheet.findViewById(R.id.layoutNewPass)));
        // The password shown must equal the one now stored for the first agent row, which is the
        // agent with this phone number.
        assertEquals(server.table("agents").getJSONObject(0).getString("password"), result.getText().toString());
    }

    @Test
    public void contactsSupportByCallAndEmail() {
        MainActivity main = openLogin();
        main.findViewById(R.id.textContactSupport).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        drainStarted(main);
        sheet.findViewById(R.id.imgCallSupport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without CALL_PHONE, tapping call starts nothing. After the grant, the same tap starts a
        // dial intent for the support number.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        sheet.findViewById(R.id.imgCallSupport).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0711000111", dial.getDataString());

        sheet.findViewById(R.id.imgEmailSupport).performClick();
        Intent form = shadowOf(main).getNextStartedActivity();
        // The support addresses reach the email screen as a single string in the list's toString
        // form.
        assertEquals("[support@nyumbalink.test, sales@nyumbalink.test]", form.getStringExtra("emails"));
        EmailActivity email = open(EmailActivity.class, form);
        type(email, R.id.edit_text_subject, "Cannot log in");
        type(email, R.id.edit_text_message, "Please help");
        type(email, R.id.edit_sender_address, "jane.at.home");
        type(email, R.id.edit_phone, "0722000001");
        email.findViewById(R.id.button_send).performClick();
        // The malformed sender address is reported on the text layout, not on the edit text.
        assertEquals("enter a valid email address", email.senderAddressLayout.getError().toString());
        type(email, R.id.edit_sender_address, EMAIL);
        email.findViewById(R.id.button_send).performClick();
        waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Cannot log in", server.table("emails").optJSONObject(0).optString("subject"));

        // A send that fails closes the wait and says so.
        server.stop();
        // With the server stopped, sending the same filled form fails.
        email.findViewById(R.id.button_send).performClick();
        waitFor(() -> "No Network!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(email.progressDialog.isShowing());
    }

    @Test
    public void leavingTheLoginScreenEndsOnlyThePresence() throws Exception {
        MainActivity main = openLogin();
        type(main, R.id.editEmailLogin, EMAIL);
        type(main, R.id.editPassword, PASSWORD);
        main.findViewById(R.id.btnLogin).performClick();
        Intent home = nextActivity(main);
        JSONObject jane = server.table("agents").getJSONObject(0);
        assertTrue(jane.getBoolean("online"));

        // loginScreen is the controller behind openLogin. Pausing and stopping it must mark the
        // agent offline on the server.
        loginScreen.pause().stop();
        waitFor(() -> !jane.optBoolean("online"));
        // The home screen, opened from the intent captured earlier, still loads the agent's name,
        // so only presence ended and the login did not.
        Agent_Profile profile = open(Agent_Profile.class, home);
        waitFor(() -> profile.welcomeText.getText().toString().equals("Welcome, Jane Wanjiku"));
    }

    /**
     * Overwrites both fields, clicks login and waits until the latest toast equals the given text.
     * A toast with different text leaves the wait running.
     */
    private void expectLoginToast(MainActivity main, String password, String toast) {
        type(main, R.id.editEmailLogin, EMAIL);
        type(main, R.id.editPassword, password);
        main.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Pops started intents until the queue is empty, so later getNextStartedActivity calls see
     * only new starts.
     */
    private static void drainStarted(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
    }

    /** Restarts the stand-in publishing an app version newer than this build's. */
    private void publishNewerApp() throws Exception {
        JSONObject seed = seed();
        seed.getJSONObject("app").put("version_no", "2.0");
        restart(seed);
    }

    private static JSONObject seed() throws Exception {
        // The seed path is relative to the working directory of the test run.
        return new JSONObject(Files.readString(Path.of("stubs/server/seed.json")));
    }

    /** Restarts the stand-in from the given data, and points the app at it. */
    private void restart(JSONObject seed) throws Exception {
        server.stop();
        // The seed is passed through a temporary file and the nyumbalink.seed property only for
        // the start. The finally block clears both even if the start throws, so later starts read
        // the default seed again.
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        System.setProperty("nyumbalink.seed", file.toString());
        try {
            server = StubServer.start();
        } finally {
            System.clearProperty("nyumbalink.seed");
            Files.delete(file);
        }
        // This is set after the start because the configuration URL comes from the newly started
        // server.
        System.setProperty("nyumbalink.baseUrl", server.configUrl());
    }
}
