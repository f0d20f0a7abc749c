/*
 * Drives the Tasks tab and the task details screen against the test server's tasks table, checking
 * list rows, detail text, the approve and reject confirmations, the comment-and-file response
 * form, log attachment downloads and a task opened from a notification. The helpers lay out
 * recycler lists so their rows exist, open a task by tapping its row, find a task in the server
 * table by id and read the state of its first member. Each test then asserts both on what the
 * screen shows and on what the server table holds after the action.
 */
package com.qualator.nyumbalink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.leads.ApprovalsFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TasksTest extends AppTest {

    /** Logs in and shows the Tasks tab once its rows have loaded. */
    private ApprovalsFragment tasksTab(Agent_Profile home) {
        // The tab can be tapped once the pages are up.
        waitFor(() -> home.approvalsFragment != null && home.approvalsFragment.isAdded());
        // Tab indexes count from zero, so this selects the fourth tab, whose fragment is then read
        // from home.
        home.tabLayout.getTabAt(3).select();
        ApprovalsFragment tasks = home.approvalsFragment;
        // The wait holds until exactly two rows are laid out; the tests rely on row 0 being task 1
        // and row 1 being task 2.
        waitFor(() -> rows(tasks.approvalsRecycler) == 2);
        return tasks;
    }

    private static int rows(RecyclerView list) {
        // Measuring and laying out at a fixed 1000 by 3000 pixels makes the RecyclerView bind its
        // rows now, so there are child views to count and click; only rows that fit that height
        // become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list.getChildCount();
    }

    private static String text(View row, int id) {
        // The view with this id must be a TextView inside the row, or the cast or the getText call
        // throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the details of the task in the given row of the Tasks tab, as tapping it does. */
    private ApprovalsDetails openTask(int row) {
        Agent_Profile home = login();
        // The login screen is paused and stopped before the home screen's tab is used, as when a
        // later screen covers it.
        loginScreen.pause().stop();
        ApprovalsFragment tasks = tasksTab(home);
        // The row's click starts the details screen, whose intent is then taken from home and
        // opened.
        tasks.approvalsRecycler.getChildAt(row).performClick();
        ApprovalsDetails details = open(ApprovalsDetails.class, nextActivity(home));
        // The tests treat a non-null approvalAdapter as the sign that the task has loaded.
        waitFor(() -> details.approvalAdapter != null);
        return details;
    }

    private JSONObject task(String id) throws Exception {
        // The table is read again on each step; the loop goes through every task and returns the
        // first whose task_id matches.
        for (int i = 0; i < server.table("tasks").length(); i++)
            if (server.table("tasks").getJSONObject(i).getString("task_id").equals(id)) return server.table("tasks").getJSONObject(i);
        // No match gives null, so callers such as myState would then throw a NullPointerException.
        return null;
    }

    private static String myState(JSONObject task) throws Exception {
        // The tests expect unseen, approved or rejected in members[0].state.
        return task.getJSONArray("members").getJSONObject(0).getString("state");
    }

    /** Taps the button, then the confirmation's Yes or No. */
    private static void confirm(Activity a, int button, boolean yes) {
        a.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The assertion fails unless the button opened a dialog with exactly this message.
        assertEquals("Action cannot be reversed", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Yes is the dialog's positive button and No its negative one.
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
    }

    @Test
    public void listsMyTasksAndOpensOne() {
        Agent_Profile home = login();
        RecyclerView list = tasksTab(home).approvalsRecycler;
        View first = list.getChildAt(0);
        // Numbering starts at 1 and ends with a dot, and the budget is shown grouped with commas.
        assertEquals("1.", text(first, R.id.text_numbering_approvals));
        assertEquals("Discount for unit A2", text(first, R.id.text_title_approvals));
        assertEquals("250,000", text(first, R.id.text_budget_approvals));
        assertEquals("Open day marketing budget", text(list.getChildAt(1), R.id.text_title_approvals));
        first.performClick();
        Intent details = nextActivity(home);
        assertEquals(ApprovalsDetails.class.getName(), details.getComponent().getClassName());
        // Row 0 belongs to task 1; the task id, agent id and role all travel as string extras.
        assertEquals("1", details.getStringExtra("task_id"));
        assertEquals("1", details.getStringExtra("agent_id"));
        assertEquals("approver", details.getStringExtra("role"));
    }

    @Test
    public void showsDetailsLogAndTeam() {
        ApprovalsDetails d = openTask(0);
        assertEquals("Discount for unit A2", text(d.getWindow().getDecorView(), R.id.text_title_approvalsDetails));
        assertEquals("Peter Otieno", text(d.getWindow().getDecorView(), R.id.text_createdby_approvalsDetails));
        // Tapping the title is what makes the details text visible.
        d.findViewById(R.id.title_Approvals_Details).performClick();
        assertTrue(shown(d.findViewById(R.id.text_details_Approvals_Details)));
        assertEquals(2, rows(d.teamMembersRecycler));
        assertEquals("Mary Achieng", text(d.teamMembersRecycler.getChildAt(1), R.id.text_name_item_members));
        assertEquals(1, rows(d.approvalLogRecycler));
        View log = d.approvalLogRecycler.getChildAt(0);
        assertEquals("Peter Otieno", text(log, R.id.text_author_Approval_Logs));
        log.performClick();
        // The list is laid out again so that the click's change to the row shows before its hidden
        // layout is checked.
        rows(d.approvalLogRecycler);
        assertTrue(shown(d.approvalLogRecycler.getChildAt(0).findViewById(R.id.layout_hidden_approval_logs)));
    }

    @Test
    public void approvesAfterConfirming() throws Exception {
        ApprovalsDetails d = openTask(0);
        // Answering No sends nothing: the toast reads Nothing Happened and the member's state
        // stays unseen.
        confirm(d, R.id.btn_approve_Approvals_Details, false);
        assertEquals("Nothing Happened", ShadowToast.getTextOfLatestToast());
        assertEquals("unseen", myState(task("1")));
        // After Yes, both the member's state and the task's overall state become approved, and the
        // button's label changes to APPROVED.
        confirm(d, R.id.btn_approve_Approvals_Details, true);
        waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("approved", myState(task("1")));
        assertEquals("APPROVED", task("1").getString("task_approval_state"));
        assertEquals("APPROVED", d.materialBtnApprove.getText().toString());
    }

    @Test
    public void rejectSendsRejectAndAnAnsweredTaskIsNotApprovable() throws Exception {
        ApprovalsDetails d = openTask(0);
        confirm(d, R.id.btn_reject_Approvals_Details, true);
        waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("rejected", myState(task("1")));
        assertEquals("REJECTED", task("1").getString("task_approval_state"));
        // Once the task has been rejected it cannot be approved: the app toasts Already Approved
        // and the member's state stays rejected.
        confirm(d, R.id.btn_approve_Approvals_Details, true);
        waitFor(() -> "Already Approved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("rejected", myState(task("1")));
    }

    /** Chooses the action in the response form and types the comment. */
    private static void respond(ApprovalsDetails d, int action, String comment) {
        Spinner actions = d.findViewById(R.id.spinnerRejectOrApprove);
        // Position 0 chooses no action, 1 approve and 2 reject, as the submit tests show (2 gives
        // REJECT, 1 gives approved, 0 is refused).
        actions.setSelection(action);
        // A Spinner reports its selection later on the main looper, so the looper is settled
        // before the comment is typed.
        settle();
        type(d, R.id.edit_comment_ApprovalLogs, comment);
    }

    @Test
    public void respondsWithACommentAndAFile() throws Exception {
        ApprovalsDetails d = openTask(0);
        d.findViewById(R.id.title_respond_with_comments_).performClick();
        respond(d, 2, "Trop réduit");
        d.findViewById(R.id.btnUpload_Approval).performClick();
        // The upload button asks for content with ACTION_GET_CONTENT, and the started activity's
        // intent is checked for that action.
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returning a file Uri to a PNG as the result makes the picked-file label visible.
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("offer.png"))));
        assertTrue(shown(d.findViewById(R.id.text_file_picked_approvals)));
        d.findViewById(R.id.btn_submit_Approval).performClick();
        // The original log entry stays at index 0, and the response becomes the second entry,
        // index 1.
        waitFor(() -> logs() == 2);
        JSONObject log = task("1").getJSONArray("logs").getJSONObject(1);
        assertEquals("REJECT", log.getString("fp_state"));
        assertEquals("Trop réduit", log.getString("fp_message"));
        // The upload is stored under imageTest/ with the same file name the log records, and that
        // name keeps the .png extension.
        assertEquals("imageTest/" + log.getString("file_name"), server.table("uploads").getJSONObject(0).getString("path"));
        assertTrue(log.getString("file_name").endsWith(".png"));
        assertEquals("rejected", myState(task("1")));
    }

    /** The number of entries in task 1's log on the server. */
    private int logs() {
        try {
            // task() declares Exception, so any failure is rethrown unchecked, which lets logs()
            // be used inside the wait conditions.
            return task("1").getJSONArray("logs").length();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void aResponseNeedsAnActionAndMayGoWithoutAFile() throws Exception {
        ApprovalsDetails d = openTask(0);
        d.findViewById(R.id.title_respond_with_comments_).performClick();
        respond(d, 0, "Looks fine");
        d.findViewById(R.id.btn_submit_Approval).performClick();
        // With position 0 the submit is refused with this toast; the log reaches two entries only
        // after the valid submit that follows.
        assertEquals("NOT SUBMITTED, SELECT APPROVE/REJECT", ShadowToast.getTextOfLatestToast());
        respond(d, 1, "Looks fine");
        d.findViewById(R.id.btn_submit_Approval).performClick();
        waitFor(() -> logs() == 2);
        JSONObject log = task("1").getJSONArray("logs").getJSONObject(1);
        assertEquals("Looks fine", log.getString("fp_message"));
        assertEquals("approved", myState(task("1")));
        // The reloaded log shows the answer, which has no attachment to download.
        waitFor(() -> rows(d.approvalLogRecycler) == 2);
        d.approvalLogRecycler.getChildAt(1).performClick();
        rows(d.approvalLogRecycler);
        assertFalse(shown(d.approvalLogRecycler.getChildAt(1).findViewById(R.id.downloadAttachment)));
    }

    @Test
    public void downloadsALogAttachmentAndOpensIt() {
        // Download ids start at 1 on a device; here at 0, the id that screens with no download hold.
        RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class).enqueue(new DownloadManager.Request(Uri.parse(server.baseUrl())));
        ApprovalsDetails d = openTask(0);
        d.approvalLogRecycler.getChildAt(0).performClick();
        rows(d.approvalLogRecycler);
        d.approvalLogRecycler.getChildAt(0).findViewById(R.id.downloadAttachment).performClick();
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        // d.downloadId is the id the screen got from enqueue; the shadow returns the request made
        // under it, whose Uri is the server base URL plus imageTest/ and the file name.
        DownloadManager.Request request = shadowOf(d.getSystemService(DownloadManager.class)).getRequest(d.downloadId);
        assertEquals(server.baseUrl() + "imageTest/site-plan.pdf", shadowOf(request).getUri().toString());
        assertEquals("application/pdf", shadowOf(request).getMimeType().toString());
        // The download manager finishes the download.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carrying this id is what makes the screen toast Download
        // Completed and start a viewer for the file.
        d.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, d.downloadId));
        settle();
        assertTrue(ShadowToast.showedToast("Download Completed"));
        Intent view = shadowOf(d.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer gets a content Uri, not a file path, ending in the Download folder and the
        // file's name.
        assertTrue(view.getData().toString().startsWith("content://com.qualator.marwa/"));
        assertTrue(view.getData().toString().endsWith("/Download/site-plan.pdf"));
    }

    @Test
    public void aNotificationOpensItsTask() {
        login();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The broadcast carries the same three extras that the list's intent carries, this time
        // for task 2.
        app.sendBroadcast(new Intent(app, NotificationReceiver.class).putExtra("task_id", "2").putExtra("agent_id", "1").putExtra("role", "approver"));
        settle();
        // The receiver starts the details screen itself, so its intent is taken from the
        // application rather than from an activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ApprovalsDetails.class.getName(), next.getComponent().getClassName());
        ApprovalsDetails d = open(ApprovalsDetails.class, next);
        waitFor(() -> d.approvalAdapter != null);
        assertEquals("Open day marketing budget", text(d.getWindow().getDecorView(), R.id.text_title_approvalsDetails));
        // Its log's attachment is named without an extension: it still opens and downloads.
        assertEquals(1, rows(d.approvalLogRecycler));
        d.approvalLogRecycler.getChildAt(0).performClick();
        rows(d.approvalLogRecycler);
        View log = d.approvalLogRecycler.getChildAt(0);
        assertTrue(shown(log.findViewById(R.id.layout_hidden_approval_logs)));
        log.findViewById(R.id.downloadAttachment).performClick();
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        DownloadManager.Request request = shadowOf(d.getSystemService(DownloadManager.class)).getRequest(d.downloadId);
        // With no extension, the Uri is just the base URL plus imageTest/ and the bare name.
        assertEquals(server.baseUrl() + "imageTest/tent-quote", shadowOf(request).getUri().toString());
    }
}
