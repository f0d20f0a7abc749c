/*
 * Exercises SaleProcessActivity against the server's tables. The scenarios are: picking an
 * existing client with a discount, registering a company client with documents and a contact,
 * building, previewing and editing payment plans by amount or by percentage, and refusing bad
 * input. Each scenario logs in and opens the screen with the extras a reservation sends, or
 * reaches plan editing from a unit card on a listing. Fragment fields are filled directly, and
 * verify always runs before send. Results are read back from server rows, and plan() renders a
 * unit's plan as sorted "date amount months" strings.
 */
package com.qualator.nyumbalink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.leads.ClientDetailsDialog;
import app.leads.ExistingClientFragment;
import app.leads.NewClientFragment;
import app.leads.PaymentPlanFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sale process: SaleProcessActivity as the app opens it once a unit is reserved. */
public class SaleTest extends AppTest {

    @Test
    public void sellsToExistingClientWithDiscount() throws Exception {
        SaleProcessActivity sale = openSale("100");
        ExistingClientFragment f = tab(sale, ExistingClientFragment.class);
        // The client list arrives asynchronously, so picking before the adapter is set would find
        // no items.
        waitFor(() -> f.clientsInput.getAdapter() != null);
        pick(f.clientsInput, "Samuel Kiprop (0744000001)");
        // The discount input stays hidden until the discount button is pressed.
        f.discountButton.performClick();
        assertTrue(shown(f.discountLayout));
        f.discountInput.setText("50000");
        f.submitButton.performClick();
        // Waiting for result code 2 covers the server round trip before the tables are read.
        waitFor(() -> shadowOf(sale).getResultCode() == 2);
        JSONObject unit = row("units", "hs_id", "100");
        assertEquals("4", unit.getString("hs_state"));
        // After the sale, the unit holds state "4", a client list with the picked client's id "1",
        // and the discount as it was typed.
        assertEquals("[\"1\"]", unit.getJSONArray("clients").toString());
        assertEquals("50000", unit.getString("discount"));
        // The picked client's label is kept in the client_info preferences as a bracketed list
        // string.
        assertEquals("[Samuel Kiprop (0744000001)]", sale.getSharedPreferences("client_info", 0).getString("client_name", null));
    }

    @Test
    public void registersCompanyClientWithDocumentsAndContact() throws Exception {
        SaleProcessActivity sale = openSale("100");
        sale.tabLayout.getTabAt(1).select();
        NewClientFragment f = tab(sale, NewClientFragment.class);
        waitFor(() -> f.leadNamesView.getAdapter() != null);
        f.nameEdit.setText("Baobab Traders");
        f.emailEdit.setText("info@baobab.example");
        f.phoneEdit.setText("0744000009");
        f.idNumberEdit.setText("CPR/2020/77");
        f.kraEdit.setText("P051111111X");
        // The non-ASCII residence checks that the text is stored unchanged.
        f.residenceEdit.setText("Mũrang'a");
        // Choosing Company reveals the contacts section, which must be visible before contacts are
        // filled.
        pick(f.salutesView, "Company");
        assertTrue(shown(f.contactsTopLayout));
        pick(f.leadNamesView, "Alice Kamau (0733000001)");
        String[] contact = {"Tom Mboya", "0755000009", "tom@baobab.example", "Director"};
        // The contact inputs carry view ids 1 to 4 for name, phone, email and role. Checking only
        // box 6 gives signatory "Yes" and communication "No" below.
        for (int id = 1; id <= 4; id++) ((EditText) f.contactsLayout.findViewById(id)).setText(contact[id - 1]);
        ((CheckBox) f.contactsLayout.findViewById(6)).setChecked(true);

        f.uploadIdButton.performClick();
        // The ID upload asks for content with ACTION_GET_CONTENT, and answering with a PNG file
        // URI shows the ID image.
        answer(sale, Intent.ACTION_GET_CONTENT, new Intent().setData(Uri.fromFile(png("id.png"))));
        assertTrue(shown(f.idImage));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // A resolvable camera activity is registered so that the capture intent has a target. The
        // result carries an 8 by 8 bitmap under "data", the way a capture thumbnail is returned.
        shadowOf(sale.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        f.takePinButton.performClick();
        answer(sale, MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertTrue(shown(f.pinImage));

        f.nextButton.performClick();
        // The wait ends only once the plan tab, position 2, is selected and the contacts table
        // holds two rows.
        waitFor(() -> sale.tabLayout.getSelectedTabPosition() == 2 && server.table("client_contacts").length() == 2);
        JSONObject client = row("clients", "client_name", "Baobab Traders");
        // The Company salute is stored as "co", and the picked lead as lead id "1".
        assertEquals("co", client.getString("client_salute"));
        assertEquals("1", client.getString("lead_id"));
        assertEquals("Mũrang'a", client.getString("client_home"));
        // The two uploads, ID and PIN, are stored as one comma-separated string.
        assertEquals(2, client.getString("documents").split(",").length);
        // The unit's client list is set to the new client's id alone.
        assertEquals("[\"" + client.getString("client_id") + "\"]", row("units", "hs_id", "100").getJSONArray("clients").toString());
        JSONObject saved = row("client_contacts", "client_id", client.getString("client_id"));
        assertEquals("Tom Mboya", saved.getString("contact_name"));
        assertEquals("No", saved.getString("contact_comm"));
        assertEquals("Yes", saved.getString("contact_signatory"));
        assertEquals(2, shadowOf(sale).getResultCode());
    }

    @Test
    public void createsPaymentPlan() throws Exception {
        SaleProcessActivity sale = openSale("100");
        PaymentPlanFragment f = planTab(sale);
        fillPlan(f, "900000", "3600000");
        verify(f);
        f.sendPlanButton.performClick();
        // The screen finishes after a successful send. plan() sorts its rows, so the order in
        // which they were stored does not matter.
        waitFor(() -> sale.isFinishing() && plan("100").size() == 2);
        assertEquals("PaymentPlan Added", ShadowToast.getTextOfLatestToast());
        // 900000 + 3600000 = 4500000, the unit value, so the send is accepted.
        assertEquals(List.of("01-03-2025 900000 1", "01-04-2025 3600000 12"), plan("100"));
    }

    @Test
    public void percentSharesMakeUpTheUnitValue() throws Exception {
        SaleProcessActivity sale = openSale("100");
        PaymentPlanFragment f = planTab(sale);
        // Months are zero-based as in DatePicker, so (2025, 2, 1) is shown as 01-03-2025.
        date(f.initialDateField, 2025, 2, 1);
        f.initialPercentField.setText("12");
        f.initialMonthsField.setText("1");
        // Row n of the plan uses field ids 4n-3 to 4n for date, amount, months and percent. The
        // shares are 12% of 4,500,000 = 540,000, 81% = 3,645,000 and 7% = 315,000, which together
        // make 100%.
        f.rootView.findViewById(R.id.btn_create_new_row).performClick();
        date(field(f, 1), 2025, 3, 1);
        field(f, 3).setText("12");
        field(f, 4).setText("81");
        f.rootView.findViewById(R.id.btn_create_new_row).performClick();
        date(field(f, 5), 2026, 3, 1);
        field(f, 7).setText("4");
        field(f, 8).setText("7");
        verify(f);
        f.sendPlanButton.performClick();
        // The toast reports the summed total as a double.
        assertEquals("Total Added: 4500000.0", ShadowToast.getTextOfLatestToast());
        waitFor(() -> sale.isFinishing() && plan("100").size() == 3);
    }

    @Test
    public void verifiesPayDatesAndPreviewsSchedule() throws Exception {
        SaleProcessActivity sale = openSale("100");
        PaymentPlanFragment f = planTab(sale);
        // 900000 + 2700000, plus the 900000 row added next, makes 4,500,000.
        fillPlan(f, "900000", "2700000");
        f.rootView.findViewById(R.id.btn_create_new_row).performClick();
        date(field(f, 5), 2026, 3, 1);
        field(f, 6).setText("900000");
        field(f, 7).setText("4");
        // Verifying again replaces the draft: the preview holds the months of every row once (1 + 12 + 4).
        for (int round = 0; round < 2; round++) {
            verify(f);
            // Four schedule rows and three paydates rows are expected. The preview must hold 17
            // months both times, so a second verify must not add to the first.
            waitFor(() -> f.verifiedPmLayout.getChildCount() == 4 && server.table("paydates").length() == 3
                    && f.verifiedPlanLayout.getChildCount() == 17);
        }
        LinearLayout schedule = (LinearLayout) f.verifiedPmLayout.getChildAt(1);
        // 2,700,000 over 12 months gives the 225,000 instalments shown in the preview.
        assertEquals(List.of("01-04-2025", "2,700,000", "12", "60"), texts(schedule));
        assertEquals(List.of("01-03-2025", "", "900,000"), texts((LinearLayout) f.verifiedPlanLayout.getChildAt(0)));
        assertEquals(List.of("01-04-2025", "", "225,000"), texts((LinearLayout) f.verifiedPlanLayout.getChildAt(1)));
        // Child 16 is the last month. The third row starts in April 2026, because month 3 is
        // zero-based, and its fourth month is 01-07-2026, paying 900,000 / 4 = 225,000.
        assertEquals(List.of("01-07-2026", "", "225,000"), texts((LinearLayout) f.verifiedPlanLayout.getChildAt(16)));
        f.showDatesButton.performClick();
        // The two buttons switch between the month-by-month preview and the schedule's title
        // layout; only one of them is visible at a time.
        assertFalse(shown(f.verifiedPlanLayout));
        assertTrue(shown(f.verifiedTitleLayout));
        f.showPlanButton.performClick();
        assertTrue(shown(f.verifiedPlanLayout));
        assertFalse(shown(f.verifiedTitleLayout));
    }

    @Test
    public void editsPaymentPlan() throws Exception {
        SaleProcessActivity sale = editPlanOfA2();
        // When reached for editing, the screen shows only the plan tab.
        assertEquals(1, sale.tabLayout.getTabCount());
        PaymentPlanFragment f = sale.paymentPlanFragment;
        assertEquals("01-02-2025", f.initialDateField.getText().toString());
        assertEquals("10", f.initialPercentField.getText().toString());
        // The loaded plan is 10% initially, so 450,000 of 4,500,000, and row 1 holds the remaining
        // 4,050,000, formatted with grouping.
        assertEquals("4,050,000", field(f, 2).getText().toString());
        f.initialPercentField.setText("20");
        field(f, 3).setText("10");
        field(f, 4).setText("60");
        f.rootView.findViewById(R.id.btn_create_new_row).performClick();
        // The new plan is 20% = 900,000, then 60% = 2,700,000 over 10 months, then 900,000 over 6
        // months from May 2025, giving 4,500,000 in total.
        date(field(f, 5), 2025, 4, 1);
        field(f, 6).setText("900000");
        field(f, 7).setText("6");
        verify(f);
        f.sendPlanButton.performClick();
        waitFor(() -> sale.isFinishing() && plan("101").size() == 3);
        assertEquals(List.of("01-02-2025 900000 1", "01-03-2025 2700000 10", "01-05-2025 900000 6"), plan("101"));
    }

    @Test
    public void editsPlanWithCentsByItsAmounts() throws Exception {
        // Holding the server's monitor keeps these two edits from interleaving with any code that
        // synchronizes on the same object.
        synchronized (server) {
            server.table("payplans").getJSONObject(0).put("a_topay", "450000.50");
            server.table("payplans").getJSONObject(1).put("a_topay", "4049999.50");
        }
        SaleProcessActivity sale = editPlanOfA2();
        PaymentPlanFragment f = sale.paymentPlanFragment;
        // Amounts with cents are shown with grouping and two decimals.
        assertEquals("450,000.50", f.initialAmountField.getText().toString());
        // the amounts stand: their rounded percentages are cleared
        f.initialPercentField.setText("");
        field(f, 4).setText("");
        verify(f);
        f.sendPlanButton.performClick();
        waitFor(() -> sale.isFinishing() && plan("101").size() == 2);
        // The amounts are stored with their cents unchanged: 450000.50 + 4049999.50 = 4500000.
        assertEquals(List.of("01-02-2025 450000.50 1", "01-03-2025 4049999.50 12"), plan("101"));
    }

    @Test
    public void planTotalMustEqualUnitValue() throws Exception {
        SaleProcessActivity sale = openSale("100");
        PaymentPlanFragment f = planTab(sale);
        // 900000 + 3000000 = 3,900,000, which is 600,000 short of the unit value.
        fillPlan(f, "900000", "3000000");
        verify(f);
        f.sendPlanButton.performClick();
        settle();
        assertEquals("Total Added: 3900000.0", ShadowToast.getTextOfLatestToast());
        assertEquals("The amount assigned is not equal to the total unit value",
                ((TextView) sale.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // The refused send stores no plan rows.
        assertTrue(plan("100").isEmpty());
        // A row's percentage replaces its amount.
        field(f, 4).setText("80");
        f.sendPlanButton.performClick();
        waitFor(() -> plan("100").size() == 2);
        assertEquals("01-04-2025 3600000 12", plan("100").get(1));
    }

    @Test
    public void clientFormsRejectMissingInput() throws Exception {
        SaleProcessActivity sale = openSale("100");
        ExistingClientFragment existing = tab(sale, ExistingClientFragment.class);
        waitFor(() -> existing.clientsInput.getAdapter() != null);
        // Submitting with no client picked must mark the client input as Required.
        existing.submitButton.performClick();
        assertEquals("Required", existing.clientsInput.getError().toString());

        sale.tabLayout.getTabAt(1).select();
        NewClientFragment f = tab(sale, NewClientFragment.class);
        f.nameEdit.setText("Baobab Traders");
        f.nextButton.performClick();
        assertEquals("Can't Be Empty", f.emailEdit.getError().toString());
        assertEquals("Can't be empty", f.leadNamesView.getError().toString());
        assertEquals("Enter all required fields!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> f.leadNamesView.getAdapter() != null);
        // The email has no "@", so it fails the email check once the other required fields are
        // filled.
        f.emailEdit.setText("baobab.example");
        f.phoneEdit.setText("0744000009");
        f.idNumberEdit.setText("CPR/2020/77");
        pick(f.leadNamesView, "Alice Kamau (0733000001)");
        f.nextButton.performClick();
        assertTrue(ShadowToast.showedToast("Enter Right Email"));
        settle();
        // The refused form saves nothing: the unit's state stays "1" and the clients table still
        // has 3 rows.
        assertEquals("1", row("units", "hs_id", "100").getString("hs_state"));
        assertEquals(3, server.table("clients").length());
        // with no camera app, the photo buttons open nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // checkActivities(true) makes a start with no resolving activity throw. With no camera
        // registered, the photo buttons must therefore start nothing at all.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        f.takePictureButton.performClick();
        f.takePinButton.performClick();
        assertFalse(shown(f.idImage) || shown(f.pinImage));
    }

    // --- helpers

    /** Logs in, then opens the sale screen with the extras the reservation reply sends. */
    private SaleProcessActivity openSale(String unitId) throws Exception {
        login();
        JSONObject unit = row("units", "hs_id", unitId);
        // The extras mirror the unit's row and its project's title, as the reservation would pass
        // them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleProcessActivity.class)
                .putExtra("user_id", "1").putExtra("project_id", unit.getString("listing_id"))
                .putExtra("project_name", row("projects", "listing_id", unit.getString("listing_id")).getString("li_title"))
                .putExtra("unit_name", unit.getString("hs_name")).putExtra("unit_value", unit.getString("hs_value"))
                .putExtra("unit_id", unitId);
        return open(SaleProcessActivity.class, intent);
    }

    /** Opens unit A2's plan for editing: its card opens the client dialog, whose Edit Plan button opens the plan. */
    private SaleProcessActivity editPlanOfA2() {
        Listing_Info info = riverside();
        // Position 1 in the ground-floor list is unit A2, and clicking its card opens the clients
        // dialog.
        groundFloor(info).salesRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        ClientDetailsDialog unit = (ClientDetailsDialog) info.getSupportFragmentManager().findFragmentByTag("clients dialog");
        ((AlertDialog) unit.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SaleProcessActivity sale = open(SaleProcessActivity.class, nextActivity(info));
        // The test reads plan fields by id right after this, so it first waits for planIdCounter
        // to reach 4.
        waitFor(() -> sale.paymentPlanFragment.planIdCounter == 4);
        return sale;
    }

    private static <T> T tab(SaleProcessActivity sale, Class<T> type) {
        // Returns the first attached fragment of the type. It throws an AssertionError naming the
        // class if none is attached.
        for (Fragment f : sale.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type);
    }

    private static PaymentPlanFragment planTab(SaleProcessActivity sale) {
        // Tab 2 holds the plan. The fragment is returned through the activity's own reference.
        sale.tabLayout.getTabAt(2).select();
        return sale.paymentPlanFragment;
    }

    /** Initial payment on 01-03-2025 for one month, then one row from 01-04-2025 over 12 months. */
    private static void fillPlan(PaymentPlanFragment f, String initial, String amount) {
        // Month 2 is zero-based, giving 01-03-2025. Field ids 1 to 3 belong to the first row added
        // after the initial payment.
        date(f.initialDateField, 2025, 2, 1);
        f.initialAmountField.setText(initial);
        f.initialMonthsField.setText("1");
        f.rootView.findViewById(R.id.btn_create_new_row).performClick();
        date(field(f, 1), 2025, 3, 1);
        field(f, 2).setText(amount);
        field(f, 3).setText("12");
    }

    private static void verify(PaymentPlanFragment f) {
        // Dialogs are counted before the click, so the wait needs at least one new dialog, not an
        // old one.
        int dialogs = ShadowDialog.getShownDialogs().size();
        f.verifyPlanButton.performClick();
        // Each plan row is checked under its own "Checking..." dialog.
        waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs && shown(f.sendPlanButton)
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private static EditText field(PaymentPlanFragment f, int id) {
        // The initial payment uses named fields, and each added row uses numeric ids in the
        // fragment's root view.
        return f.rootView.findViewById(id);
    }

    /** Taps a date field and sets the date in the picker it opens. */
    private static void date(View field, int year, int month, int day) {
        field.performClick();
        // settle lets the click open the picker before the latest dialog is read.
        settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so callers pass one less than the month that will be displayed.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens the dropdown and taps the item with this label. */
    /** Picks a dropdown item as a tap on it does: the text, then the item listener. */
    private static void pick(AutoCompleteTextView view, String label) {
        ListAdapter items = view.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // A match needs the item's toString to equal the label exactly; otherwise the loop
            // ends in fail.
            if (items.getItem(i).toString().equals(label)) {
                // Passing false to setText keeps the dropdown from filtering or opening.
                view.setText(label, false);
                ListView list = new ListView(view.getContext());
                list.setAdapter(items);
                // A throwaway ListView with the same adapter stands in as the parent, and the
                // position is passed as the id.
                if (view.getOnItemClickListener() != null) view.getOnItemClickListener().onItemClick(list, null, i, i);
                return;
            }
        }
        fail("no item " + label);
    }

    /** Answers the activity the screen just started (by action) with RESULT_OK and this data. */
    private static void answer(Activity activity, String action, Intent data) {
        // The pending start is peeked and its action checked before it is consumed, so a wrong
        // start fails here.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        // The consumed request is answered with RESULT_OK, which delivers the data to the screen's
        // result callback.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        settle();
    }


    private JSONObject row(String table, String key, String value) throws Exception {
        JSONArray rows = server.table(table);
        // Returns the first matching row. A row without the key compares as an empty string.
        for (int i = 0; i < rows.length(); i++) if (rows.getJSONObject(i).optString(key).equals(value)) return rows.getJSONObject(i);
        throw new AssertionError(table + " has no " + key + "=" + value);
    }

    /** The unit's stored payment plan as "date amount months" rows. */
    private List<String> plan(String unitId) {
        List<String> rows = new ArrayList<>();
        JSONArray all = server.table("payplans");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.optJSONObject(i);
            if (r.optString("hs_id").equals(unitId)) rows.add(r.optString("pay_date") + " " + r.optString("a_topay") + " " + r.optString("total_months"));
        }
        // Sorting is by string, which orders rows by the day text first, then the month and the
        // year. This agrees with calendar order for the dates the tests compare.
        rows.sort(null);
        return rows;
    }

    private static List<String> texts(LinearLayout row) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++)
            texts.add(row.getChildAt(i) instanceof TextView ? ((TextView) row.getChildAt(i)).getText().toString() : "");
        return texts;
    }
}
