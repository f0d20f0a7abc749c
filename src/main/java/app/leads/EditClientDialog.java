/*
 * Edits one client in an AlertDialog: it loads the client's details and contact list from the
 * server, switches between an edit form and a contacts view, and submits new contacts.
 * onCreateDialog inflates the layout and stores each view in a field. It then queues two
 * ClientRequests on requestQueue: client info (mode 2) behind a progress dialog, and contacts
 * (mode 1) through loadContacts. Clicks go to AddContactClickListener in modes 0 to 3, and UPDATE
 * goes to AppClickListener; each gets this dialog, so it can reach the public fields. The caller
 * must set a target fragment before showing, because onAttach takes it as the listener.
 */
package app.leads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.ServerUrls;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.ArrayList;

public class EditClientDialog extends DialogFragment {

    /**
     * Set in onAttach. It stays null when no target fragment was set, since a null reference
     * passes the cast.
     */
    public DialogListener listener;
    public Bundle arguments;
    public RequestQueue requestQueue;
    public EditText nameEdit;
    public EditText emailEdit;
    public EditText phoneEdit;
    public EditText idEdit;
    public EditText kraEdit;
    public EditText residenceEdit;
    public Button nextButton;
    public ScrollView editScroll;
    public ScrollView contactsScroll;
    public TextView duplicateText;
    public MaterialButton createRowButton;
    public LoadingDots loadingDots;
    public TextView updatingText;
    public AlertDialog.Builder dialogBuilder;
    public View dialogView;
    public final String clientInfoUrl = ServerUrls.companyUrl +
            "get_client_info_edit.php";
    public final String updateClientUrl = ServerUrls.companyUrl +
            "update_client.php";
    public final String contactsUrl = ServerUrls.companyUrl +
            "get_client_contacts.php";
    /**
     * pendingList and removedIds are created empty in onCreateDialog, so both are null until the
     * dialog is built.
     */
    public ArrayList pendingList;
    public ArrayList removedIds;
    public RecyclerView contactsRecycler;
    public ArrayList contactRows;
    public ContactAdapter contactsAdapter;
    public LinearLayout rootLayout;
    public RequestQueue contactsQueue;
    public EditText contactNameEdit;
    public EditText contactMobileEdit;
    public EditText contactEmailEdit;
    public EditText contactTitleEdit;
    public EditText extraEditFive;
    public CheckBox newCommunicationCheck;
    public CheckBox newSignatoryCheck;
    public CheckBox checkBoxThird;
    public CheckBox checkBoxFourth;
    public AutoCompleteTextView salutationSpinner;
    public static final int DEFAULT_VALUE = 0;
    public boolean contactsShown = false;
    public int contactFieldCount = 0;
    public int nextDeleteId = 100;
    public String clientType = "";
    public LinearLayout contactsLayout;

    @Override
    public final void onStart() {
        // super.onStart shows the dialog, and AlertDialog buttons exist only after it is shown, so
        // getButton must follow this call.
        super.onStart();
        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps the window's other settings; only the
            // width and height change, to wrap the content across and fill the height.
            params.copyFrom(d.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            d.getWindow().setAttributes(params);

            Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
            // Replacing the button's own listener after show means a tap runs AppClickListener
            // mode 4 instead of the builder's listener, and AlertDialog no longer dismisses itself
            // on that tap.
            b.setOnClickListener(new AppClickListener(this, 4, d));
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.edit_client_dialog, null);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.custom_anim);
        dialogView.setAnimation(animation);
        dialogView.startAnimation(animation);
        // The UPDATE listener given here is overridden in onStart once the dialog is shown.
        dialogBuilder.setView(dialogView).setNeutralButton("Cancel", new DialogDismissListener(this, 1))
                .setPositiveButton("UPDATE", new DialogDismissListener(this, 0));
        arguments = getArguments();
        requestQueue = Volley.newRequestQueue(getContext());
        salutationSpinner = dialogView.findViewById(R.id.spinner_salutes);
        contactsQueue = Volley.newRequestQueue(getContext());
        updatingText = (TextView) dialogView.findViewById(R.id.txtupdating_editclient);
        nameEdit = (EditText) dialogView.findViewById(R.id.edt_Name_PersonalDetails);
        emailEdit = (EditText) dialogView.findViewById(R.id.edt_Email_PersonalDetails);
        phoneEdit = (EditText) dialogView.findViewById(R.id.edt_Phone_PersonalDetails);
        idEdit = (EditText) dialogView.findViewById(R.id.edt_ID_PersonalDetails);
        kraEdit = (EditText) dialogView.findViewById(R.id.edt_KRA_PersonalDetails);
        residenceEdit = (EditText) dialogView.findViewById(R.id.edt_Residence_PersonalDetails);
        nextButton = (Button) dialogView.findViewById(R.id.btnNext_PersonalDetails);
        MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) dialogView.findViewById(R.id.toggleGroup);
        editScroll = (ScrollView) dialogView.findViewById(R.id.scrollEditClient);
        contactsScroll = (ScrollView) dialogView.findViewById(R.id.scrollClientContact);
        removedIds = new ArrayList();
        duplicateText = (TextView) dialogView.findViewById(R.id.txtDuplicate);
        pendingList = new ArrayList();
        loadingDots = (LoadingDots) dialogView.findViewById(R.id.loadingDoats);
        createRowButton = (MaterialButton) dialogView.findViewById(R.id.btn_create_new_row);
        rootLayout = (LinearLayout) dialogView.findViewById(R.id.rootLayout);
        contactRows = new ArrayList();
        contactsAdapter = new ContactAdapter(getContext(), contactRows, 0);
        contactsRecycler = (RecyclerView) dialogView.findViewById(R.id.recycler_client_contactsLists);
        getContext();
        contactsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The picker offers just these two fixed choices, shown in the platform's plain list rows.
        String[] saluteOptions = new String[] {"Individual", "Company"};
        ArrayAdapter<String> salutes = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, saluteOptions);
        salutes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        salutationSpinner.setAdapter(salutes);

        ProgressDialog progress;
        progress = new ProgressDialog(getContext());
        // One progress dialog goes to both the success handler (mode 2) and the error handler
        // (mode 3) of the client info request, so whichever handler runs holds the dialog shown
        // here.
        progress.show();
        ClientRequest request = new ClientRequest(this, clientInfoUrl, new EditClientResponseHandler(this, progress, 2),
                new EditClientResponseHandler(this, progress, 3), 2);
        requestQueue.add(request);

        MaterialButton editBtn = (MaterialButton) dialogView.findViewById(R.id.buttonEditClient);
        MaterialButton contactsBtn = (MaterialButton) dialogView.findViewById(R.id.buttonClientContacts);
        editBtn.setOnClickListener(new AddContactClickListener(this, 0));

        contactsBtn.setOnClickListener(new AddContactClickListener(this, 1));
        // Contacts are requested right away, alongside the client info request on the same queue,
        // so either response can arrive first.
        loadContacts();
        nextButton.setOnClickListener(new AddContactClickListener(this, 2));
        createRowButton.setOnClickListener(new AddContactClickListener(this, 3));
        return dialogBuilder.create();
    }

    /**
     * Requests the client's contact list with ClientRequest mode 1 and shows the loading dots
     * before sending. ContactsCallback modes 0 and 1 take the success and error results. The retry
     * policy sets an initial timeout of 0 with Volley's default retry count and backoff
     * multiplier.
     */
    public final void loadContacts() {
        loadingDots.setVisibility(View.VISIBLE);
        ClientRequest request = new ClientRequest(this, contactsUrl, new ContactsCallback(this, 0),new ContactsCallback(this, 1), 1);
        DefaultRetryPolicy policy = new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    /**
     * Posts one new contact and shows a "Submitting..." progress dialog, which is handed to
     * EditClientResponseHandler mode 0 on success and mode 1 on error. The six values reach
     * ClientContactRequest in this method's parameter order: name, email, phone, KRA, ID, role.
     */
    public final void submitContact(String contactName, String contactEmail, String contactPhone, String contactKRA, String contactID, String contactRole) {
        // The duplicate warning is hidden at the start of each submit, so a warning from an
        // earlier attempt does not stay on screen.
        duplicateText.setVisibility(View.GONE);
        ProgressDialog progress = new ProgressDialog(getContext());
        progress.setMessage("Submitting...");
        progress.show();
        String api = ServerUrls.companyUrl + "add_client_contacts.php";
        StringRequest request = new ClientContactRequest(this, api, new EditClientResponseHandler(this, progress, 0),
                new EditClientResponseHandler(this, progress, 1), contactName, contactEmail, contactPhone, contactKRA, contactID, contactRole);
        // Same retry policy as loadContacts: zero initial timeout with Volley's default retry
        // count and backoff.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The target fragment is cast, not the host context. A target that does not implement
            // DialogListener throws here with the message below, which replaces the original
            // exception.
            this.listener = (DialogListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }
}
