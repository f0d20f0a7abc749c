package com.qualator.nyumbalink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.leads.CampaignFragment;
import app.leads.ClientDetailsDialog;
import app.leads.EditClientDialog;
import app.leads.ProjectMappingFragment;
import app.leads.SpecEditDialog;
import app.leads.SpecsDetailsDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ListingsTest extends AppTest {

    /** Logs in and waits for the Listing tab's zones. */
    private CampaignFragment listingTab() {
        Agent_Profile home = login();
        waitFor(() -> home.actionButtonHelper != null && home.actionButtonHelper.listingZoneList != null
                && home.actionButtonHelper.listingZoneList.getChildCount() > 0);
        return home.actionButtonHelper;
    }

    /** Logs in on the login screen, then opens Riverside Heights as its project row in the Listing tab does. */
    private Listing_Info listing() {
        MainActivity main = openLogin();
        type(main, R.id.editEmailLogin, EMAIL);
        type(main, R.id.editPassword, PASSWORD);
        main.findViewById(R.id.btnLogin).performClick();
        nextActivity(main);
        shadowOf(main).clearNextStartedActivities();
        return open(Listing_Info.class, new Intent(RuntimeEnvironment.getApplication(), Listing_Info.class)
                .putExtra("listing_name", "Riverside Heights").putExtra("listing_type", "Apartment")
                .putExtra("listingID", "10").putExtra("agentID", "1").putExtra("accessLevel", "2"));
    }

    private static <T extends Fragment> T fragment(Listing_Info info, Class<T> type) {
        for (Fragment f : info.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }

    private static View row(RecyclerView list, int i) {
        waitFor(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks a floor in the SALES tab's floor dropdown and waits for its units. */
    private static ProjectMappingFragment floor(Listing_Info info, int i) {
        ProjectMappingFragment sales = fragment(info, ProjectMappingFragment.class);
        waitFor(() -> sales.floorSpinner.getAdapter() != null);
        sales.floorSpinner.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListPopupWindow) ReflectionHelpers.getField(sales.floorSpinner, "mPopup")).performItemClick(i);
        waitFor(() -> sales.salesRecycler.getChildCount() > 0);
        return sales;
    }

    @Test
    public void browsesZonesAndOpensAZonesProjects() {
        CampaignFragment tab = listingTab();
        View zone = row(tab.listingZoneList, 0);
        assertEquals("Westlands", text(zone, R.id.textZoneName));
        zone.performClick();
        View project = row(tab.campaignList, 0);
        assertTrue(shown(tab.listingZoneLayout));
        assertEquals("Riverside Heights", text(project, R.id.textcamp_name));
        project.performClick();
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(Listing_Info.class.getName(), open.getComponent().getClassName());
        assertEquals("10", open.getStringExtra("listingID"));
    }

    @Test
    public void opensAListingWithItsTabsAndInformation() throws Exception {
        Listing_Info info = listing();
        assertEquals("Riverside Heights - Apartment", info.projectNameText.getText().toString());
        assertEquals(3, info.tabLayout.getTabCount());
        assertEquals("SPECS", info.tabLayout.getTabAt(0).getText().toString());
        waitFor(() -> info.specsFragment.landTitleText.length() > 0);
        assertEquals("LR 209/1234", info.specsFragment.landTitleText.getText().toString());
        assertEquals("6", info.specsFragment.unitTypeText.getText().toString());
        // the refresh broadcast reloads the clients
        RecyclerView clients = info.clientsFragment.recyclerView;
        waitFor(() -> clients.getChildCount() == 2);
        server.table("units").getJSONObject(0).put("clients", new org.json.JSONArray().put("3"));
        LocalBroadcastManager.getInstance(info).sendBroadcast(new Intent("custom-event-name").putExtra("message", "sold"));
        waitFor(() -> clients.getChildCount() == 3);
    }

    @Test
    public void showsTheUnitMapOfAFloorWithStatusCounts() {
        ProjectMappingFragment sales = floor(listing(), 0);
        assertEquals("Ground", sales.floorNameText.getText().toString());
        assertEquals(3, sales.salesRecycler.getChildCount());
        assertEquals("A1", text(row(sales.salesRecycler, 0), R.id.textUnitName_ItemSale));
        assertEquals("2 AVAILABLE", sales.availableText.getText().toString());
        assertEquals("1 PENDING", sales.pendingText.getText().toString());
    }

    @Test
    public void reservesAnAvailableUnitAndStartsTheSale() throws Exception {
        Listing_Info info = listing();
        ProjectMappingFragment sales = floor(info, 0);
        row(sales.salesRecycler, 0).findViewById(R.id.textUnitName_ItemSale).performClick();
        assertEquals("A1 Selected", ShadowToast.getTextOfLatestToast());
        waitFor(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        Intent sale = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(SaleProcessActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("100", sale.getStringExtra("unit_id"));
        assertEquals("4500000", sale.getStringExtra("unit_value"));
        assertEquals("Riverside Heights", sale.getStringExtra("project_name"));
        assertEquals("6", server.table("units").getJSONObject(0).getString("hs_state"));
    }

    @Test
    public void showsAUnitsClientAndPayments() {
        Listing_Info info = listing();
        ProjectMappingFragment sales = floor(info, 0);
        row(sales.salesRecycler, 1).performClick();
        settle();
        ClientDetailsDialog dialog = (ClientDetailsDialog) info.getSupportFragmentManager().findFragmentByTag("clients dialog");
        waitFor(() -> dialog.clientNameText.length() > 0 && shown(dialog.totalPaymentText));
        assertEquals("Samuel Kiprop", dialog.clientNameText.getText().toString());
        assertEquals("4,500,000", dialog.houseValueText.getText().toString());
        assertEquals("Total Paid : 750,000 - 16%", dialog.totalPaymentText.getText().toString());
        assertEquals(2, dialog.paymentsRecycler.getAdapter().getItemCount());
    }

    @Test
    public void listsAListingsClients() {
        Listing_Info info = listing();
        RecyclerView clients = info.clientsFragment.recyclerView;
        View first = row(clients, 0);
        assertEquals("Samuel Kiprop", text(first, R.id.text_clientName_FragmentClients));
        assertEquals("A2", text(first, R.id.text_clientUnits_FragmentClients));
        assertEquals("Acme Holdings Ltd", text(row(clients, 1), R.id.text_clientName_FragmentClients));
    }

    @Test
    public void editsAClientAndAddsAContact() throws Exception {
        Listing_Info info = listing();
        row(info.clientsFragment.recyclerView, 1).performClick();
        settle();
        EditClientDialog dialog = (EditClientDialog) info.getSupportFragmentManager().findFragmentByTag("edit client");
        waitFor(() -> dialog.nameEdit.length() > 0);
        assertEquals("Company", dialog.salutationSpinner.getText().toString());
        dialog.phoneEdit.setText("0799000000");
        android.app.AlertDialog d = (android.app.AlertDialog) dialog.f0;
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown(dialog.duplicateText));
        assertEquals("0799000000", server.table("clients").getJSONObject(1).getString("client_phone"));
        // contacts
        dialog.dialogView.findViewById(R.id.buttonClientContacts).performClick();
        View contact = row(dialog.contactsRecycler, 0);
        assertEquals("John Doe", text(contact, R.id.nameContact));
        dialog.createRowButton.performClick();
        ((TextView) dialog.dialogView.findViewById(1)).setText("Ann Mwangi");
        ((TextView) dialog.dialogView.findViewById(2)).setText("0766000001");
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.table("client_contacts").length() == 2);
        JSONObject added = server.table("client_contacts").getJSONObject(1);
        assertEquals("Ann Mwangi", added.getString("contact_name"));
    }

    /** Opens the specs of the listing in the given project row through its edit icon. */
    private ListingSpecsActivity specs(int project) {
        CampaignFragment tab = listingTab();
        row(tab.listingZoneList, 0).performClick();
        row(tab.campaignList, project).findViewById(R.id.imgEditListings).performClick();
        ListingSpecsActivity specs = open(ListingSpecsActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity());
        waitFor(() -> specs.specsRecycler.getChildCount() > 0);
        return specs;
    }

    @Test
    public void listsShowsEditsAndDeletesAListingsSpecs() throws Exception {
        ListingSpecsActivity specs = specs(0);
        assertEquals(5, specs.specsRecycler.getAdapter().getItemCount());
        row(specs.specsRecycler, 1).performClick();
        settle();
        SpecsDetailsDialog details = (SpecsDetailsDialog) specs.getSupportFragmentManager().findFragmentByTag("specs details");
        assertEquals("Cash or mortgage", details.messageView.getText().toString());
        details.dismiss();
        row(specs.specsRecycler, 1).findViewById(R.id.imageIcon_listingSpecs).performClick();
        settle();
        SpecEditDialog edit = (SpecEditDialog) specs.getSupportFragmentManager().findFragmentByTag("specs edit");
        assertEquals("From 3.2M", edit.briefEdit.getText().toString());
        edit.briefEdit.setText("From 3.3M");
        edit.updateButton.performClick();
        waitFor(() -> "UPDATED".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("From 3.3M", server.table("specs").getJSONObject(1).getString("specs_name"));
        waitFor(() -> specs.specsRecycler.getAdapter().getItemCount() == 5);
        row(specs.specsRecycler, 0).findViewById(R.id.imageIcon_listingSpecs).performClick();
        settle();
        ((SpecEditDialog) specs.getSupportFragmentManager().findFragmentByTag("specs edit")).deleteCard.performClick();
        waitFor(() -> "DELETED".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> specs.specsRecycler.getAdapter().getItemCount() == 4);
        assertEquals("2", server.table("specs").getJSONObject(0).getString("specs_id"));
    }

    @Test
    public void addsASpecToAListing() throws Exception {
        ListingSpecsActivity specs = specs(0);
        specs.findViewById(R.id.fabListingSpecsNext).performClick();
        PriceAndTextActivity add = open(PriceAndTextActivity.class, shadowOf(specs).getNextStartedActivity());
        assertTrue(shown(add.bedroomsBriefDescriptionEdit));
        add.locationBriefDescriptionEdit.setText("Near the mall");
        add.findViewById(R.id.btnSubmitSpec).performClick();
        waitFor(() -> "SUBMITTED".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject added = server.table("specs").getJSONObject(7);
        assertEquals("location", added.getString("specs_type"));
        assertEquals("10", added.getString("listing_id"));
    }
}
