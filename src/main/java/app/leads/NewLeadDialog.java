/*
 * A dialog fragment for entering a new lead. onCreateDialog inflates the form, binds its fields,
 * fills the gender dropdown and sends four POSTs (campaigns, listing types, lifecycle stages and
 * forward names), whose FilterSpinnerCallback listeners receive the replies. onStart then replaces
 * the SUBMIT handler with an AppClickListener. validateFields checks the required fields, and
 * submitLead posts the lead in LeadPostRequest mode 1 with LeadSaveListener handling both
 * outcomes. onAttach takes the target fragment as the NewLeadListener callback.
 */
package app.leads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import androidx.appcompat.app.AppCompatDialogFragment;
import com.qualator.nyumbalink.Agent_Profile;
import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.ServerUrls;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class NewLeadDialog extends AppCompatDialogFragment {

    public static final int DEFAULT_ID = 0;
    public TextView duplicateText;

    public View dialogView;
    public EditText clientNameField;
    public EditText phoneField;
    public EditText emailField;
    public EditText messageField;
    public EditText ageField;
    public EditText occupationField;
    public AutoCompleteTextView campaignSpinner;
    public AutoCompleteTextView projectSpinner;
    public AutoCompleteTextView genderSpinner;
    public AutoCompleteTextView lifecycleSpinner;
    public RequestQueue requestQueue;
    public Agent_Profile profile;
    public NewLeadListener callback;
    public ArrayList listingTypeList;
    public JSONArray responseArray;
    public ArrayList campaignList;
    public String newLeadUrl;

    public ProgressBar loadingBar;

    public boolean inSubmitMode = false;
    public ArrayList lifecycleNames;

    public ArrayList forwardNameList;
    public HashMap forwardNameMap;
    public AutoCompleteTextView forwardLeadSpinner;

    public String selectedCampaignId;
    public String selectedForwardId = "0";

    /**
     * Text input layout that holds the forward lead dropdown
     */
    public TextInputLayout forwardInputLayout;

    /**
     * Source of the names offered in the forward lead dropdown
     */
    public final String forwardNamesUrl = ServerUrls.companyUrl + ("lead_forward_names.php");

    public ProgressBar loadingNamesBar;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * A builder-set AlertDialog button dismisses the dialog after its click. Replacing the
     * Button's own listener removes that behavior, so the dialog stays open unless
     * AppClickListener (code 17), which receives the dialog, closes it.
     */
    @Override
    public final void onStart() {
        // The positive button is rewired only after super.onStart(), because getButton returns a button
        // only once the dialog is shown. The replacement listener means the builder's
        // NoOpButtonListener is no longer what handles SUBMIT.
        super.onStart();
        //The dialog exists once started, so its submit button can be wired here
        if (getDialog() != null) {
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    new AppClickListener(this, 17, getDialog()));
        }
    }


    @Override
    public final void onStop() {
        super.onStop();
    }


    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        // getActivity() must be non-null here, because the builder and the inflater both come from
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null root because the AlertDialog supplies the parent when the view is
        // set.
        dialogView = inflater.inflate(R.layout.new_lead_dialog, null);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.custom_anim);
        dialogView.setAnimation(animation);
        dialogView.startAnimation(animation);
        builder.setView(dialogView);

        // Both builder listeners are placeholders. The real SUBMIT handling is attached in onStart().
        builder.setNeutralButton("Cancel", new NoOpButtonListener(1));
        builder.setPositiveButton("SUBMIT", new NoOpButtonListener(0));


        //Bind the views
        this.clientNameField = dialogView.findViewById(R.id.editClientNamey);
        this.phoneField = dialogView.findViewById(R.id.editPhoney);
        this.emailField = dialogView.findViewById(R.id.editEmaily);
        this.messageField = dialogView.findViewById(R.id.editMessagey);
        this.campaignSpinner = dialogView.findViewById(R.id.spinnerCampaigny);
        this.projectSpinner = dialogView.findViewById(R.id.spinnerProjecty);
        // A new queue is created on each dialog creation. The four lookup requests and the later
        // submit all share it.
        this.requestQueue = Volley.newRequestQueue(getContext());
        // The hosting activity must be an Agent_Profile, or this cast throws ClassCastException.
        this.profile = (Agent_Profile) getActivity();
        EditText editLocationay;
        EditText editBudgety;
        LinearLayout linLayout;

        /* New lead controls */
        editLocationay = dialogView.findViewById(R.id.editLocationay);
        editBudgety = dialogView.findViewById(R.id.editBudgety);

        linLayout = dialogView.findViewById(R.id.linlayoutnewleaddialog);
        duplicateText = dialogView.findViewById(R.id.textDuplicate);
        newLeadUrl = ServerUrls.companyUrl + "newlead.php";
        genderSpinner = dialogView.findViewById(R.id.spinner_gender);

        /* newlead prerequisites */
        listingTypeList = new ArrayList();
        campaignList = new ArrayList();
        ageField = dialogView.findViewById(R.id.editage);
        occupationField = dialogView.findViewById(R.id.editoccupation);
        lifecycleNames = new ArrayList();
        lifecycleSpinner = dialogView.findViewById(R.id.spinnerLeadLifeCycle);
        loadingBar = dialogView.findViewById(R.id.progressLoading);
        loadingNamesBar = dialogView.findViewById(R.id.progressLoadingNames);
        forwardLeadSpinner = dialogView.findViewById(R.id.spinnerForwardLead);
        forwardNameList = new ArrayList();
        forwardNameMap = new HashMap();
        forwardInputLayout = dialogView.findViewById(R.id.txtInputLayoutForward);


            /* Gender spinner */

        String genders[] = new String[]{"MALE", "FEMALE"};
        // The gender choice is limited to these two fixed values.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, genders);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(adapter);

        /* newlead prerequisites data handling */
        final StringRequest campaignRequest = new LeadPostRequest(this, ServerUrls.companyUrl + (("getCampaignsForLead.php")),
                new FilterSpinnerCallback(this, 0),
                new FilterSpinnerCallback(this, 1), 0);
        // The same policy is used for every request in this class: a zero initial timeout with
        // Volley's default retry count and backoff multiplier.
        campaignRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(campaignRequest);

        final StringRequest listingTypeRequest = new LeadPostRequest(this, ServerUrls.companyUrl + (("getListingType.php")),
                new FilterSpinnerCallback(this, 2),
                new FilterSpinnerCallback(this, 3), 2);
        listingTypeRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(listingTypeRequest);


        final StringRequest lifeCycleRequest = new LeadPostRequest(this, ServerUrls.companyUrl + (("getLifecycle.php")),
                new FilterSpinnerCallback(this, 7),
                new FilterSpinnerCallback(this, 8), 5);
        lifeCycleRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(lifeCycleRequest);


        final StringRequest forwardRequest = new LeadPostRequest(this, forwardNamesUrl,
                new FilterSpinnerCallback(this, 5),
                new FilterSpinnerCallback(this, 6), 4);
        forwardRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(forwardRequest);

        // Picks from the forward dropdown are handled by DropdownPickListener with code 5.
        forwardLeadSpinner.setOnItemClickListener(new DropdownPickListener(5, this));

        // The buttons of the created dialog exist only once it is shown, which is why SUBMIT is
        // rewired in onStart rather than here.
        return builder.create();
    }


    /**
     * Each of the five checks runs before returning, so every empty field shows its error at once
     * instead of only the first. A set error is cleared with null once the field is filled. For
     * example, a filled name with an empty phone marks phoneField and returns false.
     * Whitespace-only text counts as filled because only isEmpty is tested.
     */
    public final static boolean validateFields(NewLeadDialog fragment) {

        boolean requiredFields=true;
        String email = fragment.emailField.getText().toString();
        String phone = fragment.phoneField.getText().toString();
        String name = fragment.clientNameField.getText().toString();

        if (phone.isEmpty()) {
            fragment.phoneField.setError("Required");
            requiredFields = false;
        } else {
            fragment.phoneField.setError(null);
        }

        if (name.isEmpty()) {
            fragment.clientNameField.setError("Required");
            requiredFields = false;
        } else {
            fragment.clientNameField.setError(null);
        }


        String msgText = fragment.messageField.getText().toString();
        if (msgText.isEmpty()) {
            fragment.messageField.setError("Required");
            requiredFields = false;
        } else {
            fragment.messageField.setError(null);
        }


        String campaign = fragment.campaignSpinner.getText().toString();
        if (campaign.isEmpty()) {
            fragment.campaignSpinner.setError("Required");
            requiredFields = false;
        } else {
            fragment.campaignSpinner.setError(null);
        }



        // Lifecycle uses its own flag that is combined at the end, which gives the same result as
        // the other checks: an empty lifecycle makes the method return false.
        String lifeCycleText = fragment.lifecycleSpinner.getText().toString();
        boolean lifeCycleRequired = !lifeCycleText.isEmpty();
        if (!lifeCycleRequired) {
            fragment.lifecycleSpinner.setError("Required");
        } else {
            fragment.lifecycleSpinner.setError(null);
        }
        requiredFields = requiredFields && lifeCycleRequired;
        return  requiredFields;
    }



    /**
     * Posts the new lead, showing a progress dialog while the request runs.
     */
    public final void submitLead() {

        // The progress dialog is shown before the request is queued and is passed to both the
        // success and the error LeadSaveListener.
        ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("Submitting...");
        dialog.show();
        // Mode 1 of LeadPostRequest is used only for the submit, and it goes on the same queue as
        // the lookups.
        StringRequest serverRequest = new LeadPostRequest(NewLeadDialog.this,
                newLeadUrl, new LeadSaveListener(this,dialog),
                new LeadSaveListener(this,dialog), 1);

        serverRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(serverRequest);

    }


    /**
     * If no target fragment was set, getTargetFragment() returns null, and casting null succeeds,
     * so callback is then null without any exception.
     */
    @Override
    public final void onAttach(Context context) {

        super.onAttach(context);

        try {

            // The host returned by getTargetFragment() must implement NewLeadListener. Otherwise attaching fails
            // with a ClassCastException carrying a generic message.
            callback = (NewLeadListener) getTargetFragment();

        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }

    }




}
