/*
 * A screen for building an instalment payment plan for one unit. It shows the unit's value and an
 * editable initial payment, and it can load rows of editable or read-only fields that static
 * builders create in code and number with sequential view ids. Buttons and date fields get
 * PayPlanClickListener instances told apart by an int code, and server replies go to
 * PaymentPlanListener or TaggedHolder, also by code. On submit, the code queues one request for
 * the initial amount, then walks ids 1..fieldIdLimit, reads each field by its hint, and queues one
 * add_payment_plan request per group of four ids. The row builders and onDateSet share state with
 * this class: the id counters, the "current field" references and debugText.
 */
package app.leads;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualator.nyumbalink.TextHelper;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.qualator.nyumbalink.ServerUrls;
import com.qualator.nyumbalink.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPlanFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    /**
     * These four point at the fields of the most recently built row. Each static builder reassigns
     * them, so they never refer to earlier rows.
     */
    public EditText amountField;
    public EditText monthsField;
    public EditText percentField;
    public EditText dateField;

    /**
     * Layout-defined inputs for the first payment. They do not get ids from the counters, so the
     * submit loop never visits them.
     */
    public EditText initialAmountField;
    public EditText initialMonthsField;
    public EditText initialPercentField;
    public EditText initialDateField;
    public LinearLayout rootLayout;
    public Button createRowButton;
    public ExtendedFloatingActionButton sendPlanButton, verifyPlanButton;
    public RequestQueue requestQueue;
    /**
     * Highest view id that submitPaymentPlan reads. It stays 0 until addInitialRow runs, and while
     * it is 0 submitting sends only the initial-amount request.
     */
    public int fieldIdLimit = 0;
    /**
     * Id sources. planIdCounter numbers editable rows, rowIdCounter numbers the read-only rows in
     * verifiedPmLayout, and verifiedIdCounter numbers the month rows. Each starts at 0, so its
     * first id is 1.
     */
    public int planIdCounter = 0;
    public int verifiedIdCounter = 0;
    public int rowIdCounter = 0;
    /**
     * Id at which the current row's four fields are complete. submitPaymentPlan resets it to 4
     * before its loop.
     */
    public int nextRowIndex = 2;
    public static final int INITIAL_INDEX = 0;
    public TextView debugText,titleText, clientDebugText;

    public Bundle arguments;
    public LinearLayout verifiedPlanLayout;
    public LinearLayout verifiedPmLayout;
    public LinearLayout verifiedTopLayout;

    public LinearLayout verifiedTitleLayout;
    public LinearLayout verifiedPmTitleLayout;
    public MaterialButton showPlanButton, showDatesButton;
    public LinearLayout planRootLayout;
    public View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the static row builders look up their target layouts through
        // rootView.
        rootView = inflater.inflate(R.layout.layout_payment_plan, container, false);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The arguments must carry project_name, unit_name and unit_value. Without them, the
        // lookups below and the Integer.parseInt on unit_value fail.
        arguments = getArguments();

        ((TextView) view.findViewById(R.id.titleText))
                .setText(arguments.getString("project_name") + "   Unit: " +arguments.getString("unit_name"));


        SharedPreferences perf2 = getActivity().getSharedPreferences("client_info", Context.MODE_PRIVATE);
        perf2.getString("client_name", null);



        createRowButton = view.findViewById(R.id.btn_create_new_row);
        debugText = view.findViewById(R.id.textdebug);
        titleText = view.findViewById(R.id.txtTitlepaymentplan);

        initialDateField = view.findViewById(R.id.editdate_initial);
        initialAmountField = view.findViewById(R.id.editamount_initial);
        initialMonthsField = view.findViewById(R.id.editmonths_initial);
        initialPercentField = view.findViewById(R.id.editpercentage_initial);

        // The initial inputs get the same InputWatcher mode (3) as the amount, months and percent
        // fields of built rows.
        initialMonthsField.addTextChangedListener(new InputWatcher(3, initialMonthsField));
        initialAmountField.addTextChangedListener(new InputWatcher(3, initialAmountField));
        initialPercentField.addTextChangedListener(new InputWatcher(3, initialPercentField));

        // unit_value must be plain integer text. "2500000" parses and is shown with locale
        // grouping, such as "2,500,000" in an English locale, but "2,500,000" as input throws
        // NumberFormatException.
        int value = Integer.parseInt(arguments.getString("unit_value"));
        String formattedValue = NumberFormat.getNumberInstance(Locale.getDefault()).format(value);


        titleText.setText("Value : "+formattedValue);

        sendPlanButton = view.findViewById(R.id.btn_sendpayplan);
        verifyPlanButton = view.findViewById(R.id.btn_verifypayplan);
        verifiedPlanLayout = view.findViewById(R.id.lin_verifiedPlan);
        verifiedTopLayout = view.findViewById(R.id.linTop_verifiedPlan);
        verifiedPmLayout = view.findViewById(R.id.lin_verifiedPlan_pm);
        verifiedTitleLayout = view.findViewById(R.id.linTitle_verifiedPlan);
        verifiedPmTitleLayout = view.findViewById(R.id.linTitle_verifiedPlan_pm);
        showPlanButton = view.findViewById(R.id.btn_showpayplan);
        showDatesButton = view.findViewById(R.id.btn_showpaydates);
        planRootLayout = view.findViewById(R.id.rootlayoutpaymentplan);
        clientDebugText = view.findViewById(R.id.txtdebug_payplan_clientset);


        // create the request queue
        if (getContext() != null) {
            // Every request in this class goes through requestQueue, which is assigned only when
            // getContext() is non-null.
            requestQueue = Volley.newRequestQueue(getContext());
        }
        // The second argument selects the action inside PayPlanClickListener: 3 adds a row, 4
        // verifies, 5 sends, 6 shows the plan and 7 shows the dates.
        createRowButton.setOnClickListener(new PayPlanClickListener(this,3));

        verifyPlanButton.setOnClickListener(new PayPlanClickListener(this,4));

        sendPlanButton.setOnClickListener(new PayPlanClickListener(this,5));

        showPlanButton.setOnClickListener(new PayPlanClickListener(this,6));

        showDatesButton.setOnClickListener(new PayPlanClickListener(this,7));

        //load the payment plan if it exists
        if (arguments.containsKey("edit_payplan")) {
            // The text is set and the view hidden at once, so it is never on screen.
            clientDebugText.setText("set");
            clientDebugText.setVisibility(View.GONE);

            //send a request to the server
            PaymentPlanRequest request = new PaymentPlanRequest(PaymentPlanFragment.this, ServerUrls.companyUrl + "get_payment_plan.php",
                    new PaymentPlanListener(PaymentPlanFragment.this,2),
                    new PaymentPlanListener(PaymentPlanFragment.this,3),1);
            // Codes 2 and 3 handle the success and error replies for loading an existing plan.
            // Mode 1 is passed to PaymentPlanRequest.
            requestQueue.add(request);
        }

        // Code 8 handles taps on the layout's initial date field.
        initialDateField.setOnClickListener(new PayPlanClickListener(this,8));
    }

    /**
     * Queues one add_payment_plan request with a row's date, months and amount, using
     * PlanOrTagRequest mode 1 and reply codes 5 and 6. submitPaymentPlan calls it once per
     * completed row and catches the JSONException.
     */
    public final void sendAddPaymentPlan(String amount, String date, String month) throws JSONException {
        //read the stored client info
        SharedPreferences perfSetClient = getActivity().getSharedPreferences("client_info", Context.MODE_PRIVATE);
        // Malformed stored info makes the JSONObject constructor throw JSONException, so no
        // request is queued. An existing-client sale stores no info, which counts as empty.
        String info = perfSetClient.getString("info", "{}");
        new JSONObject(info);

        PlanOrTagRequest request = new PlanOrTagRequest(PaymentPlanFragment.this, ServerUrls.companyUrl + "add_payment_plan.php",
                new PaymentPlanListener(PaymentPlanFragment.this, 5),
                new PaymentPlanListener(PaymentPlanFragment.this, 6), date, month, amount, 1);
        requestQueue.add(request);
    }

    /**
     * Builds one read-only row showing months, an arrow and an amount, appends it to
     * verifiedPlanLayout and reveals verifiedTopLayout. Each call uses two ids from
     * verifiedIdCounter: the first call gives the amount field id 1 and the months field id 2.
     */
    public static void addMonthRow(PaymentPlanFragment fragment, String month, String amount){
        fragment.getContext();
        // rootView is set in onCreateView, so these static builders need the view to be inflated first.
        fragment.rootLayout = fragment.rootView.findViewById(R.id.root_payment_sales);

        LinearLayout innerRow = null;
        LinearLayout.LayoutParams layoutParamsEdit,layoutParamsLinear;

        layoutParamsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsLinear.weight = 1;
        layoutParamsLinear.rightMargin = 20;
        layoutParamsLinear.leftMargin = 20;
        layoutParamsLinear.bottomMargin = 10;

        layoutParamsEdit = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsEdit.rightMargin = 20;
        layoutParamsLinear.leftMargin = 20;
        layoutParamsLinear.bottomMargin = 10;
        layoutParamsEdit.weight = 1;

        // The loop body runs exactly once with i == 1, so innerRow is always assigned before the
        // addView calls below.
        for (int i = 1; i<=1; i++){
            if (i == 1) {
                //add a new row
                innerRow = new LinearLayout(fragment.getContext());
                innerRow.setOrientation(LinearLayout.HORIZONTAL);
                // The months and amount fields each have weight 1 and share the sum of 2. The
                // arrow has no weight and keeps its natural width.
                innerRow.setWeightSum(2);
                innerRow.setLayoutParams(layoutParamsLinear);
            }
            fragment.verifiedIdCounter++;
            fragment.amountField = new EditText(fragment.getContext());
            // A disabled field cannot be edited. The fixed black text colour below applies
            // whatever the enabled state is.
            fragment.amountField.setEnabled(false);
            fragment.amountField.addTextChangedListener(new InputWatcher(3, fragment.amountField));
            fragment.amountField.setHint("Amount");
            fragment.amountField.setText(amount);
            fragment.amountField.setId(fragment.verifiedIdCounter);
            fragment.amountField.setTextSize(12);
            fragment.amountField.setTextColor(Color.parseColor("#000000"));
            fragment.amountField.setBackgroundResource(R.drawable.topless_border);
            fragment.amountField.setPadding(16, 16, 16, 16);
            fragment.amountField.setInputType(InputType.TYPE_CLASS_NUMBER);
            fragment.amountField.setLayoutParams(layoutParamsEdit);

            fragment.verifiedIdCounter++;
            fragment.monthsField = new EditText(fragment.getContext());
            fragment.monthsField.setEnabled(false);
            fragment.monthsField.setHint("Months");
            fragment.monthsField.setText(month);
            fragment.monthsField.setId(fragment.verifiedIdCounter);
            fragment.monthsField.setTextSize(12);
            fragment.monthsField.setTextColor(Color.parseColor("#000000"));
            fragment.monthsField.setBackgroundResource(R.drawable.topless_border);
            fragment.monthsField.setPadding(16, 16, 16, 16);
            fragment.monthsField.setLayoutParams(layoutParamsLinear);

            ImageView arrowImage = new ImageView(fragment.getContext());
            arrowImage.setImageResource(R.drawable.ic_baseline_arrow_right_18);
            // months, then an arrow, then the amount
            innerRow.addView(fragment.monthsField);
            innerRow.addView(arrowImage);
            innerRow.addView(fragment.amountField);
        }
        // The top section is made visible only once at least one row exists in it.
        fragment.verifiedPlanLayout.addView(innerRow);
        fragment.verifiedTopLayout.setVisibility(View.VISIBLE);

    }
    /**
     * Sends an already prepared data string to verify_paydates with PaymentRequest mode 0. Codes 7
     * and 8 handle the success and error replies.
     */
    public final void verifyPaydates(String data) {
        //ask the server to verify the pay dates
        PaymentRequest request = new PaymentRequest(PaymentPlanFragment.this, ServerUrls.companyUrl + "verify_paydates.php",
                new PaymentPlanListener(PaymentPlanFragment.this,7),
                new PaymentPlanListener(PaymentPlanFragment.this,8), data, 0);
        requestQueue.add(request);
    }
    /**
     * Checks one row's date, months and amount against the same verify_paydates endpoint, using
     * PlanOrTagRequest mode 0 instead of a raw data string.
     */
    public final void checkPaydates(String amount, String date, String month){

        //show progress while the server checks the dates
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Checking...");
        // The dialog is passed only to the TaggedHolder success handler. The error listener (code
        // 4) is built without it.
        progressDialog.show();

        PlanOrTagRequest request = new PlanOrTagRequest(PaymentPlanFragment.this, ServerUrls.companyUrl + "verify_paydates.php",
                new TaggedHolder(PaymentPlanFragment.this, 1, progressDialog),
                new PaymentPlanListener(PaymentPlanFragment.this, 4),
                date, month, amount, 0);
        requestQueue.add(request);

    }

    /**
     * Builds one editable row and appends it to root_payment_sales. Its ids come from
     * planIdCounter in the order date, amount, months, percent, so the first call uses ids 1 to 4
     * and the second uses 5 to 8. submitPaymentPlan depends on this order and on the hint strings
     * to match fields, so changing either breaks submission.
     */
    public static void addInitialRow(PaymentPlanFragment fragment, String date, String amount, String month, String percent){
        fragment.getContext();
        fragment.rootLayout = fragment.rootView.findViewById(R.id.root_payment_sales);

        LinearLayout innerRow = null;

        LinearLayout.LayoutParams layoutParamsEdit,layoutParamsLinear,layoutParamsDate;

        layoutParamsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsLinear.weight = 1;
        layoutParamsLinear.rightMargin = 20;

        layoutParamsDate = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsDate.rightMargin = 20;
        layoutParamsDate.weight = 1;

        layoutParamsEdit = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsEdit.rightMargin = 20;
        layoutParamsEdit.weight = 1;

        for (int i = 1; i<=1; i++){
            if (i == 1) {
                //add a new row
                innerRow = new LinearLayout(fragment.getContext());
                innerRow.setOrientation(LinearLayout.HORIZONTAL);
                // Four fields, each with weight 1, share the row width equally.
                innerRow.setWeightSum(4);
                innerRow.setLayoutParams(layoutParamsLinear);
            }
            //add input for the date
            fragment.planIdCounter++;
            if (fragment.getContext() != null) {
                fragment.dateField = new EditText(fragment.getContext());
            }
            fragment.dateField.setHint("On or Before");
            fragment.dateField.setText(date);
            fragment.dateField.setId(fragment.planIdCounter);
            // The date field cannot take focus, so a tap does not bring up the keyboard. The tap
            // goes to the code 0 click listener instead.
            fragment.dateField.setFocusable(false);
            fragment.dateField.setFocusableInTouchMode(false);
            fragment.dateField.setOnClickListener(new PayPlanClickListener(fragment,0));
            fragment.dateField.setTextSize(12);
            fragment.dateField.setBackgroundResource(R.drawable.topless_border);
            fragment.dateField.setPadding(16, 16, 16, 16); // Set padding for all sides
            fragment.dateField.setLayoutParams(layoutParamsDate);
            innerRow.addView(fragment.dateField);

            //add input for the amount
            fragment.planIdCounter++;
            fragment.amountField = new EditText(fragment.getContext());
            // The amount, months and percent fields each get the same InputWatcher mode used for
            // the initial inputs.
            fragment.amountField.addTextChangedListener(new InputWatcher(3, fragment.amountField));
            fragment.amountField.setHint("Amount");
            fragment.amountField.setText(amount);
            fragment.amountField.setId(fragment.planIdCounter);
            fragment.amountField.setTextSize(12);
            fragment.amountField.setBackgroundResource(R.drawable.topless_border);
            fragment.amountField.setPadding(16, 16, 16, 16); // Set padding for all sides
            fragment.amountField.setInputType(InputType.TYPE_CLASS_NUMBER);
            fragment.amountField.setLayoutParams(layoutParamsEdit);
            innerRow.addView(fragment.amountField);

            //add input for the months
            fragment.planIdCounter++;
            fragment.monthsField = new EditText(fragment.getContext());
            fragment.monthsField.addTextChangedListener(new InputWatcher(3, fragment.monthsField));
            fragment.monthsField.setHint("Months");
            fragment.monthsField.setText(month);
            fragment.monthsField.setId(fragment.planIdCounter);
            fragment.monthsField.setTextSize(12);
            fragment.monthsField.setBackgroundResource(R.drawable.topless_border);
            fragment.monthsField.setPadding(16, 16, 16, 16); // Set padding for all sides
            fragment.monthsField.setInputType(InputType.TYPE_CLASS_NUMBER);
            fragment.monthsField.setLayoutParams(layoutParamsLinear);
            innerRow.addView(fragment.monthsField);

            //add input for the percentage
            fragment.planIdCounter++;
            fragment.percentField = new EditText(fragment.getContext());
            fragment.percentField.addTextChangedListener(new InputWatcher(3, fragment.percentField));
            fragment.percentField.setHint("%");
            fragment.percentField.setText(percent);
            fragment.percentField.setId(fragment.planIdCounter);
            fragment.percentField.setTextSize(12);
            fragment.percentField.setBackgroundResource(R.drawable.topless_border);
            fragment.percentField.setPadding(16, 16, 16, 16); // Set padding for all sides
            fragment.percentField.setInputType(InputType.TYPE_CLASS_NUMBER);
            fragment.percentField.setLayoutParams(layoutParamsLinear);
            innerRow.addView(fragment.percentField);
        }
        //add a separator line and the row
        View horizontalLine = new View(fragment.getContext());
        horizontalLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        horizontalLine.setBackgroundColor(Color.parseColor("#B3B3B3"));// Set the color of the line
        // The grey two-pixel separator is added before its row, so every row has a line above it.
        fragment.rootLayout.addView(horizontalLine);// Add it to your layout

        // Added to the same root layout whose ids the submit loop walks.
        fragment.rootLayout.addView(innerRow);
        // Rows added later and submitPaymentPlan go on from here, past the loaded rows.
        fragment.fieldIdLimit = fragment.planIdCounter;

    }

    /**
     * Same four-field shape as addInitialRow, but every field is disabled with black text. The ids
     * come from rowIdCounter and the row goes into verifiedPmLayout. fieldIdLimit is not updated,
     * so submitPaymentPlan does not read these rows.
     */
    public static void addPaymentRow(PaymentPlanFragment fragment, String date, String amount, String month, String percent){
        fragment.getContext();
        fragment.rootLayout = fragment.rootView.findViewById(R.id.root_payment_sales);

        LinearLayout innerRow = null;
        LinearLayout.LayoutParams layoutParamsEdit,layoutParamsLinear,layoutParamsDate;

        layoutParamsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsLinear.weight = 1;
        layoutParamsLinear.rightMargin = 20;
        // The bottom margin spaces stacked rows 10 pixels apart.
        layoutParamsLinear.bottomMargin = 10;

        layoutParamsDate = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsDate.rightMargin = 20;
        layoutParamsLinear.bottomMargin = 10;
        layoutParamsDate.weight = 1;

        layoutParamsEdit = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsEdit.rightMargin = 20;
        layoutParamsEdit.weight = 1;

        for (int i = 1; i<=1; i++){
            if (i == 1) {
                //add a new row
                innerRow = new LinearLayout(fragment.getContext());
                innerRow.setOrientation(LinearLayout.HORIZONTAL);
                innerRow.setWeightSum(4);
                innerRow.setLayoutParams(layoutParamsLinear);
            }
            //add input for the date
            fragment.rowIdCounter++;
            if (fragment.getContext() != null) {
                fragment.dateField = new EditText(fragment.getContext());
            }
            fragment.dateField.setHint("On or Before");
            fragment.dateField.setEnabled(false);
            fragment.dateField.setText(date);
            fragment.dateField.setTextColor(Color.parseColor("#000000"));
            fragment.dateField.setId(fragment.rowIdCounter);
            fragment.dateField.setFocusable(false);
            fragment.dateField.setFocusableInTouchMode(false);
            // These date fields carry click code 1, unlike the code 0 used on editable rows.
            fragment.dateField.setOnClickListener(new PayPlanClickListener(fragment,1));
            fragment.dateField.setTextSize(12);
            fragment.dateField.setBackgroundResource(R.drawable.topless_border);
            fragment.dateField.setPadding(16, 16, 16, 16); // Set padding for all sides
            fragment.dateField.setLayoutParams(layoutParamsDate);
            innerRow.addView(fragment.dateField);

            //add input for the amount
            fragment.rowIdCounter++;
            fragment.amountField = new EditText(fragment.getContext());
            fragment.amountField.addTextChangedListener(new InputWatcher(3, fragment.amountField));
            fragment.amountField.setHint("Amount");
            fragment.amountField.setText(amount);
            fragment.amountField.setEnabled(false);
            fragment.amountField.setTextColor(Color.parseColor("#000000"));
            fragment.amountField.setId(fragment.rowIdCounter);
            fragment.amountField.setTextSize(12);
            fragment.amountField.setBackgroundResource(R.drawable.topless_border);
            fragment.amountField.setPadding(16, 16, 16, 16); // Set padding for all sides
            fragment.amountField.setInputType(InputType.TYPE_CLASS_NUMBER);
            fragment.amountField.setLayoutParams(layoutParamsEdit);
            innerRow.addView(fragment.amountField);

            //add input for the months
            fragment.rowIdCounter++;
            fragment.monthsField = new EditText(fragment.getContext());
            fragment.monthsField.addTextChangedListener(new InputWatcher(3, fragment.monthsField));
            fragment.monthsField.setHint("Months");
            fragment.monthsField.setText(month);
            fragment.monthsField.setEnabled(false);
            fragment.monthsField.setTextColor(Color.parseColor("#000000"));
            fragment.monthsField.setId(fragment.rowIdCounter);
            fragment.monthsField.setTextSize(12);
            fragment.monthsField.setBackgroundResource(R.drawable.topless_border);
            fragment.monthsField.setPadding(16, 16, 16, 16); // Set padding for all sides
            fragment.monthsField.setInputType(InputType.TYPE_CLASS_NUMBER);
            fragment.monthsField.setLayoutParams(layoutParamsLinear);
            innerRow.addView(fragment.monthsField);

            //add input for the percentage
            fragment.rowIdCounter++;
            fragment.percentField = new EditText(fragment.getContext());
            fragment.percentField.addTextChangedListener(new InputWatcher(3, fragment.percentField));
            fragment.percentField.setHint("%");
            fragment.percentField.setText(percent);
            fragment.percentField.setEnabled(false);
            fragment.percentField.setId(fragment.rowIdCounter);
            fragment.percentField.setTextSize(12);
            fragment.percentField.setTextColor(Color.parseColor("#000000"));
            fragment.percentField.setBackgroundResource(R.drawable.topless_border);
            fragment.percentField.setPadding(16, 16, 16, 16); // Set padding for all sides
            fragment.percentField.setInputType(InputType.TYPE_CLASS_NUMBER);
            fragment.percentField.setLayoutParams(layoutParamsLinear);
            innerRow.addView(fragment.percentField);
        }
        //add a separator line and the row
        View horizontalLine = new View(fragment.getContext());
        horizontalLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        horizontalLine.setBackgroundColor(Color.parseColor("#B3B3B3"));// Set the color of the line
        // The separator and row go into the verified section, not the editable root layout.
        fragment.verifiedPmLayout.addView(horizontalLine);// Add it to your layout
        fragment.verifiedPmLayout.addView(innerRow);
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(java.util.Calendar.YEAR,year);
        // DatePicker gives a month from 0 to 11, which matches Calendar.MONTH directly, so no
        // adjustment is needed.
        calendar.set(java.util.Calendar.MONTH,month);
        calendar.set(java.util.Calendar.DAY_OF_MONTH,dayOfMonth);
        DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // The pattern pads the day and month to two digits. Day 5 with month index 2 gives
        // "05-03-" followed by the four-digit year.
        String currentDateTime = sdf.format(calendar.getTime());
        // the id of the date field being edited is kept in the debug text
        int id = Integer.parseInt(debugText.getText().toString());
        // The id is resolved against the whole fragment view, so a layout date field or a built
        // row's date field can be the target.
        EditText dateField = getView().findViewById(id);
        dateField.setText(currentDateTime);
    }

    /**
     * Reads the plan from the screen and queues its requests: first one for the initial amount,
     * then one for each complete group of four fields in the editable rows. Amounts are worked out
     * against unit_value when a percent is given.
     */
    public static void submitPaymentPlan(PaymentPlanFragment fragment){
        String sellingValue = fragment.arguments.getString("unit_value");
        // unit_value is the total that percentages apply to. Here it is parsed as a double, while
        // onViewCreated parses it as an int.
        double totalForecastAmount = Double.parseDouble(sellingValue);
        double amountDouble = 0;

        //generate initial values
        double initialAmount = 0;
        boolean initialAmountEmpty = TextHelper.isEmpty(fragment.initialAmountField);
        // The amount field counts only when the percent field is empty, and the next block
        // overrides it whenever a percent is present. With unit_value 2000000 and percent 10,
        // initialAmount is 0.1 * 2000000 = 200000.0 whatever amount was typed. If both fields are
        // empty, the amount stays 0.
        if (!initialAmountEmpty && TextHelper.isEmpty(fragment.initialPercentField)){
            // The text returned by InputWatcher.stripGrouping must be a number, decimals included.
            // Double.parseDouble throws NumberFormatException on other text.
            initialAmount = Double.parseDouble(InputWatcher.stripGrouping(fragment.initialAmountField.getText().toString()));
        }
        if (!TextHelper.isEmpty(fragment.initialPercentField)){
            double initialPercent = Double.parseDouble(fragment.initialPercentField.getText().toString())/100;
            initialAmount = initialPercent * totalForecastAmount;
        }
        //initialise the row index
        fragment.nextRowIndex = 4;

        // Double.toString always adds a decimal part ("200000.0"), and from 10,000,000 upward it
        // switches to exponent form ("1.0E7"). The server receives the text in that form.
        String amountString = String.valueOf(initialAmount);
        PaymentRequest request = new PaymentRequest(fragment, ServerUrls.companyUrl + "add_payment_plan.php",
                new PaymentPlanListener(fragment,9),
                new PaymentPlanListener(fragment,10),
                amountString,1);
        // The initial request is queued even when initialAmount is 0.
        fragment.requestQueue.add(request);

        String monthString = "", dateString = "";
        // Every id from 1 to fieldIdLimit must resolve to an EditText in this view, or the getHint
        // call throws NullPointerException. With two editable rows, fieldIdLimit is 8 and rows are
        // sent at i = 4 and i = 8.
        for (int i = 1; i<=fragment.fieldIdLimit; i++){
            EditText e = fragment.getView().findViewById(i);

            // Fields are identified only by their hint text, which must match the hints set in
            // addInitialRow exactly.
            if(e.getHint().equals("On or Before")){
                dateString = e.getText().toString();
            }
            if(e.getHint().equals("Months")){
                monthString= InputWatcher.stripGrouping(e.getText().toString());
            }
            if (e.getHint().equals("Amount")) {
                // An empty amount field counts as 0.
                String amountTxt = TextHelper.isEmpty(e) ? "0" : e.getText().toString();
                String amountTxt2 = InputWatcher.stripGrouping(amountTxt);
                amountDouble = Double.parseDouble(amountTxt2);
            }
            // The percent field comes after the amount in the row, so a non-empty percent replaces
            // that row's amount. With a unit_value of 2000000, "25" gives 500000.0.
            if (e.getHint().equals("%") && !TextHelper.isEmpty(e)) {
                String amountTxt = TextHelper.isEmpty(e) ? "0" : e.getText().toString();
                double percent = Double.parseDouble(amountTxt)/100;
                amountDouble = percent*totalForecastAmount;
            }

            // This fires once all four fields of the row have been read, so dateString,
            // monthString and amountDouble all belong to the same row.
            if (i == fragment.nextRowIndex){
                try {
                    fragment.sendAddPaymentPlan(String.valueOf(amountDouble),dateString, monthString);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Moves the send point to the last id of the next four-field row.
                fragment.nextRowIndex = i + 4;
            }
        }
    }
}
