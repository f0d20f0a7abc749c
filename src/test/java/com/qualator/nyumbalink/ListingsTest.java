/*
 * End-to-end tests of the listing screens, run with the inherited login, server and wait helpers.
 * They cover zone and project browsing on the Listing tab, a listing's tabs, the floor unit map
 * with its reservation rules, client details and editing, and listing, editing and adding specs.
 * Lists fill after server replies, so helpers poll with waitFor and scroll a row into view until
 * its view holder exists before touching it. Each test reads or edits the fake server's tables,
 * taking the server's lock for edits, and then checks both the screen and the stored rows.
 */
package com.qualator.nyumbalink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.leads.CampaignFragment;
import app.leads.ClientDetailsDialog;
import app.leads.EditClientDialog;
import app.leads.ProjectMappingFragment;
import app.leads.SpecEditDialog;
import app.leads.SpecsDetailsDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ListingsTest extends AppTest {

    /** Logs in and waits for the Listing tab's zones. */
    private CampaignFragment listingTab() {
        // Waits until the zone list has rows, since the tab loads them after login.
        Agent_Profile home = login();
        waitFor(() -> home.campaignFragment != null && home.campaignFragment.listingZoneList != null
                && home.campaignFragment.listingZoneList.getChildCount() > 0);
        // Drops the activity starts recorded during login, so getNextStartedActivity later returns
        // only what the test triggers.
        shadowOf(home).clearNextStartedActivities();
        return home.campaignFragment;
    }

    private static <T> T dialog(AppCompatActivity a, String tag) {
        // Settles first so that a dialog just shown has been committed and can be found by its
        // tag. The unchecked cast returns the caller's expected type.
        settle();
        return (T) a.getSupportFragmentManager().findFragmentByTag(tag);
    }
    private static View row(RecyclerView list, int i) {
        // A position off screen has no view holder. The helper waits for the item count, scrolls
        // to the position and then waits for the holder to be bound.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i);
        list.scrollToPosition(i);
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Polls until a toast with exactly this text has been shown, for toasts that follow a server
     * reply.
     */
    private static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Opens the specs of the listing in the given project row through its edit icon. */
    private ListingSpecsActivity specs(int project) {
        // Clicks the first zone and then the edit icon of the given project row, and opens the
        // activity from the captured intent.
        CampaignFragment tab = listingTab();
        row(tab.listingZoneList, 0).performClick();
        row(tab.campaignList, project).findViewById(R.id.imgEditListings).performClick();
        ListingSpecsActivity specs = open(ListingSpecsActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity());
        waitFor(() -> specs.specsRecycler.getChildCount() > 0);
        return specs;
    }

    @Test
    public void browsesZonesAndOpensAZonesProjects() {
        // The first zone row is Westlands, and clicking it loads that zone's projects into the
        // campaign list.
        CampaignFragment tab = listingTab();
        View zone = row(tab.listingZoneList, 0);
        assertEquals("Westlands", text(zone, R.id.textZoneName));
        zone.performClick();
        View project = row(tab.campaignList, 0);
        assertTrue(shown(tab.listingZoneLayout));
        assertEquals("Riverside Heights", text(project, R.id.textcamp_name));
        // The project row shows its available-unit count as "Av: 2".
        assertEquals("Av: 2", text(project, R.id.textTotalAvailableUnitsC));
        // offline, a project does not open
        ConnectivityManager cm = (ConnectivityManager) tab.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, a project click shows the snackbar and starts no activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        project.performClick();
        settle();
        TextView snack = tab.getActivity().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Make Sure You Have Internet Connection", snack.getText().toString());
        assertNull(shadowOf(tab.getActivity()).getNextStartedActivity());
        // With the network restored, the click opens Listing_Info, passing listing ID 10 and the
        // project name.
        shadowOf(cm).setActiveNetworkInfo(online);
        project.performClick();
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(Listing_Info.class.getName(), open.getComponent().getClassName());
        assertEquals("10", open.getStringExtra("listingID"));
        assertEquals("Riverside Heights", open.getStringExtra("listing_name"));
    }

    @Test
    public void opensAListingWithItsTabsAndInformation() throws Exception {
        Listing_Info info = riverside();
        assertEquals("Riverside Heights - Apartment", info.projectNameText.getText().toString());
        // Tab 0 is SPECS and tab 2 is CLIENTS.
        assertEquals("SPECS", info.tabLayout.getTabAt(0).getText().toString());
        assertEquals("CLIENTS", info.tabLayout.getTabAt(2).getText().toString());
        // Waits for the specs fragment to load the listing's land title and unit type.
        waitFor(() -> info.specsFragment.landTitleText.length() > 0);
        assertEquals("LR 209/1234", info.specsFragment.landTitleText.getText().toString());
        assertEquals("6", info.specsFragment.unitTypeText.getText().toString());
        // the refresh broadcast reloads the clients
        RecyclerView clients = info.clientsFragment.recyclerView;
        waitFor(() -> clients.getChildCount() == 2);
        synchronized (server) {
            // Adds client "3" to the first unit, so that a reload lists three clients.
            server.table("units").getJSONObject(0).put("clients", new JSONArray().put("3"));
        }
        // A local broadcast with the action "custom-event-name" and the message "sold" makes the
        // clients fragment reload, which brings the rows from two to three.
        LocalBroadcastManager.getInstance(info).sendBroadcast(new Intent("custom-event-name").putExtra("message", "sold"));
        waitFor(() -> clients.getChildCount() == 3);
    }

    @Test
    public void showsTheUnitMapOfAFloorWithStatusCounts() {
        Listing_Info info = riverside();
        // The ground floor shows three units, and A1 comes first.
        ProjectMappingFragment sales = groundFloor(info);
        assertEquals("Ground", sales.floorNameText.getText().toString());
        assertEquals(3, sales.salesRecycler.getChildCount());
        assertEquals("A1", text(row(sales.salesRecycler, 0), R.id.textUnitName_ItemSale));
        // counts cover every floor
        assertEquals("2 AVAILABLE", sales.availableText.getText().toString());
        assertEquals("1 BLOCKED", sales.blockedText.getText().toString());
        assertEquals("1 PENDING", sales.pendingText.getText().toString());
        // while the floor reloads, a tap on a unit still shown opens nothing
        View a1 = row(sales.salesRecycler, 0);
        // The dropdown popup is shown and the looper idled, then item 0 is picked through the
        // spinner's private popup field.
        sales.floorSpinner.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListPopupWindow) ReflectionHelpers.getField(sales.floorSpinner, "mPopup")).performItemClick(0);
        a1.performClick();
        waitFor(() -> sales.salesRecycler.getChildCount() == 3);
        assertNull(info.getSupportFragmentManager().findFragmentByTag("clients dialog"));
    }

    @Test
    public void unitsScrolledIntoViewShowTheirOwnStatus() throws Exception {
        // the ground floor gets 30 greyed units (code 7), then 30 available ones
        synchronized (server) {
            JSONArray units = server.table("units");
            for (int i = 0; i < 60; i++)
                units.put(new JSONObject(units.getJSONObject(0).toString()).put("hs_id", String.valueOf(200 + i)).put("hs_name", "C" + i).put("hs_state", i < 30 ? "7" : "1"));
        }
        // Scrolling far down reaches the end of the list, so the last child is C59.
        RecyclerView list = groundFloor(riverside()).salesRecycler;
        list.scrollBy(0, 100000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("C59", text(list.getChildAt(list.getChildCount() - 1), R.id.textUnitName_ItemSale));
        // Every visible row shows white name and type text. Holders recycled from greyed code-7
        // rows must take the colour of the unit they now show.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(Color.WHITE, ((TextView) list.getChildAt(i).findViewById(R.id.textUnitName_ItemSale)).getCurrentTextColor());
            assertEquals(Color.WHITE, ((TextView) list.getChildAt(i).findViewById(R.id.textUnitType)).getCurrentTextColor());
        }
    }

    @Test
    public void unmappedListingSaysMappingIsInProgress() {
        // Listing 99 has no unit mapping, so opening it only shows a toast.
        listing("99", "Lakeview");
        waitForToast("Project Mapping In Progress");
    }

    @Test
    public void reservesAnAvailableUnitAndStartsTheSale() throws Exception {
        Listing_Info info = riverside();
        ProjectMappingFragment sales = groundFloor(info);
        // Tapping A1's name gives an immediate "A1 Selected" toast. The sale activity starts
        // later, hence the wait.
        row(sales.salesRecycler, 0).findViewById(R.id.textUnitName_ItemSale).performClick();
        assertEquals("A1 Selected", ShadowToast.getTextOfLatestToast());
        waitFor(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        Intent sale = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(SaleProcessActivity.class.getName(), sale.getComponent().getClassName());
        // The sale receives the unit's id and value, user ID 1 and the project name. The server
        // has moved the unit to state 6.
        assertEquals("100", sale.getStringExtra("unit_id"));
        assertEquals("4500000", sale.getStringExtra("unit_value"));
        assertEquals("1", sale.getStringExtra("user_id"));
        assertEquals("Riverside Heights", sale.getStringExtra("project_name"));
        assertEquals("6", server.table("units").getJSONObject(0).getString("hs_state"));
    }

    @Test
    public void refusesUnitsThatCannotBeReserved() throws Exception {
        Listing_Info info = riverside();
        ProjectMappingFragment sales = groundFloor(info);
        // Tapping unit 1 is refused at once with "Unit not available".
        row(sales.salesRecycler, 1).findViewById(R.id.textUnitType).performClick();
        assertEquals("Unit not available", ShadowToast.getTextOfLatestToast());
        JSONArray units = server.table("units");
        synchronized (server) {
            // Marks the first unit as booked by user 1, which is the user ID passed to the sale,
            // so tapping it reports that it is already booked.
            units.getJSONObject(0).put("hs_state", "6").put("reserved_by", "1");
        }
        View a1 = row(sales.salesRecycler, 0).findViewById(R.id.textUnitName_ItemSale);
        a1.performClick();
        waitForToast("You have already booked this unit");
        synchronized (server) {
            // Units 3 and 5 now also carry reserved_by 1, giving that user three units. The limit
            // message then appears even for the unit the user already booked.
            units.getJSONObject(3).put("hs_state", "6").put("reserved_by", "1");
            units.getJSONObject(5).put("reserved_by", "1");
        }
        a1.performClick();
        waitForToast("You have already reserved the allowed 3 units");
        // No refused tap has started a sale.
        assertNull(shadowOf(info).getNextStartedActivityForResult());
    }

    @Test
    public void showsAUnitsClientAndPayments() {
        Listing_Info info = riverside();
        ProjectMappingFragment sales = groundFloor(info);
        // Unit 1 has a client, so its dialog shows the client, the agent, the value and the
        // payments.
        row(sales.salesRecycler, 1).performClick();
        ClientDetailsDialog unit = dialog(info, "clients dialog");
        waitFor(() -> unit.clientNameText.length() > 0 && shown(unit.totalPaymentText));
        assertEquals("Samuel Kiprop", unit.clientNameText.getText().toString());
        assertEquals("Jane Wanjiku", unit.croText.getText().toString());
        assertEquals("4,500,000", unit.houseValueText.getText().toString());
        // Paid 750,000 of 4,500,000 is 16.67%, and the dialog shows 16, so the percentage is
        // truncated rather than rounded.
        assertEquals("Total Paid : 750,000 - 16%", unit.totalPaymentText.getText().toString());
        assertEquals(2, unit.paymentsRecycler.getAdapter().getItemCount());
        unit.dismiss();
        // a unit with no client
        row(sales.salesRecycler, 0).performClick();
        ClientDetailsDialog free = dialog(info, "clients dialog");
        waitFor(() -> shown(free.totalPaymentText));
        assertEquals("", free.clientNameText.getText().toString());
        assertEquals(0, free.paymentsRecycler.getAdapter().getItemCount());
    }

    @Test
    public void listsAListingsClients() {
        RecyclerView clients = riverside().clientsFragment.recyclerView;
        // Row 0 is a booked client, Samuel Kiprop with unit A2, and row 1 is the sold client Acme
        // Holdings Ltd.
        View booked = row(clients, 0), sold = row(clients, 1);
        assertEquals("Samuel Kiprop", text(booked, R.id.text_clientName_FragmentClients));
        assertEquals("A2", text(booked, R.id.text_clientUnits_FragmentClients));
        assertEquals("Acme Holdings Ltd", text(sold, R.id.text_clientName_FragmentClients));
        // the state's colour follows its code
        assertEquals(Color.parseColor("#FFC107"), ((TextView) booked.findViewById(R.id.text_unitstate_FragmentClients)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) sold.findViewById(R.id.text_unitstate_FragmentClients)).getCurrentTextColor());
    }

    /** Opens the second client (Acme Holdings) for editing, with its details loaded. */
    private EditClientDialog editAcme() {
        // Client row 1 opens the "edit client" dialog, and the helper waits until the name field
        // has been filled from the server.
        Listing_Info info = riverside();
        row(info.clientsFragment.recyclerView, 1).performClick();
        EditClientDialog edit = dialog(info, "edit client");
        waitFor(() -> edit.nameEdit.length() > 0);
        return edit;
    }

    /**
     * Presses the dialog's positive button, which both the edit form and the contacts form use to
     * submit.
     */
    private static void submit(EditClientDialog edit) {
        ((AlertDialog) edit.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Adds a contact card and types a name and a mobile number into it (card k's fields have ids 6k-5...). */
    private static void addContact(EditClientDialog edit, int card, String name, String mobile) {
        // For card 1 the name and mobile fields have ids 1 and 2; card 2 would use 7 and 8.
        edit.createRowButton.performClick();
        ((TextView) edit.dialogView.findViewById(6 * card - 5)).setText(name);
        ((TextView) edit.dialogView.findViewById(6 * card - 4)).setText(mobile);
    }

    @Test
    public void editsAClientAndAddsAContact() throws Exception {
        EditClientDialog edit = editAcme();
        // The salutation loaded for Acme is "Company".
        assertEquals("Company", edit.salutationSpinner.getText().toString());
        edit.phoneEdit.setText("0799000000");
        // Submitting the new phone writes "Submitted Successfully" into duplicateText and updates
        // the second client row on the server.
        submit(edit);
        waitFor(() -> edit.duplicateText.getText().toString().equals("Submitted Successfully"));
        assertEquals("0799000000", server.table("clients").getJSONObject(1).getString("client_phone"));
        // The contacts button switches the dialog to its contacts form. The positive button now
        // reads SUBMIT, and the list shows the existing John Doe.
        edit.dialogView.findViewById(R.id.buttonClientContacts).performClick();
        assertEquals("SUBMIT", ((AlertDialog) edit.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("John Doe", text(row(edit.contactsRecycler, 0), R.id.nameContact));
        addContact(edit, 1, "Ann Mwangi", "0766000001");
        // Submitting the added card stores a second contact row linked to client 2, and the
        // contacts list reloads to two rows.
        submit(edit);
        waitFor(() -> server.table("client_contacts").length() == 2);
        JSONObject added = server.table("client_contacts").getJSONObject(1);
        assertEquals("Ann Mwangi", added.getString("contact_name"));
        assertEquals("2", added.getString("client_id"));
        waitFor(() -> edit.contactsRecycler.getChildCount() == 2);
    }

    @Test
    public void contactsAreCheckedForDuplicatesAndLimited() {
        EditClientDialog edit = editAcme();
        edit.dialogView.findViewById(R.id.buttonClientContacts).performClick();
        // The new contact's mobile equals John Doe's, so the submit is flagged as a duplicate of
        // John Doe even though the name differs.
        addContact(edit, 1, "Johnny", "0755000001");
        submit(edit);
        waitFor(() -> edit.duplicateText.getText().toString().equals("Duplicate for :John Doe (0755000001)"));
        // One card already exists, and ten more presses go past ten new contacts, which shows the
        // limit toast.
        for (int i = 0; i < 10; i++) edit.createRowButton.performClick();
        assertEquals("Can only submit 10 new contacts at a time", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsShowsEditsAndDeletesAListingsSpecs() throws Exception {
        ListingSpecsActivity specs = specs(0);
        // The listing shows 5 specs. The table holds 7 in all, as the adding tests show.
        assertEquals(5, specs.specsRecycler.getAdapter().getItemCount());
        // Tapping a row opens the details dialog, and tapping its icon opens the edit dialog.
        row(specs.specsRecycler, 1).performClick();
        SpecsDetailsDialog details = dialog(specs, "specs details");
        assertEquals("Cash or mortgage", details.messageView.getText().toString());
        details.dismiss();
        row(specs.specsRecycler, 1).findViewById(R.id.imageIcon_listingSpecs).performClick();
        SpecEditDialog edit = dialog(specs, "specs edit");
        assertEquals("From 3.2M", edit.briefEdit.getText().toString());
        edit.briefEdit.setText("From 3.3M");
        // Updating writes the new brief into the second spec row on the server, and the list
        // reloads with the same 5 items.
        edit.updateButton.performClick();
        waitForToast("UPDATED");
        assertEquals("From 3.3M", server.table("specs").getJSONObject(1).getString("specs_name"));
        waitFor(() -> specs.specsRecycler.getAdapter().getItemCount() == 5);
        row(specs.specsRecycler, 0).findViewById(R.id.imageIcon_listingSpecs).performClick();
        ((SpecEditDialog) dialog(specs, "specs edit")).deleteCard.performClick();
        waitForToast("DELETED");
        waitFor(() -> specs.specsRecycler.getAdapter().getItemCount() == 4);
        assertEquals("2", server.table("specs").getJSONObject(0).getString("specs_id"));
    }

    @Test
    public void specsScrolledIntoViewStayClosed() throws Exception {
        synchronized (server) {
            // Adds 40 copies of the first spec with IDs 100 to 139 and names S0 to S39, so
            // scrolling recycles row holders.
            JSONArray specs = server.table("specs");
            for (int i = 0; i < 40; i++)
                specs.put(new JSONObject(specs.getJSONObject(0).toString()).put("specs_id", String.valueOf(100 + i)).put("specs_name", "S" + i));
        }
        ListingSpecsActivity specs = specs(0);
        // Row 0 is tapped before scrolling. Rows bound after the scroll must not show their item
        // layout, so no state carries over through recycled holders.
        row(specs.specsRecycler, 0).performClick();
        ((SpecsDetailsDialog) dialog(specs, "specs details")).dismiss();
        specs.specsRecycler.scrollBy(0, 100000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < specs.specsRecycler.getChildCount(); i++)
            assertFalse(shown(specs.specsRecycler.getChildAt(i).findViewById(R.id.layoutListingSpecItem)));
    }

    @Test
    public void addsASpecToAListing() throws Exception {
        ListingSpecsActivity specs = specs(0);
        // The next button opens the add-spec screen, which shows the bedrooms field for project 0.
        specs.findViewById(R.id.fabListingSpecsNext).performClick();
        PriceAndTextActivity add = open(PriceAndTextActivity.class, shadowOf(specs).getNextStartedActivity());
        assertTrue(shown(add.bedroomsBriefDescriptionEdit));
        add.locationBriefDescriptionEdit.setText("Near the mall");
        add.findViewById(R.id.btnSubmitSpec).performClick();
        waitForToast("SUBMITTED");
        // The table held 7 specs, so the new one is at index 7, stored as type location for
        // listing 10.
        JSONObject added = server.table("specs").getJSONObject(7);
        assertEquals("location", added.getString("specs_type"));
        assertEquals("Near the mall", added.getString("specs_name"));
        assertEquals("10", added.getString("listing_id"));
    }

    @Test
    public void landPriceNeedsALandSize() throws Exception {
        // Project 2's add screen hides the bedrooms field and asks for a land size with a price.
        ListingSpecsActivity specs = specs(2);
        specs.findViewById(R.id.fabListingSpecsNext).performClick();
        PriceAndTextActivity add = open(PriceAndTextActivity.class, shadowOf(specs).getNextStartedActivity());
        assertFalse(shown(add.bedroomsBriefDescriptionEdit));
        // A price without a land size is refused with a toast, and the table stays at 7 rows.
        add.priceNumberEdit.setText("1500000");
        add.findViewById(R.id.btnSubmitSpec).performClick();
        assertEquals("Select Land Size", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(7, server.table("specs").length());
        // With a land size selected, the submit adds an eighth row of type price. Its name is the
        // selected land-size text, not the typed price.
        add.landSizeSpinner.setSelection(1);
        add.findViewById(R.id.btnSubmitSpec).performClick();
        waitFor(() -> server.table("specs").length() == 8);
        JSONObject price = server.table("specs").getJSONObject(7);
        assertEquals("price", price.getString("specs_type"));
        assertEquals(add.landSizeSpinner.getSelectedItem().toString(), price.getString("specs_name"));
    }
}
