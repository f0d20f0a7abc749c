/*
 * Drives the payment plan form from taps, reading and replacing the view references and counters
 * held on the PaymentPlanFragment it was built with. Adding a row creates four input fields with
 * consecutive ids and raises fieldIdLimit and planIdCounter, and the totals check later walks
 * exactly those ids. Rows must therefore be added through this listener before a check can find
 * them. Server calls go onto the fragment's requestQueue with PaymentPlanListener callbacks, and
 * the date picker reports back to the fragment as its target.
 */
package app.leads;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualator.nyumbalink.TextHelper;

import com.qualator.nyumbalink.ServerUrls;
import com.google.android.material.snackbar.Snackbar;
import com.qualator.nyumbalink.R;


/**
 * Handles clicks for the payment plan screen, and action picks what it does. 0, 1, 2 and any
 * unknown code open a date picker. 3 appends an input row, 4 posts to delete_verify_paydates.php,
 * 5 checks the totals before sending, and 6 and 7 switch the verified views.
 */
public final class PayPlanClickListener implements View.OnClickListener {

    /**
     * Fixed at construction, so every click on a view sharing this instance runs the same branch;
     * case 3 builds a separate instance with action 2 for each new date field.
     */
    public final int action;
    /**
     * The fragment whose fields this listener reads and overwrites; case 3 replaces its dateField,
     * amountField, monthsField and percentField, so they always point at the most recently added
     * row.
     */
    public final PaymentPlanFragment paymentPlanFragment;

    public PayPlanClickListener(PaymentPlanFragment paymentPlanFragment, int action) {
        this.action = action;
        this.paymentPlanFragment = paymentPlanFragment;
    }

    @Override
    public final void onClick(View view) {
        // Each branch ends with a return, so no case falls through to the next one.
        switch (action) {
            // Cases 0, 1 and 2 and the default are identical: they store the tapped view's id as
            // text in debugText, then show a DatePickerFragment tagged "date picker" with this
            // fragment as target under request code 0.
            case 0: {
                paymentPlanFragment.debugText.setText(String.valueOf(view.getId()));
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setTargetFragment(paymentPlanFragment, 0);
                // getActivity() is used without a null check, so the fragment must be attached to
                // an activity when the click arrives.
                datePickerFragment.show(paymentPlanFragment.getActivity().getSupportFragmentManager(), "date picker");
                return;
            }
            case 1: {
                paymentPlanFragment.debugText.setText(String.valueOf(view.getId()));
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setTargetFragment(paymentPlanFragment, 0);
                datePickerFragment.show(paymentPlanFragment.getActivity().getSupportFragmentManager(), "date picker");
                return;
            }
            case 2: {
                paymentPlanFragment.debugText.setText(String.valueOf(view.getId()));
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setTargetFragment(paymentPlanFragment, 0);
                datePickerFragment.show(paymentPlanFragment.getActivity().getSupportFragmentManager(), "date picker");
                return;
            }
            case 3: {
                paymentPlanFragment.getContext();
                // The row container is looked up again on every add and kept on the fragment as
                // rootLayout, and the divider and new row are appended to it at the end of this
                // case.
                paymentPlanFragment.rootLayout = (LinearLayout) paymentPlanFragment.rootView.findViewById(R.id.root_payment_sales);
                // With weight 1 each and the row's weight sum of 4, each of the four fields
                // takes a quarter of the width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1.0f;
                layoutParams.rightMargin = 20;
                LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dateParams.rightMargin = 20;
                dateParams.weight = 1.0f;
                LinearLayout.LayoutParams amountParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                amountParams.rightMargin = 20;
                amountParams.weight = 1.0f;
                LinearLayout linearLayout = new LinearLayout(paymentPlanFragment.getContext());
                // The four fields sit side by side.
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setWeightSum(4.0f);
                linearLayout.setLayoutParams(layoutParams);
                // The ids are consecutive: if fieldIdLimit was n before this click, the date,
                // amount, months and percent fields get n+1, n+2, n+3 and n+4, and fieldIdLimit
                // ends at n+4. The totals check relies on this order, because the id 2 below a
                // percent field is that row's amount field.
                paymentPlanFragment.fieldIdLimit++;
                if (paymentPlanFragment.getContext() != null) {
                    paymentPlanFragment.dateField = new EditText(paymentPlanFragment.getContext());
                }
                paymentPlanFragment.dateField.setHint("On or Before");
                paymentPlanFragment.dateField.setId(paymentPlanFragment.fieldIdLimit);
                // The date field takes no focus, so a tap goes straight to the click listener with
                // action 2, which opens the date picker instead of a keyboard.
                paymentPlanFragment.dateField.setFocusable(false);
                paymentPlanFragment.dateField.setFocusableInTouchMode(false);
                paymentPlanFragment.dateField.setOnClickListener(new PayPlanClickListener(paymentPlanFragment, 2));
                paymentPlanFragment.dateField.setTextSize(12.0f);
                paymentPlanFragment.dateField.setBackgroundResource(R.drawable.topless_border);
                paymentPlanFragment.dateField.setPadding(16, 16, 16, 16);
                paymentPlanFragment.dateField.setLayoutParams(dateParams);
                paymentPlanFragment.fieldIdLimit++;
                EditText amountText = new EditText(paymentPlanFragment.getContext());
                paymentPlanFragment.amountField = amountText;
                // Each numeric field gets its own InputWatcher in mode 3, bound to that same
                // field.
                amountText.addTextChangedListener(new InputWatcher(3, amountText));
                paymentPlanFragment.amountField.setHint("Amount");
                paymentPlanFragment.amountField.setId(paymentPlanFragment.fieldIdLimit);
                paymentPlanFragment.amountField.setTextSize(12.0f);
                paymentPlanFragment.amountField.setBackgroundResource(R.drawable.topless_border);
                paymentPlanFragment.amountField.setPadding(16, 16, 16, 16);
                // TYPE_CLASS_NUMBER brings up a digit keyboard; case 5 later parses these texts
                // with Double.parseDouble.
                paymentPlanFragment.amountField.setInputType(InputType.TYPE_CLASS_NUMBER);
                paymentPlanFragment.amountField.setLayoutParams(amountParams);
                paymentPlanFragment.fieldIdLimit++;
                EditText monthsText = new EditText(paymentPlanFragment.getContext());
                paymentPlanFragment.monthsField = monthsText;
                monthsText.addTextChangedListener(new InputWatcher(3, monthsText));
                paymentPlanFragment.monthsField.setHint("Months");
                paymentPlanFragment.monthsField.setId(paymentPlanFragment.fieldIdLimit);
                paymentPlanFragment.monthsField.setTextSize(12.0f);
                paymentPlanFragment.monthsField.setBackgroundResource(R.drawable.topless_border);
                paymentPlanFragment.monthsField.setPadding(16, 16, 16, 16);
                paymentPlanFragment.monthsField.setInputType(InputType.TYPE_CLASS_NUMBER);
                paymentPlanFragment.monthsField.setLayoutParams(layoutParams);
                paymentPlanFragment.fieldIdLimit++;
                EditText percentText = new EditText(paymentPlanFragment.getContext());
                paymentPlanFragment.percentField = percentText;
                percentText.addTextChangedListener(new InputWatcher(3, percentText));
                paymentPlanFragment.percentField.setHint("%");
                paymentPlanFragment.percentField.setId(paymentPlanFragment.fieldIdLimit);
                paymentPlanFragment.percentField.setTextSize(12.0f);
                paymentPlanFragment.percentField.setBackgroundResource(R.drawable.topless_border);
                paymentPlanFragment.percentField.setPadding(16, 16, 16, 16);
                paymentPlanFragment.percentField.setInputType(InputType.TYPE_CLASS_NUMBER);
                paymentPlanFragment.percentField.setLayoutParams(layoutParams);
                linearLayout.addView(paymentPlanFragment.dateField);
                linearLayout.addView(paymentPlanFragment.amountField);
                linearLayout.addView(paymentPlanFragment.monthsField);
                linearLayout.addView(paymentPlanFragment.percentField);
                View divider = new View(paymentPlanFragment.getContext());
                // The divider is 2 pixels high, as LayoutParams sizes are in pixels, and it is
                // added before the row, so each row sits under its own grey line.
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                divider.setBackgroundColor(Color.parseColor("#B3B3B3"));
                paymentPlanFragment.rootLayout.addView(divider);
                paymentPlanFragment.rootLayout.addView(linearLayout);
                // Edit mode walks its rows by planIdCounter, so the new row counts there too.
                paymentPlanFragment.planIdCounter = paymentPlanFragment.fieldIdLimit;
                return;
            }
            case 4: {
                paymentPlanFragment.getClass();
                // The URL is ServerUrls.companyUrl followed by the script name, and the callbacks use codes 0 and
                // 1.
                PaymentPlanRequest serverRequest = new PaymentPlanRequest(paymentPlanFragment, ServerUrls.companyUrl + "delete_verify_paydates.php", new PaymentPlanListener(paymentPlanFragment, 0), new PaymentPlanListener(paymentPlanFragment, 1), 0);
                // Nothing waits for the reply here; what happens after the server answers is left
                // to the PaymentPlanListener callbacks.
                paymentPlanFragment.requestQueue.add(serverRequest);
                return;
            }
            // Case 5 holds two copies of the same totals check. The first, for a new plan, walks
            // ids up to fieldIdLimit and on a match calls submitPaymentPlan. The second, used when
            // arguments hold edit_payplan, walks ids up to planIdCounter and on a match queues a
            // delete_payplan.php request instead.
            case 5:
                // The amounts and percentages of all rows must add up to the unit value.
                if (!paymentPlanFragment.arguments.containsKey("edit_payplan")) {
                    // unit_value must be present in arguments and parse as a number; a missing key
                    // makes getString return null and parseDouble throw.
                    double unitValue = Double.parseDouble(paymentPlanFragment.arguments.getString("unit_value"));
                    // The initial amount goes through Double.parseDouble, so the result of
                    // InputWatcher.stripGrouping must parse as a number or this throws.
                    double total = !TextHelper.isEmpty(paymentPlanFragment.initialAmountField) && TextHelper.isEmpty(paymentPlanFragment.initialPercentField) ? Double.parseDouble(InputWatcher.stripGrouping(paymentPlanFragment.initialAmountField.getText().toString())) : 0.0d;
                    // A filled initial percent replaces the initial amount rather than adding to
                    // it: with a unit value of 200000 and 10 in the percent field, the starting
                    // total is 20000 whatever the amount field holds.
                    if (!TextHelper.isEmpty(paymentPlanFragment.initialPercentField)) {
                        total = (Double.parseDouble(paymentPlanFragment.initialPercentField.getText().toString()) / 100.0d) * unitValue;
                    }
                    int rowEnd = 4;
                    String amountFlag = "";
                    // Field ids start at 1, so every id up to fieldIdLimit must belong to an
                    // EditText in rootView; a missing id returns null and getHint then throws, and
                    // any other view type fails the cast.
                    for (int fieldId = 1; fieldId <= paymentPlanFragment.fieldIdLimit; fieldId++) {
                        EditText field = (EditText) paymentPlanFragment.rootView.findViewById(fieldId);
                        // Fields are told apart only by their hint text, so the hints set in case
                        // 3 must match these comparisons; date and months fields match neither and
                        // add nothing.
                        if (field.getHint().equals("Amount")) {
                            double amount = Double.parseDouble(InputWatcher.stripGrouping(TextHelper.isEmpty(field) ? "0" : field.getText().toString()));
                            total += amount;
                            // amountFlag marks that a non-zero amount was seen; an empty field is
                            // read as "0", gives 0.0 and leaves the flag unset, so a later percent
                            // is simply added.
                            if (!String.valueOf(amount).equals("0.0")) {
                                amountFlag = "amount";
                            }
                        }
                        if (field.getHint().equals("%")) {
                            // A percentage replaces the amount entered in the same row.
                            if (!TextHelper.isEmpty(field) && amountFlag.equals("amount")) {
                                // Given the date, amount, months, percent order from case 3,
                                // fieldId - 2 is the amount field of the same row: for a row with
                                // ids 1 to 4, the percent is 4 and the amount is 2.
                                EditText previousField = (EditText) paymentPlanFragment.rootView.findViewById(fieldId - 2);
                                if (previousField.getHint().equals("Amount")) {
                                    total -= Double.parseDouble(InputWatcher.stripGrouping(TextHelper.isEmpty(previousField) ? "0" : previousField.getText().toString()));
                                }
                            }
                            // Worked case with a unit value of 100000 and no initial entry: a row
                            // with amount 40000 and percent 50 first adds 40000, then, because the
                            // percent is filled, takes those 40000 off and adds 50000, so the row
                            // counts as 50000.
                            total += (Double.parseDouble(TextHelper.isEmpty(field) ? "0" : field.getText().toString()) / 100.0d) * unitValue;
                        }
                        if (fieldId == rowEnd) {
                            amountFlag = "";
                        }
                        rowEnd = fieldId + 4;
                    }
                    // The total is rounded to cents before the exact comparison, so the floating
                    // point error of the percent shares does not stop a match.
                    total = Math.round(total * 100) / 100.0d;
                    if (unitValue == total) {
                        if (paymentPlanFragment.getContext() != null) {
                            // The total is shown whether or not it matches.
                            Toast.makeText(paymentPlanFragment.getContext(), "Total Added: " + total, Toast.LENGTH_SHORT).show();
                        }
                    } else if (paymentPlanFragment.getContext() != null) {
                        Toast.makeText(paymentPlanFragment.getContext(), "Total Added: " + total, Toast.LENGTH_SHORT).show();
                    }
                    // Only an exact match after rounding leads on; any other total shows a
                    // Snackbar on planRootLayout and nothing is submitted.
                    if (unitValue == total) {
                        // A new plan is handed to the fragment's static submitPaymentPlan; no
                        // request is queued from this branch.
                        PaymentPlanFragment.submitPaymentPlan(paymentPlanFragment);
                        return;
                    }
                    Snackbar.make(paymentPlanFragment.planRootLayout, "The amount assigned is not equal to the total unit value", Snackbar.LENGTH_LONG).show();
                    return;
                }
                // Edit path: the same sums as above, but the loop stops at planIdCounter, which
                // case 3 sets to fieldIdLimit after each row it adds.
                double unitValue = Double.parseDouble(paymentPlanFragment.arguments.getString("unit_value"));
                double total = !TextHelper.isEmpty(paymentPlanFragment.initialAmountField) && TextHelper.isEmpty(paymentPlanFragment.initialPercentField) ? Double.parseDouble(InputWatcher.stripGrouping(paymentPlanFragment.initialAmountField.getText().toString())) : 0.0d;
                if (!TextHelper.isEmpty(paymentPlanFragment.initialPercentField)) {
                    total = (Double.parseDouble(paymentPlanFragment.initialPercentField.getText().toString()) / 100.0d) * unitValue;
                }
                int rowEnd = 4;
                String amountFlag = "";
                // As in the loop above, every id from 1 to planIdCounter must be an EditText in
                // rootView.
                for (int fieldId = 1; fieldId <= paymentPlanFragment.planIdCounter; fieldId++) {
                    EditText field = (EditText) paymentPlanFragment.rootView.findViewById(fieldId);
                    if (field.getHint().equals("Amount")) {
                        double amount = Double.parseDouble(InputWatcher.stripGrouping(TextHelper.isEmpty(field) ? "0" : field.getText().toString()));
                        total += amount;
                        if (!String.valueOf(amount).equals("0.0")) {
                            amountFlag = "amount";
                        }
                    }
                    if (field.getHint().equals("%")) {
                        if (!TextHelper.isEmpty(field) && amountFlag.equals("amount")) {
                            EditText previousField = (EditText) paymentPlanFragment.rootView.findViewById(fieldId - 2);
                            if (previousField.getHint().equals("Amount")) {
                                total -= Double.parseDouble(InputWatcher.stripGrouping(TextHelper.isEmpty(previousField) ? "0" : previousField.getText().toString()));
                            }
                        }
                        total += (Double.parseDouble(TextHelper.isEmpty(field) ? "0" : field.getText().toString()) / 100.0d) * unitValue;
                    }
                    if (fieldId == rowEnd) {
                        amountFlag = "";
                    }
                    rowEnd = fieldId + 4;
                }
                // For example, a total of 33333.3333 becomes 3333333.33 after the multiply, rounds
                // to 3333333 and divides back to 33333.33.
                total = Math.round(total * 100) / 100.0d;
                if (unitValue == total) {
                    if (paymentPlanFragment.getContext() != null) {
                        Toast.makeText(paymentPlanFragment.getContext(), "Total Added: " + total, Toast.LENGTH_SHORT).show();
                    }
                } else if (paymentPlanFragment.getContext() != null) {
                    Toast.makeText(paymentPlanFragment.getContext(), "Total Added: " + total, Toast.LENGTH_SHORT).show();
                }
                // On a match the edit path queues a delete_payplan.php request with callback codes
                // 11 and 12 and a final argument of 2, where case 4 passes 0.
                if (unitValue == total) {
                    PaymentPlanRequest serverRequest = new PaymentPlanRequest(paymentPlanFragment, ServerUrls.companyUrl + "delete_payplan.php", new PaymentPlanListener(paymentPlanFragment, 11), new PaymentPlanListener(paymentPlanFragment, 12), 2);
                    paymentPlanFragment.requestQueue.add(serverRequest);
                    return;
                }
                Snackbar.make(paymentPlanFragment.planRootLayout, "The amount assigned is not equal to the total unit value", Snackbar.LENGTH_LONG).show();
                return;
            case 6:
                // Cases 6 and 7 mirror each other and must stay in
                // step: the active button gets the primary colour and the other gets white.
                paymentPlanFragment.verifiedPlanLayout.setVisibility(View.VISIBLE);
                paymentPlanFragment.verifiedTitleLayout.setVisibility(View.GONE);
                paymentPlanFragment.verifiedPmLayout.setVisibility(View.VISIBLE);
                paymentPlanFragment.verifiedPmTitleLayout.setVisibility(View.GONE);
                // getResources() throws if the fragment is not attached, so these clicks need the
                // fragment to still be attached.
                paymentPlanFragment.showPlanButton.setTextColor(paymentPlanFragment.getResources().getColor(R.color.colorPrimary));
                paymentPlanFragment.showDatesButton.setTextColor(Color.parseColor("#ffffff"));
                paymentPlanFragment.showPlanButton.setStrokeColor(ColorStateList.valueOf(paymentPlanFragment.getResources().getColor(R.color.colorPrimary)));
                paymentPlanFragment.showDatesButton.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                return;
            // Case 7 is the reverse of case 6: the title layouts show, the plan layouts hide, and
            // showDatesButton takes the primary colour.
            case 7:
                paymentPlanFragment.verifiedPlanLayout.setVisibility(View.GONE);
                paymentPlanFragment.verifiedTitleLayout.setVisibility(View.VISIBLE);
                paymentPlanFragment.verifiedPmTitleLayout.setVisibility(View.VISIBLE);
                paymentPlanFragment.verifiedPmLayout.setVisibility(View.GONE);
                paymentPlanFragment.showPlanButton.setTextColor(Color.parseColor("#ffffff"));
                paymentPlanFragment.showDatesButton.setTextColor(paymentPlanFragment.getResources().getColor(R.color.colorPrimary));
                paymentPlanFragment.showDatesButton.setStrokeColor(ColorStateList.valueOf(paymentPlanFragment.getResources().getColor(R.color.colorPrimary)));
                paymentPlanFragment.showPlanButton.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                return;
            // Any action code outside 0 to 7 behaves like 0, 1 and 2 and opens the date picker.
            default: {
                paymentPlanFragment.debugText.setText(String.valueOf(view.getId()));
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setTargetFragment(paymentPlanFragment, 0);
                datePickerFragment.show(paymentPlanFragment.getActivity().getSupportFragmentManager(), "date picker");
                return;
            }
        }
    }
}
