/*
 * Drives the agent home screen (Agent_Profile) and a few plain screens through Robolectric. It
 * checks the slideshow, tabs and shared button, an offline start, the password-change dialog, a
 * login after a password reset, commission withdrawal, exiting with back and logging out. Most
 * tests start from a logged-in screen through the base class's helpers, act on views, and assert
 * both on the UI and on the server's tables such as agents and withdrawals. The private helpers at
 * the end wait for Picasso images and for the welcome text after login, and fetch the password
 * dialog fragment under the tag "tag".
 */
package com.qualator.nyumbalink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import app.leads.ChangePasswordFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    @Test
    public void loadsTheProfileSlideshowAndTabs() {
        Agent_Profile home = loggedIn();
        ViewFlipper slides = home.findViewById(R.id.v_flipperOne);
        // Two slides are expected; only the shown first one is checked before the swipe and the
        // second after the flip brings it up.
        assertEquals(2, slides.getChildCount());
        // Picasso fits each image to its view's size: the shown one loads once the slideshow has one.
        loaded((ImageView) slides.getChildAt(0));
        assertTrue(slides.isFlipping());
        // A 200 px leftward swipe, from x 300 to x 100 within 10 ms, must move the flipper from
        // child 0 to child 1.
        home.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0));
        home.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 400, 0));
        assertEquals(1, slides.getDisplayedChild());
        loaded((ImageView) slides.getChildAt(1));

        TabLayout tabs = home.findViewById(R.id.tablayout_id);
        ViewPager pages = home.findViewById(R.id.viewpager_id);
        FloatingActionButton fab = home.findViewById(R.id.shared_fab);
        // Four tabs, with Tasks at index 3; selecting tab 1 must show the shared button and tab 2
        // must hide it, so the button's visibility follows the selected page.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Tasks", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(1).select();
        settle();
        assertEquals(1, pages.getCurrentItem());
        assertTrue(shown(fab));
        tabs.getTabAt(2).select();
        settle();
        assertFalse(shown(fab));

        // Clearing the active network and rebuilding the screen from the same intent makes
        // connectivity the only difference from the first run.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<Agent_Profile> offline = Robolectric.buildActivity(Agent_Profile.class, home.getIntent()).setup();
        assertEquals("No internet connection", snackbar(offline.get()));
        // Closing the screen stops its slideshow timer.
        waitFor(() -> offline.get().swipeTimer != null);
        Timer slideshow = offline.get().swipeTimer;
        offline.pause().stop().destroy();
        // A cancelled java.util.Timer throws IllegalStateException from schedule, which is how the
        // test proves that destroy cancelled this timer.
        assertThrows(IllegalStateException.class, () -> slideshow.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
    }

    @Test
    public void changesThePasswordFromTheMenu() throws Exception {
        Agent_Profile home = loggedIn();
        home.findViewById(R.id.imgSettings).performClick();
        ChangePasswordFragment change = passwordDialog(home);
        change.currentPasswordField.setText(PASSWORD);
        change.submitButton.performClick();
        // Submitting with only the current password filled must lead to the prompt for a new one.
        waitFor(() -> change.responseText.getText().toString().equals("Enter a new password"));

        change.newPasswordField.setText("NewPass1");
        change.confirmPasswordField.setText("NewPass2");
        // The mismatch error shows as the confirm text changes, before any submit, and keeps
        // submit disabled; matching text clears the error.
        assertEquals("Passwords do not match", change.confirmPasswordField.getError().toString());
        assertFalse(change.submitButton.isEnabled());
        change.confirmPasswordField.setText("NewPass1");
        assertNull(change.confirmPasswordField.getError());
        change.submitButton.performClick();
        waitFor(() -> change.responseText.getText().toString().equals("Password changed"));
        // Row 0 of the agents table holds the logged-in agent, so the new password is checked
        // where it is stored.
        assertEquals("NewPass1", server.table("agents").getJSONObject(0).getString("password"));
        assertEquals("EXIT", change.closeButton.getText().toString());

        // The answer to a change may come after the screen is closed.
        ActivityController<Agent_Profile> again = Robolectric.buildActivity(Agent_Profile.class, new Intent(home.getIntent()).putExtra("password", "NewPass1")).setup();
        // The intent carries the new password, so this second screen logs in with it; agentId
        // being set shows that its login finished.
        waitFor(() -> again.get().agentId != null);
        again.get().findViewById(R.id.imgSettings).performClick();
        ChangePasswordFragment later = passwordDialog(again.get());
        later.currentPasswordField.setText("NewPass1");
        later.newPasswordField.setText("NewPass3");
        later.confirmPasswordField.setText("NewPass3");
        later.submitButton.performClick();
        // The server takes the change; its answer waits on the screen's thread until the screen is gone.
        long end = System.currentTimeMillis() + 10000;
        // Polls the stored password every 20 ms, for up to 10 seconds of wall-clock time, so the
        // server has taken the change before the screen is destroyed.
        while (!"NewPass3".equals(server.table("agents").getJSONObject(0).getString("password")) && System.currentTimeMillis() < end)
            Thread.sleep(20);
        // Destroying before settling lets the held answer arrive after the screen is gone; the
        // fragment must then be detached and the stored change must remain.
        again.pause().stop().destroy();
        settle();
        assertFalse(later.isAdded());
        assertEquals("NewPass3", server.table("agents").getJSONObject(0).getString("password"));
    }

    @Test
    public void aResetPasswordMustBeChangedAtTheNextLogin() {
        // Resets the password for phone 0722000001 from the login screen's sheet; the reply shown
        // in the sheet is the new password, which begins with NL.
        MainActivity main = openLogin();
        main.findViewById(R.id.textReg).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.phone_ResetPassword)).setText("0722000001");
        sheet.findViewById(R.id.button_send_ResetPassword).performClick();
        TextView result = sheet.findViewById(R.id.textNewPassword);
        waitFor(() -> result.getText().toString().startsWith("NL"));
        sheet.dismiss();

        type(main, R.id.editEmailLogin, EMAIL);
        type(main, R.id.editPassword, result.getText().toString());
        main.findViewById(R.id.btnLogin).performClick();
        // Logging in with the reset password must open the password dialog on its own, with its
        // close button disabled, so the change can't be skipped.
        Agent_Profile home = open(Agent_Profile.class, nextActivity(main));
        ChangePasswordFragment change = passwordDialog(home);
        assertEquals("CHANGE PASSWORD TO PROCEED", change.closeButton.getText().toString());
        assertFalse(change.closeButton.isEnabled());
    }

    @Test
    public void opensTheCommissionDialogAndWithdraws() throws Exception {
        Agent_Profile home = loggedIn();
        // Opens the commission dialog through the options menu item.
        shadowOf(home).clickMenuItem(R.id.my_commission);
        settle();
        Dialog commission = ShadowDialog.getLatestDialog();
        // an empty amount is refused and nothing is stored
        commission.findViewById(R.id.btnWithdrawCommissionDialog).performClick();
        waitFor(() -> ShadowToast.showedToast("Enter an amount above zero"));
        assertTrue(commission.isShowing());
        assertEquals(0, server.table("withdrawals").length());

        ((EditText) commission.findViewById(R.id.editwithdrawCommissionDialog)).setText("18500");
        // A valid amount must store one withdrawal row for agent 1 with amount 18500 and close the
        // dialog once the toast has shown.
        commission.findViewById(R.id.btnWithdrawCommissionDialog).performClick();
        waitFor(() -> ShadowToast.showedToast("Withdrawal of 18500 requested"));
        settle();
        assertFalse(commission.isShowing());
        JSONObject withdrawal = server.table("withdrawals").getJSONObject(0);
        assertEquals("1 18500", withdrawal.getString("agent_id") + " " + withdrawal.getString("amount"));

        // The profile's commission button must open a dialog as the menu item does.
        home.findViewById(R.id.btnCommission).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logsOutAndExitsOnTheSecondBack() {
        Agent_Profile home = loggedIn();
        // The first back press only warns with a toast; the second one finishes the activity.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // Logging out leaves the profile for the login screen, so back does not return to it.
        Agent_Profile again = open(Agent_Profile.class, home.getIntent());
        again.findViewById(R.id.btnLogOut).performClick();
        // Logout must start the login screen, show a toast and finish the profile.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Logged Out", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void plainScreensOpenWithTheirLayouts() {
        // Main2Activity must show a login button; the other two screens each hold a single text
        // view, read through content().
        assertTrue(shown(open(Main2Activity.class, null).findViewById(R.id.btnLogin)));
        assertEquals("Edit listings", content(open(EditListingsActivity.class, null)));
        assertEquals("Test error", content(open(TestError.class, null)));
    }

    /** Waits for Picasso's image, which it hands on in batches every 200 ms of the device's clock. */
    private static void loaded(ImageView image) {
        waitFor(() -> {
            // Each check first advances the main looper's clock by one 200 ms batch period, then
            // tests whether the drawable has been set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return image.getDrawable() != null;
        });
    }

    /**
     * Logs in through the base class and returns only once the welcome line names the logged-in
     * agent.
     */
    private Agent_Profile loggedIn() {
        Agent_Profile home = login();
        waitFor(() -> home.welcomeText.getText().toString().equals("Welcome, Jane Wanjiku"));
        return home;
    }

    /**
     * Settles pending work so the dialog fragment is committed, then looks it up under the tag
     * "tag"; findFragmentByTag returns null when none is there.
     */
    private static ChangePasswordFragment passwordDialog(Agent_Profile home) {
        settle();
        return (ChangePasswordFragment) home.getSupportFragmentManager().findFragmentByTag("tag");
    }

    /**
     * Casts the first child of the activity's content frame to TextView, so it fits only layouts
     * whose root view is a TextView.
     */
    private static String content(android.app.Activity a) {
        return ((TextView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }
}
