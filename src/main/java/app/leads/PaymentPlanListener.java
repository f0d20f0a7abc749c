/*
 * Turns PaymentPlanFragment server replies into changes to the plan form. In mode 0, the initial
 * payment is worked out from the first-row fields and passed to verifyPaydates. The numbered
 * EditTexts from id 1 upward are then read in groups of four, and each group's date, months and
 * amount go to checkPaydates. Mode 2 writes the first saved plan row into the initial fields and
 * adds later rows through addInitialRow, and mode 7 adds one month row per paydates entry. The
 * fragment's nextRowIndex is shared state that mode 0 resets and advances while scanning.
 */
package app.leads;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;


import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.qualator.nyumbalink.TextHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles responses for one PaymentPlanFragment request. Mode picks the branch: 0 rebuilds and
 * resubmits the plan rows, 2 fills in a saved plan, 5 and 9 confirm, 7 lists pay months, and any
 * other value submits the plan.
 */
public final class PaymentPlanListener implements Response.Listener<String>, Response.ErrorListener {

    /**
     * Fixed at construction, so each request needs its own listener to get a different branch.
     */
    public final int mode;
    public final PaymentPlanFragment fragment;

    public PaymentPlanListener(PaymentPlanFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * Mode 0 ignores the response body and reads only the form. The other named modes parse the
     * body, and a JSONException is printed without changing the outcome further.
     */
    public final void handleResponse(String response) {
        switch (mode) {
            case 0 -> {
                String payPeriod = "";

                // The two branches differ only in the last field id scanned: fieldIdLimit when no
                // "edit_payplan" argument is present, planIdCounter when it is.
                if(!fragment.arguments.containsKey("edit_payplan")){
                    fragment.verifiedPlanLayout.removeAllViews();
                    fragment.verifiedPmLayout.removeAllViews();


                    // The "unit_value" argument must parse as a double, or NumberFormatException
                    // escapes.
                    double listPrice = Double.parseDouble(fragment.arguments.getString("unit_value"));
                    double initialPayment;

                    if(!TextHelper.isEmpty(fragment.initialAmountField) && TextHelper.isEmpty(fragment.initialPercentField)){
                        String amount = fragment.initialAmountField.getText().toString();

                        // The InputWatcher.stripGrouping result must be a number, decimals included, or
                        // NumberFormatException escapes.
                        initialPayment = Double.parseDouble(InputWatcher.stripGrouping(amount));
                    } else { initialPayment = 0; }

                    // A percentage of the list price takes precedence over a fixed amount
                    if (!TextHelper.isEmpty(fragment.initialPercentField)) {
                        String percent = fragment.initialPercentField.getText().toString();

                        // A percent of "20" with a list price of 1000000 gives 200000.0.
                        initialPayment = (Double.parseDouble(percent)/100) * listPrice;
                    }

                    // Reset before scanning, so the first row closes at id 4.
                    fragment.nextRowIndex = 4;

                    // The double is sent as text, for example "200000.0".
                    fragment.verifyPaydates(String.valueOf(initialPayment));

                    double amount = 0;
                    String payDate = "";

                    // Every id from 1 to fieldIdLimit must resolve to an EditText in rootView that
                    // has a hint, or getHint() throws NullPointerException.
                    for(int i = 1; i <= fragment.fieldIdLimit; i++){
                        EditText field = fragment.rootView.findViewById(i);

                        // Fields are recognised only by their exact hint text. payDate, payPeriod
                        // and amount are not reset between rows, so a row without one of these
                        // fields sends the previous row's value.
                        if(field.getHint().equals("On or Before")){
                            payDate = field.getText().toString();
                        }

                        if(field.getHint().equals("Months")){
                            payPeriod = InputWatcher.stripGrouping(field.getText().toString());
                        }

                        if(field.getHint().equals("Amount")){
                            String amountText= InputWatcher.stripGrouping(
                                    !(TextHelper.isEmpty(field))
                                            ? field.getText().toString()
                                            : "0");
                            // An empty Amount field counts as 0.
                            amount = Double.parseDouble(amountText);
                        }

                        // Whichever of the Amount and % fields has the higher id sets amount last.
                        // The % field only overwrites when TextHelper.isEmpty is false for it.
                        if(field.getHint().equals("%") && !(TextHelper.isEmpty(field))){
                            // A "%" of 10 with a list price of 500000 gives 50000.0.
                            amount = (Double.parseDouble(field.getText().toString())/ 100) * listPrice;
                        }

                        // Every fourth field closes a row: submit the values collected so far
                        if(i == fragment.nextRowIndex ) {
                            fragment.checkPaydates(String.valueOf(amount), payDate, payPeriod);
                            // With a limit of 10, rows are sent at ids 4 and 8. Fields 9 and 10
                            // are read but never sent, because nextRowIndex becomes 12.
                            fragment.nextRowIndex = i + 4;
                        }

                    }
                } else {

                    fragment.verifiedPlanLayout.removeAllViews();
                    fragment.verifiedPmLayout.removeAllViews();


                    double listPrice = Double.parseDouble(fragment.arguments.getString("unit_value"));
                    double initialPayment;

                    if(!TextHelper.isEmpty(fragment.initialAmountField) && TextHelper.isEmpty(fragment.initialPercentField)){
                        String amount = fragment.initialAmountField.getText().toString();

                        initialPayment = Double.parseDouble(InputWatcher.stripGrouping(amount));
                    } else { initialPayment = 0; }

                    if (!TextHelper.isEmpty(fragment.initialPercentField)) {
                        String percent = fragment.initialPercentField.getText().toString();

                        initialPayment = (Double.parseDouble(percent)/100) * listPrice;
                    }

                    fragment.nextRowIndex = 4;

                    fragment.verifyPaydates(String.valueOf(initialPayment));

                    double amount = 0;
                    String payDate = "";

                    // The edit path scans up to planIdCounter, with the same grouping into rows of
                    // four as above.
                    for(int i = 1; i <= fragment.planIdCounter; i++){
                        EditText field = fragment.rootView.findViewById(i);

                        if(field.getHint().equals("On or Before")){
                            payDate = field.getText().toString();
                        }

                        if(field.getHint().equals("Months")){
                            payPeriod = InputWatcher.stripGrouping(field.getText().toString());
                        }

                        if(field.getHint().equals("Amount")){
                            String amountText= InputWatcher.stripGrouping(
                                    !(TextHelper.isEmpty(field))
                                            ? field.getText().toString()
                                            : "0");
                            amount = Double.parseDouble(amountText);
                        }

                        if(field.getHint().equals("%") && !(TextHelper.isEmpty(field))){
                            amount = (Double.parseDouble(field.getText().toString())/ 100) * listPrice;
                        }

                        // Each closing id sends the values gathered since the previous one, then
                        // moves the target four ids on.
                        if(i == fragment.nextRowIndex) {
                            fragment.checkPaydates(String.valueOf(amount), payDate, payPeriod);
                            fragment.nextRowIndex = i + 4;
                        }

                    }

                }
            }
            case 2 -> {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("payplan");

                    for(int i = 0; i < array.length(); i++){
                        JSONObject object1 = array.getJSONObject(i);

                        // The "unit_value" argument is parsed again for every entry, and the
                        // percentage below is worked out against it.
                        double listPrice = Double.parseDouble(fragment.arguments.getString("unit_value"));
                        double amountToPay = Double.parseDouble(object1.getString("a_topay"));
                        // An a_topay of 250000 against a list price of 1000000 gives 25.0. The
                        // cast below truncates, so 33.33 is shown as "33".
                        double percent = (amountToPay/ listPrice) * 100;

                        // The first entry fills the initial fields only while the date field is
                        // empty. Later entries, or every entry if that field was already filled,
                        // become extra rows through addInitialRow.
                        if (fragment.initialDateField.getText().toString().isEmpty()) {
                            // pay_date must have at least ten characters; only the first ten are
                            // shown, otherwise StringIndexOutOfBoundsException is thrown.
                            fragment.initialDateField.setText(object1.getString("pay_date").substring(0, 10));
                            fragment.initialAmountField.setText(object1.getString("a_topay"));
                            fragment.initialMonthsField.setText(object1.getString("total_months"));
                            fragment.initialPercentField.setText(String.valueOf((int) percent));
                        } else {

                            PaymentPlanFragment.addInitialRow(
                                    fragment,
                                    object1.getString("pay_date").substring(0, 10),
                                    object1.getString("a_topay"),
                                    object1.getString("total_months"),
                                    String.valueOf((int) percent)
                            );
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            case 5 -> {
                try {
                    // Only parses the body; a failure prints a stack trace and nothing else
                    // happens.
                    new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            case 7 -> {
                // Shown before parsing, so the button is visible even when the paydates JSON
                // fails.
                fragment.sendPlanButton.setVisibility(View.VISIBLE);

                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("paydates");

                    for(int i = 0; i < array.length(); i++){
                        JSONObject payment = array.getJSONObject(i);
                        String payMonth = payment.getString("pay_month");
                        String payAmount = payment.getString("pay_amount");
                        // Rows are added in array order, and month rows already shown are not
                        // cleared first.
                        PaymentPlanFragment.addMonthRow(fragment, payMonth, payAmount);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            case 9 -> {
                try {
                    new JSONObject(response);
                    // The toast and the return to Listing_Info happen only when the response
                    // parses as a JSON object.
                    Toast.makeText(fragment.getContext(), "PaymentPlan Added", Toast.LENGTH_SHORT).show();
                    // Closing the activity ends the plan screen once the confirmation toast is
                    // shown.
                    fragment.getActivity().finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Any mode not named above, for example 1, submits the plan whatever the response body
            // holds.
            default -> PaymentPlanFragment.submitPaymentPlan(fragment);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error){

    }

    @Override
    public final void onResponse(String response) {
        // Every reply goes through handleResponse with this listener's mode.
        handleResponse(response);
    }
}
