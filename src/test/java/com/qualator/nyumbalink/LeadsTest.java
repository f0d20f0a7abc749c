/*
 * Exercises the Leads tab of the agent home screen through Robolectric: campaign lists with
 * sorting and pull-to-refresh, filtering, searching and sorting leads, states and tags, new tags
 * and leads, calling a lead, editing a lead's details, contacts and tags, lead analysis, and
 * refusals and connection errors. Each test calls openLeads first, since it sets home and leads,
 * which view, tap and list read. Lists are read by forcing a layout at 1080 by 5000 px so rows get
 * view holders, then collecting each row's text for a view id. pick drives dropdowns, dialog
 * fetches dialog fragments, and results are checked on views and on the server's tables.
 */
package com.qualator.nyumbalink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.leads.LeadsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LeadsTest extends AppTest {
    /**
     * Both fields are set by openLeads; every helper that finds views through leads needs it to
     * have run.
     */
    private Agent_Profile home;
    private LeadsFragment leads;

    /** Logs in and opens the Leads tab. */
    private void openLeads() {
        home = login();
        // Waits until all four tabs exist before selecting tab 1, whose page holds the leads
        // fragment.
        waitFor(() -> home.tabLayout.getTabCount() == 4);
        home.tabLayout.getTabAt(1).select();
        settle();
        leads = home.leadsFragment;
    }

    private View view(int id) {
        // Searches only inside the leads fragment's own view, so views of dialogs or of the
        // activity are not found here.
        return leads.getView().findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
    }

    private static void layout(RecyclerView list) {
        // Runs pending main-looper work so adapter changes are applied, then measures and lays out
        // the list at exactly 1080 by 5000 px, leaving room for every row of these short lists to
        // be bound.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
    }

    private static View row(RecyclerView list, int i) {
        // Lays out again on each check, since a row gets a holder only after the adapter has data
        // and a layout pass binds it.
        waitFor(() -> { layout(list); return list.findViewHolderForAdapterPosition(i) != null; });
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The texts of one view in every row of a list. */
    private static List<String> texts(RecyclerView list, int id) {
        layout(list);
        List<String> out = new ArrayList<>();
        // A missing adapter gives an empty list; positions without a bound holder are skipped, so
        // rows beyond the 5000 px height would be left out.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null) out.add(((TextView) h.itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    private RecyclerView list(int id) {
        return (RecyclerView) view(id);
    }

    /** Opens a campaign's leads from the campaign list. */
    private RecyclerView campaignLeads(int campaign) {
        // Shows the campaign chooser, taps the row at the given position, and returns the leads
        // list once the fragment's leadsList has entries.
        tap(R.id.buttonCampaigns);
        row(list(R.id.recyclerviewLeadsChooser), campaign).performClick();
        RecyclerView leadsList = list(R.id.recyclerviewleads);
        waitFor(() -> !leads.leadsList.isEmpty());
        return leadsList;
    }

    /** Picks a dropdown entry as a tap on it in the drop-down list does. */
    private static void pick(AutoCompleteTextView v, String text) {
        // Waits for the adapter to have entries, then builds a throwaway ListView over it to pass
        // as the parent of the click.
        waitFor(() -> v.getAdapter() != null && v.getAdapter().getCount() > 0);
        ListView popup = new ListView(v.getContext());
        popup.setAdapter(v.getAdapter());
        int i = 0;
        while (!v.getAdapter().getItem(i).toString().equals(text)) i++;
        // setText with false skips filtering, so no popup opens; the listener then gets the
        // matched index as both position and id, as a real tap on that entry would give.
        v.setText(text, false);
        if (v.getOnItemClickListener() != null) v.getOnItemClickListener().onItemClick(popup, null, i, i);
    }

    /** The dialog of the dialog fragment an activity shows under a tag. */
    private static AlertDialog dialog(androidx.fragment.app.FragmentActivity a, String tag) {
        // Waits for a fragment under the tag, then casts its dialog to the platform AlertDialog; a
        // dialog of another type would fail the cast.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static JSONObject last(JSONArray rows) throws Exception {
        // Gives the last row of a table; on an empty array the index is -1 and org.json's
        // getJSONObject throws JSONException.
        return rows.getJSONObject(rows.length() - 1);
    }

    @Test
    public void listsSortsAndReloadsCampaigns() throws Exception {
        openLeads();
        // Opening campaign 0 first shows its leads, so the chooser shown next lies over that list.
        RecyclerView leadsList = campaignLeads(0);
        tap(R.id.buttonCampaigns);
        RecyclerView chooser = list(R.id.recyclerviewLeadsChooser);
        assertEquals(List.of("Riverside Launch", "Garden Open Day", "Savannah Promo 2023"), texts(chooser, R.id.textlistingleadsitem_title));
        // Two taps on the count header; after the second the counts read 0, 2, 2 in ascending
        // order.
        tap(R.id.texttitle_no_of_leads_CampaignItem);
        tap(R.id.texttitle_no_of_leads_CampaignItem);
        assertEquals(List.of("0", "2", "2"), texts(chooser, R.id.textlistingleadsitem_type));

        // A finger pulls the campaign list down: it reloads.
        server.table("leads").getJSONObject(4).put("agent_id", "1");
        ViewGroup page = (ViewGroup) leads.getView();
        // The put above gives lead row 4 to agent 1, so after the reload the counts read 2, 2, 1.
        // The drag goes down from y 200 to y 560 in 30 steps of 12 px, which the next assertion
        // shows starts a refresh.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 200, 0));
        for (int i = 1; i <= 30; i++) page.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 160, 200 + i * 12, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 310, MotionEvent.ACTION_UP, 160, 560, 0));
        SwipeRefreshLayout pull = (SwipeRefreshLayout) view(R.id.swiperefreshlayout);
        assertTrue(pull.isRefreshing());
        // The spinner's animation ends (Robolectric's animation runner doesn't tell the view so): the reload starts.
        java.lang.reflect.Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        ended.invoke(pull.getChildAt(1 - pull.indexOfChild(chooser)));
        waitFor(() -> !pull.isRefreshing());
        assertEquals(List.of("2", "2", "1"), texts(chooser, R.id.textlistingleadsitem_type));

        // The campaign list lies above the leads it replaced: a finger on a campaign opens that campaign's leads.
        chooser.requestLayout();
        settle();
        // Maps the second campaign row's rect into the page's coordinates and taps its centre, so
        // the touch runs through the page's real dispatch instead of performClick.
        Rect at = new Rect();
        View campaign = chooser.findViewHolderForAdapterPosition(1).itemView;
        campaign.getDrawingRect(at);
        page.offsetDescendantRectToMyCoords(campaign, at);
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        waitFor(() -> texts(leadsList, R.id.in_fname).equals(List.of("David Ochieng", "Carol Njeri")));
    }

    @Test
    public void filtersSearchesAndSortsACampaignsLeads() {
        openLeads();
        RecyclerView list = campaignLeads(0);
        // Default order; the Open chip keeps only Alice, All brings both back, and two taps on the
        // analysis title reverse the order.
        assertEquals(List.of("Brian Mwangi", "Alice Kamau"), texts(list, R.id.in_fname));
        tap(R.id.chipOpen);
        assertEquals(List.of("Alice Kamau"), texts(list, R.id.in_fname));
        tap(R.id.chipAll);
        tap(R.id.textanalysistitleleadsFragment);
        tap(R.id.textanalysistitleleadsFragment);
        assertEquals(List.of("Alice Kamau", "Brian Mwangi"), texts(list, R.id.in_fname));
        ((EditText) view(R.id.editSearchLeads)).setText("ali");
        // "ali" must match Alice Kamau despite the case difference; the filter may apply after
        // setText returns, hence the wait.
        waitFor(() -> texts(list, R.id.in_fname).equals(List.of("Alice Kamau")));
    }

    @Test
    public void searchesLeadsAcrossCampaigns() {
        openLeads();
        ((EditText) view(R.id.editSearchLeadsCampaign)).setText("garden");
        // Searching "garden" across campaigns must list the two leads of campaign 1 and label the
        // results with the query.
        tap(R.id.buttonfilterLeadsCampaigns);
        RecyclerView results = list(R.id.recyclerviewleadsFilter);
        waitFor(() -> texts(results, R.id.in_fname).equals(List.of("David Ochieng", "Carol Njeri")));
        assertEquals("Results For :garden", ((TextView) view(R.id.textResults)).getText().toString());
    }

    @Test
    public void listsStatesAndTagsWithTheirLeads() {
        openLeads();
        RecyclerView states = list(R.id.recyclerviewLeadStates);
        // Six states, with counts in list order; tapping state 2 must list its one lead, Brian.
        waitFor(() -> texts(states, R.id.text_state_name).size() == 6);
        assertEquals(List.of("1 lead(s)", "1 lead(s)", "1 lead(s)", "1 lead(s)", "0 lead(s)", "0 lead(s)"), texts(states, R.id.text_leads_no));
        row(states, 2).performClick();
        RecyclerView list = list(R.id.recyclerviewleads);
        waitFor(() -> texts(list, R.id.in_fname).equals(List.of("Brian Mwangi")));
        // The tags tab lists three tags with counts 2, 1 and 0; tapping the first must list both
        // of its leads.
        tap(R.id.buttonTags);
        RecyclerView tags = list(R.id.recyclerviewLeadTags);
        waitFor(() -> texts(tags, R.id.text_tag_name).equals(List.of("Hot buyer", "Needs mortgage", "First-time buyer")));
        assertEquals(List.of("2 lead(s)", "1 lead(s)", "0 lead(s)"), texts(tags, R.id.text_leads_no));
        row(tags, 0).performClick();
        waitFor(() -> texts(list, R.id.in_fname).equals(List.of("Brian Mwangi", "Alice Kamau")));
    }

    @Test
    public void createsATagWithRelatedTags() throws Exception {
        openLeads();
        // The add-tag form is a plain Dialog, so it is fetched as the latest dialog.
        tap(R.id.extFabAddTag);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_tag_name)).setText("VIP");
        ((EditText) d.findViewById(R.id.edt_tag_description)).setText("Big budget");
        pick(d.findViewById(R.id.spinner_tag_type), "PUBLIC");
        // RELATED shows the relation section; one add-row click creates a name and description
        // pair whose fields get ids 1 and 2.
        pick(d.findViewById(R.id.spinner_tag_relation), "RELATED");
        assertTrue(shown(d.findViewById(R.id.linear_relation)));
        d.findViewById(R.id.dialog_add_row).performClick();
        ((EditText) d.findViewById(1)).setText("VIP family");
        ((EditText) d.findViewById(2)).setText("Relatives of a VIP");
        d.findViewById(R.id.dialog_submit).performClick();
        // Three tags exist beforehand, so the new tag lands at index 3 and its related tag last,
        // pointing back to it through related_to.
        JSONArray tags = server.table("tags");
        waitFor(() -> tags.length() == 5);
        assertEquals("VIP", tags.getJSONObject(3).getString("tag_name"));
        assertEquals("VIP family", last(tags).getString("tag_name"));
        assertEquals(tags.getJSONObject(3).getString("tag_id"), last(tags).getString("related_to"));
    }

    @Test
    public void addsANewLeadUnlessItIsADuplicate() throws Exception {
        openLeads();
        tap(R.id.addLeadFab);
        AlertDialog d = dialog(home, "new lead");
        ((EditText) d.findViewById(R.id.editClientNamey)).setText("Zawadi Otieno");
        ((EditText) d.findViewById(R.id.editPhoney)).setText("0733000001");
        ((EditText) d.findViewById(R.id.editMessagey)).setText("Wants land");
        pick(d.findViewById(R.id.spinnerCampaigny), "Garden Open Day");
        pick(d.findViewById(R.id.spinnerLeadLifeCycle), "Open");
        pick(d.findViewById(R.id.spinnerForwardLead), "Peter Otieno (0722000002)");
        // Phone 0733000001 already belongs to a lead entered by Jane Wanjiku, so the form stays
        // open with a duplicate notice; a new number then passes.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView duplicate = d.findViewById(R.id.textDuplicate);
        waitFor(() -> shown(duplicate));
        assertEquals("Duplicate entry\n Entered by:Jane Wanjiku", duplicate.getText().toString());
        ((EditText) d.findViewById(R.id.editPhoney)).setText("0733000099");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Five leads exist beforehand; the sixth is stored with in_type 2 and agent_id 2, not the
        // logged-in agent 1.
        JSONArray rows = server.table("leads");
        waitFor(() -> rows.length() == 6);
        assertEquals("Zawadi Otieno", last(rows).getString("in_fname"));
        assertEquals("2", last(rows).getString("in_type"));
        assertEquals("2", last(rows).getString("agent_id"));
        waitFor(() -> "Recorded".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void callsOrWhatsAppsALead() {
        openLeads();
        RecyclerView list = campaignLeads(0);
        // Tapping the contact opens a chooser; Call must start a dial intent with the lead's
        // number and WhatsApp a link for the same number.
        row(list, 0).findViewById(R.id.in_contact).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCall).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0733000002", call.getDataString());
        row(list, 0).findViewById(R.id.in_contact).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWhatsApp).performClick();
        assertEquals("https://wa.me/0733000002", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void showsAndEditsALeadItsContactsAndTags() throws Exception {
        openLeads();
        RecyclerView list = campaignLeads(0);
        // Tapping the lead's name opens its dialog fragment under the tag h1.
        row(list, 1).findViewById(R.id.in_fname).performClick();
        AlertDialog d = dialog(home, "h1");
        assertEquals("Alice Kamau", ((EditText) d.findViewById(R.id.edtLeadName)).getText().toString());
        RecyclerView related = d.findViewById(R.id.recyclerRelatedTags);
        waitFor(() -> texts(related, R.id.tag_name).equals(List.of("Needs mortgage", "First-time buyer")));
        // The related-tag button toggles: the first click adds a lead_tags row, taking the table
        // from 3 rows to 4, and once the button reads REMOVE the second click takes it back to 3.
        row(related, 0).findViewById(R.id.btnAddRelatedTag).performClick();
        waitFor(() -> "Tag added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, server.table("lead_tags").length());
        waitFor(() -> texts(related, R.id.btnAddRelatedTag).contains("REMOVE - "));
        row(related, 0).findViewById(R.id.btnAddRelatedTag).performClick();
        waitFor(() -> server.table("lead_tags").length() == 3);
        // In the contacts section the new contact's name and phone fields get ids 5 and 6; the
        // positive button stores it in lead_contacts, giving two contacts.
        d.findViewById(R.id.btnLeadContacts).performClick();
        RecyclerView contacts = d.findViewById(R.id.recyclerLeadContacts);
        d.findViewById(R.id.btnAddLeadContact).performClick();
        ((EditText) d.findViewById(5)).setText("Ann Kamau");
        ((EditText) d.findViewById(6)).setText("0733100002");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> contacts.getAdapter().getItemCount() == 2);
        assertEquals("Ann Kamau", last(server.table("lead_contacts")).getString("contact_name"));
        // Saving the details must change only the location: in_message keeps its earlier value and
        // the list order stays as it was.
        d.findViewById(R.id.btnLeadDetails).performClick();
        ((EditText) d.findViewById(R.id.edtLeadLocation)).setText("Karen");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals("Karen", server.table("leads").getJSONObject(0).getString("location"));
        assertEquals("Wants a 2BR near town", server.table("leads").getJSONObject(0).getString("in_message"));
        assertEquals(List.of("Brian Mwangi", "Alice Kamau"), texts(list, R.id.in_fname));
    }

    @Test
    public void showsALeadsAnalysisAndScoreBreakdown() throws Exception {
        openLeads();
        // Alice's budget falls short of the cheapest unit: her price fit, and so her total, are fractions.
        synchronized (server) {
            server.table("leads").getJSONObject(0).put("budget", "4000000");
        }
        RecyclerView list = campaignLeads(0);
        // The edit icon must start an intent, which is then opened as LeadAnalysis.
        row(list, 1).findViewById(R.id.imageEditLeads).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        LeadAnalysis analysis = open(LeadAnalysis.class, next);
        RecyclerView rows = analysis.findViewById(R.id.recyclerviewleadAnalysis);
        waitFor(() -> !texts(rows, R.id.txtprojectNameAnalyse).isEmpty());
        // the other listings score below 30
        assertEquals(List.of("Riverside Heights"), texts(rows, R.id.txtprojectNameAnalyse));
        // Total score 58.89; the breakdown dialog must show 10 for type and 8.89 for budget.
        assertEquals(List.of("58.89"), texts(rows, R.id.txtScoreAnalyse));
        row(rows, 0).performClick();
        AlertDialog d = dialog(analysis, "lead analysis");
        waitFor(() -> ((TextView) d.findViewById(R.id.textType)).getText().toString().equals("10"));
        assertEquals("8.89", ((TextView) d.findViewById(R.id.textBudget)).getText().toString());
        assertEquals("Alice Kamau", ((TextView) d.findViewById(R.id.txtnameleadanalysisdialog)).getText().toString());
    }

    @Test
    public void refusesIncompleteTagsAndLeads() throws Exception {
        openLeads();
        tap(R.id.extFabAddTag);
        Dialog tag = ShadowDialog.getLatestDialog();
        pick(tag.findViewById(R.id.spinner_tag_type), "PUBLIC");
        pick(tag.findViewById(R.id.spinner_tag_relation), "NORELATION");
        // With NORELATION the relation section is hidden, and submitting with no name must show
        // the required-fields toast.
        assertEquals(View.GONE, tag.findViewById(R.id.linear_relation).getVisibility());
        tag.findViewById(R.id.dialog_submit).performClick();
        assertEquals("Fill all required fields marked with * ", ShadowToast.getTextOfLatestToast());
        tag.findViewById(R.id.dialog_dismiss).performClick();
        tap(R.id.addLeadFab);
        AlertDialog lead = dialog(home, "new lead");
        ((EditText) lead.findViewById(R.id.editPhoney)).setText("0733000099");
        pick(lead.findViewById(R.id.spinnerCampaigny), "Garden Open Day");
        // Name and life cycle are left empty and must get Required errors, while the chosen
        // campaign gets none; settle lets any request finish before the tables are checked at 3
        // tags and 5 leads.
        lead.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Fill all required fields".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Required", ((EditText) lead.findViewById(R.id.editClientNamey)).getError());
        assertEquals("Required", ((TextView) lead.findViewById(R.id.spinnerLeadLifeCycle)).getError());
        assertEquals(null, ((TextView) lead.findViewById(R.id.spinnerCampaigny)).getError());
        settle();
        assertEquals(3, server.table("tags").length());
        assertEquals(5, server.table("leads").length());
    }

    @Test
    public void sendsOnlyTheRelationsLeftInTheTagForm() throws Exception {
        openLeads();
        tap(R.id.extFabAddTag);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_tag_name)).setText("VIP");
        pick(d.findViewById(R.id.spinner_tag_type), "PRIVATE");
        pick(d.findViewById(R.id.spinner_tag_relation), "RELATED");
        // Eleven add-row clicks: the eleventh is refused with a toast, so ten rows exist.
        for (int i = 0; i < 11; i++) d.findViewById(R.id.dialog_add_row).performClick();
        assertEquals("Can only submit 10 new relations at a time", ShadowToast.getTextOfLatestToast());
        // Names go into ids 1, 3 and 5, each row's first field; clicking the view with id 100
        // drops the first row, so only Related 3 and Related 5 are stored, in either order.
        for (int id = 1; id <= 6; id += 2) ((EditText) d.findViewById(id)).setText("Related " + id);
        d.findViewById(100).performClick();
        d.findViewById(R.id.dialog_submit).performClick();
        JSONArray tags = server.table("tags");
        waitFor(() -> tags.length() == 6);
        settle();
        assertEquals("VIP", tags.getJSONObject(3).getString("tag_name"));
        assertEquals(Set.of("Related 3", "Related 5"), Set.of(tags.getJSONObject(4).getString("tag_name"), last(tags).getString("tag_name")));
    }

    @Test
    public void reportsConnectionProblems() {
        openLeads();
        // An expired token makes the next request fail with the authentication toast.
        SecurePrefs.open(home).edit().putString("token", "expired").commit();
        tap(R.id.buttonTags);
        waitFor(() -> "Authentication Error!".equals(ShadowToast.getTextOfLatestToast()));
        // Without a network the add-lead button must show a snackbar and not open the form.
        shadowOf(home.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(R.id.addLeadFab);
        settle();
        TextView bar = home.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Make Sure You Have Internet Connection", bar.getText().toString());
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("new lead"));
    }

    @Test
    public void leadClosedBeforeItsAnswersArrive() {
        openLeads();
        RecyclerView list = campaignLeads(0);
        // The stand-in answers only once the lead is closed: first its details, then (session expired) its errors.
        for (int i = 0; i < 2; i++) {
            // The dialog is opened and closed while the server's lock is held; settle then lets
            // the held answers reach the closed dialog, and spoiling the token after the first
            // round turns the second round's answers into errors.
            synchronized (server) {
                row(list, 1).findViewById(R.id.in_fname).performClick();
                dialog(home, "h1").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("h1") == null);
            }
            settle();
            SecurePrefs.open(home).edit().putString("token", "expired").commit();
        }
        // The late answers must leave the lead list as it was.
        assertEquals(List.of("Brian Mwangi", "Alice Kamau"), texts(list, R.id.in_fname));
    }

    @Test
    public void refusesDuplicateAndTooManyContacts() {
        openLeads();
        RecyclerView list = campaignLeads(0);
        row(list, 1).findViewById(R.id.in_fname).performClick();
        AlertDialog d = dialog(home, "h1");
        d.findViewById(R.id.btnLeadContacts).performClick();
        d.findViewById(R.id.btnAddLeadContact).performClick();
        ((EditText) d.findViewById(5)).setText("Tom K.");
        ((EditText) d.findViewById(6)).setText("0733100001");
        // 0733100001 already belongs to Tom Kamau, so the status line names that existing contact.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView status = d.findViewById(R.id.txtLeadStatus);
        waitFor(() -> status.getText().toString().equals("Duplicate for :Tom Kamau (0733100001)"));
        // One new contact row already exists, so the tenth of these clicks reaches the limit and
        // shows the toast.
        for (int i = 0; i < 10; i++) d.findViewById(R.id.btnAddLeadContact).performClick();
        assertEquals("Can only submit 10 new contacts at a time", ShadowToast.getTextOfLatestToast());
    }
}
