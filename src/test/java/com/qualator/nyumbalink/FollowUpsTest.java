/*
 * Drives the follow-up screens end to end against the stub server. Helpers log in, open the Follow
 * Up or Leads tab, reach a lead's new-follow-up dialog and attach files. The tests check lists,
 * sorting, paging, downloads, saving, forwarding and comments, both on screen and in the server's
 * tables. Each test starts from a followups table of four rows, so one save or comment shows as
 * the table growing to five. Within a test, login inside followUps or followUpIcon must run first,
 * because it sets home, which later steps read.
 */
package com.qualator.nyumbalink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.leads.FollowUpFragment;
import app.leads.LeadsFragment;
import app.leads.NewFollowUpDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FollowUpsTest extends AppTest {
    /**
     * Null until followUps or followUpIcon logs in.
     */
    private Agent_Profile home;

    /** Logs in and opens the Follow Up tab once its list has loaded. */
    private FollowUpFragment followUps() {
        home = login();
        waitFor(() -> home.followUpFragment != null);
        // Index 2 selects the Follow Up tab; the list is then polled until at least one row is
        // laid out.
        home.tabLayout.getTabAt(2).select();
        FollowUpFragment f = home.followUpFragment;
        waitFor(() -> rows(f.followUpList) > 0);
        return f;
    }

    /** Logs in, opens a campaign's leads in the Leads tab and gives the follow-up icon of the named lead. */
    private View followUpIcon(int campaign, String lead) {
        home = login();
        waitFor(() -> home.leadsFragment != null);
        home.tabLayout.getTabAt(1).select();
        LeadsFragment leads = home.leadsFragment;
        waitFor(() -> leads.getView() != null);
        leads.getView().findViewById(R.id.buttonCampaigns).performClick();
        // A campaign can be tapped only once the chooser lays out more rows than its index; index
        // 1 needs at least two rows.
        waitFor(() -> rows(leads.campaignsChooser) > campaign);
        leads.campaignsChooser.getChildAt(campaign).performClick();
        waitFor(() -> texts(leads.leadsRecycler, R.id.in_fname).contains(lead));
        // The first row showing that name is used, and its follow-up icon is returned.
        return leads.leadsRecycler.getChildAt(texts(leads.leadsRecycler, R.id.in_fname).indexOf(lead)).findViewById(R.id.imagemessage);
    }

    /** Taps the follow-up icon of the named lead and waits for the dialog's lists. */
    private NewFollowUpDialog dialog(int campaign, String lead) {
        followUpIcon(campaign, lead).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("new follow_up") != null);
        NewFollowUpDialog d = (NewFollowUpDialog) home.getSupportFragmentManager().findFragmentByTag("new follow_up");
        // The dialog is usable only once its history adapter, the forward names and the state
        // choices have all arrived.
        waitFor(() -> d.followUpAdapter != null && !d.forwardNames.isEmpty() && !d.followUpChoices.isEmpty());
        return d;
    }

    private void attach(NewFollowUpDialog d, String name) throws Exception {
        File file = new File(home.getFilesDir(), name);
        Files.writeString(file.toPath(), "%PDF-1.4 " + name);
        // Creating the provider registers it under its authority, so the content uri built below
        // can be resolved.
        Robolectric.buildContentProvider(FileProvider.class).create();
        d.btn_attach.performClick();
        // The attach button starts a picker for a result; the test answers it directly with
        // RESULT_OK and a content uri for the file, as a user's pick would.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(home, "com.qualator.nyumbalink", file)));
    }

    private static int rows(RecyclerView list) {
        // Robolectric does not lay lists out by itself, so the list is measured and laid out at a
        // fixed 1080 by 5000 pixels before counting. Only rows that fit are created, so this
        // counts laid-out rows, not adapter items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getChildCount();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // rows runs on each pass, laying the list out again before every index is read.
        for (int i = 0; i < rows(list); i++) out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    private static String shownText(Dialog dialog) {
        // innerText joins all text shown in the dialog's window, so one check covers both title
        // and message.
        return shadowOf(dialog.getWindow().getDecorView()).innerText();
    }

    private JSONObject lastFollowUp() throws Exception {
        JSONArray fs = server.table("followups");
        return fs.getJSONObject(fs.length() - 1);
    }

    @Test
    public void listsAndSortsMyFollowUps() {
        FollowUpFragment f = followUps();
        assertEquals(List.of("Carol Njeri", "Alice Kamau", "Brian Mwangi", "Alice Kamau"), texts(f.followUpList, R.id.fp_name));
        assertEquals("Called, interested in A1", texts(f.followUpList, R.id.fpessagFollowUpItem).get(3));
        assertFalse(shown(f.moreButton));
        // The first header tap reorders the list; the second gives exactly the reverse of that
        // order.
        f.headerText.performClick();
        assertEquals(List.of("Brian Mwangi", "Alice Kamau", "Alice Kamau", "Carol Njeri"), texts(f.followUpList, R.id.fp_name));
        f.headerText.performClick();
        assertEquals(List.of("Carol Njeri", "Alice Kamau", "Alice Kamau", "Brian Mwangi"), texts(f.followUpList, R.id.fp_name));
    }

    @Test
    public void loadsMoreWhileTheServerHasMore() throws Exception {
        // Four seeded rows plus 101 added make 105: the first page holds 100 and shows the more
        // button, and the next page brings the other 5.
        for (int i = 0; i < 101; i++) {
            server.table("followups").put(new JSONObject().put("fp_id", "old" + i).put("lead_id", "4").put("staff_id", "1").put("fp_type", "CALL")
                    .put("fp_state", "Waiting").put("fp_date", "2024-12-01 10:00:00").put("fp_message", "No answer").put("file_name", ""));
        }
        FollowUpFragment f = followUps();
        assertEquals(100, f.followUpAdapter.getItemCount());
        assertTrue(shown(f.moreButton));
        f.moreButton.performClick();
        waitFor(() -> f.followUpAdapter.getItemCount() == 105);
        // The phone turns as the next page is asked for: the page fails after the list is gone, which only closes its dialog.
        server.stop();
        f.moreButton.performClick();
        home.recreate();
        waitFor(() -> !f.saveDialog.isShowing());
    }

    @Test
    public void opensALeadsHistoryAndReadsAMessage() {
        FollowUpFragment f = followUps();
        // Row 1 is Alice Kamau in the default order; tapping it starts her history screen, which
        // the test opens from the started intent.
        f.followUpList.getChildAt(1).performClick();
        Specific_FollowUp history = open(Specific_FollowUp.class, nextActivity(home));
        assertEquals("Alice Kamau", ((TextView) history.findViewById(R.id.fname)).getText().toString());
        // Her history lists two entries, numbered 2. and 4.; tapping the second shows its message
        // in a dialog.
        assertEquals(List.of("2.", "4."), texts(history.followUpRecycler, R.id.numbering_followups));
        history.followUpRecycler.getChildAt(1).performClick();
        String message = shownText(ShadowDialog.getLatestDialog());
        assertTrue(message, message.contains("MESSAGE") && message.contains("Called, interested in A1"));
    }

    @Test
    public void downloadsAnAttachmentAndOpensItWhenDone() {
        NewFollowUpDialog d = dialog(0, "Alice Kamau");
        // The first of Alice's two entries carries the PDF attachment.
        assertEquals(List.of("Waiting", "Open"), texts(d.recyclerView, R.id.fp_state));
        d.recyclerView.getChildAt(0).performClick();
        assertEquals("PDF attached", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_download_message_bottomsheetdialog).performClick();
        // The dialog keeps the download id in timestamp, and the DownloadManager shadow looks the
        // request up by that id.
        DownloadManager.Request request = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(d.timestamp);
        assertEquals(server.baseUrl() + "lead_files/price-list.pdf", shadowOf(request).getUri().toString());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marking the request done and broadcasting completion with the same id makes the app open
        // the file by an ACTION_VIEW intent on its content uri.
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, d.timestamp));
        Intent viewer = nextActivity(home);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(viewer.getData().toString(), viewer.getData().toString().startsWith("content://com.qualator.nyumbalink/"));
        assertTrue(viewer.getData().toString().endsWith("/price-list.pdf"));
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLeadWithoutHistorySaysSo() {
        NewFollowUpDialog d = dialog(1, "David Ochieng");
        // David Ochieng in the second campaign has no follow-ups, so a toast appears and the empty
        // view shows.
        assertEquals("You have no follow ups", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(d.no_data));
    }

    @Test
    public void aHistoryArrivingAfterTheDialogClosedIsDropped() {
        View icon = followUpIcon(1, "David Ochieng");
        NewFollowUpDialog[] d = new NewFollowUpDialog[1];
        // The stand-in answers one request at a time: holding it keeps the history back until Cancel has closed the dialog.
        synchronized (server) {
            icon.performClick();
            waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("new follow_up") != null);
            d[0] = (NewFollowUpDialog) home.getSupportFragmentManager().findFragmentByTag("new follow_up");
            d[0].alertDialog.getButton(Dialog.BUTTON_NEUTRAL).performClick();
            // Waits until the fragment is detached; only then is the monitor released and the
            // history reply let through.
            waitFor(() -> d[0].getContext() == null);
        }
        waitFor(() -> !shown(d[0].searching_followups));
        // The late reply must not bring up the empty view of the closed dialog.
        assertFalse(shown(d[0].no_data));
    }

    @Test
    public void addsAFollowUpWithAReminderAndAFile() throws Exception {
        NewFollowUpDialog d = dialog(0, "Brian Mwangi");
        assertEquals("Meeting", d.lifeCycleInput.getText().toString());
        d.leadNotesInput.setText("Sent the offer letter");
        d.lifeCycleInput.setText("Potential", false);
        d.attentionMngInput.setText("YES", false);
        d.dateIcon.performClick();
        settle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 is March. With 13:05 the server row gets the
        // reminder 05-03-2025 13:05, day first, while the field shows 01:05 PM.
        date.updateDate(2025, 2, 5);
        date.getButton(Dialog.BUTTON_POSITIVE).performClick();
        d.timeIcon.performClick();
        settle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(13, 5);
        time.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("01:05 PM", d.timeText.getText().toString());
        // With notes, state and reminder set but no file, save stays disabled; attaching is the
        // only step before it becomes enabled.
        assertFalse(d.positiveButton.isEnabled());

        attach(d, "offer.pdf");
        assertTrue(d.positiveButton.isEnabled());
        d.positiveButton.performClick();

        waitFor(() -> server.table("followups").length() == 5);
        JSONObject fp = lastFollowUp();
        assertEquals("2", fp.getString("lead_id"));
        assertEquals("Sent the offer letter", fp.getString("fp_message"));
        assertEquals("Potential", fp.getString("fp_state"));
        assertEquals("05-03-2025 13:05", fp.getString("reminder"));
        assertTrue(fp.getString("file_name"), fp.getString("file_name").endsWith(".pdf"));
        // Both the dialog's history, now two entries, and the Follow Up tab, now five rows,
        // include the new follow-up.
        waitFor(() -> d.followUps.size() == 2 && home.followUpFragment.followUpItems.size() == 5);
    }

    @Test
    public void forwardsALeadToAnotherAgent() throws Exception {
        NewFollowUpDialog d = dialog(0, "Brian Mwangi");
        assertEquals(List.of("Peter Otieno (0722000002)", "Mary Achieng (0722000003)"), d.forwardNames);
        // The dropdown's click listener needs a parent AdapterView, so a throwaway ListView wraps
        // the same adapter; position 1 picks Mary Achieng.
        ListView names = new ListView(home);
        names.setAdapter(d.spinnerForwardLead.getAdapter());
        d.spinnerForwardLead.getOnItemClickListener().onItemClick(names, null, 1, 1);
        d.lifeCycleInput.setText("Potential", false);
        attach(d, "note.pdf");
        d.positiveButton.performClick();
        waitFor(() -> server.table("followups").length() == 5);
        JSONObject lead = null;
        for (int i = 0; i < server.table("leads").length(); i++) {
            if ("2".equals(server.table("leads").getJSONObject(i).getString("in_id"))) lead = server.table("leads").getJSONObject(i);
        }
        // A final copy lets the lambda capture the row, since lead is reassigned in the loop; lead
        // 2's server row must then carry agent_id 3.
        JSONObject forwarded = lead;
        waitFor(() -> "3".equals(forwarded.optString("agent_id")));
    }

    @Test
    public void commentsOnAFollowUp() throws Exception {
        FollowUpFragment f = followUps();
        // A long press on the top row opens a prompt whose view is the comment field.
        f.followUpList.getChildAt(0).performLongClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(prompt).getView()).setText("Wants a call on Monday");
        prompt.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.table("followups").length() == 5 && f.followUpAdapter.getItemCount() == 5);
        JSONObject comment = lastFollowUp();
        // The comment is stored as a new follow-up on lead 3 that replies to follow-up 4 and keeps
        // the state Potential; it then shows first in the list.
        assertEquals("3", comment.getString("lead_id"));
        assertEquals("4", comment.getString("reply_to"));
        assertEquals("Potential", comment.getString("fp_state"));
        assertEquals("Wants a call on Monday", texts(f.followUpList, R.id.fpessagFollowUpItem).get(0));
    }

    @Test
    public void anEmptyCommentIsRefused() {
        FollowUpFragment f = followUps();
        f.followUpList.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirming an empty prompt ends with the Server Side Error toast, and both the table and
        // the laid-out list stay at four.
        waitFor(() -> "Server Side Error!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, server.table("followups").length());
        assertEquals(4, rows(f.followUpList));
    }
}
