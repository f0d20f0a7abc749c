/*
 * Builds the lead dialog from the lead_dialog layout, fills its fields from the arguments and the
 * target LeadsFragment, and starts three requests on its own Volley queue: listing types, contacts
 * and tag groups. The dialog's UPDATE button is rebound in onStart to onClick, which sends either
 * the lead update or one request per named contact card, depending on submitMode. Tagging and
 * untagging go through tag(), whose request mode equals the success handler's kind and whose error
 * handler gets the next kind.
 */
package app.leads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.qualator.nyumbalink.ServerUrls;
import com.qualator.nyumbalink.Agent_Profile;
import com.qualator.nyumbalink.R;

import java.util.ArrayList;

/**
 * The lead dialog opened from a lead's name (arguments lead_id, lead_name, email, phone, location,
 * budget, type, user_id, words). Details mode updates the lead and hands the reply to the target
 * LeadsFragment; Contacts mode lists the lead's contacts and submits new contact cards. The lead's
 * tags can be added or removed.
 */
public class LeadFragment extends AppCompatDialogFragment implements View.OnClickListener {
    public static int requestCode = 1;
    public String leadId;
    /**
     * Both names point to the same argument Bundle.
     */
    public Bundle arguments, prefs;
    public Agent_Profile session;
    public Context appContext;
    public RequestQueue requestQueue;
    /**
     * tagsList and tagRecycler are set to the same RecyclerView.
     */
    public View rootView, tagsList, updateSection, submitSection, progressBar;
    public ScrollView scrollView;
    public TextView statusText, loadingText, toggleTagsButton;
    public LinearLayout tagsContainer, contactsContainer, cardContainer;
    public EditText clientNameEdit, emailEdit, phoneEdit, messageEdit, locationEdit, budgetEdit;
    /**
     * Aliases of the message, location, budget and type fields; entryInput can hold typeInput
     * because AutoCompleteTextView is an EditText.
     */
    public EditText noteInput, detailInput, remarkInput, entryInput;
    public EditText contactNameField, contactMobileField, contactEmailField, contactTitleField;
    public AutoCompleteTextView typeInput;
    public RecyclerView tagRecycler, contactsView;
    public MultiTypeAdapter tagAdapter;
    public ContactAdapter contactAdapter;
    public ArrayList tagItems, typeItems, contactItems;
    public ArrayList<Integer> inputIds, removedIds;
    /**
     * submitMode starts false, so UPDATE sends the lead's details until something sets it.
     */
    public boolean tagsVisible, submitMode;
    // Contact cards take ids 5-8, 9-12, ...; their delete icons 100, 200, ...
    public int contactFieldId = 4, deleteButtonId = 100;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        arguments = prefs = getArguments();
        // Arguments are required: getArguments() is null when none were set, and this line then
        // throws.
        leadId = getArguments().getString("lead_id");
        // The host activity must be an Agent_Profile, or the cast throws ClassCastException.
        session = (Agent_Profile) getActivity();
        appContext = getContext().getApplicationContext();
        requestQueue = Volley.newRequestQueue(getContext());
        rootView = getActivity().getLayoutInflater().inflate(R.layout.lead_dialog, null);
        scrollView = rootView.findViewById(R.id.scrollLeadDialog);
        statusText = rootView.findViewById(R.id.txtLeadStatus);
        loadingText = rootView.findViewById(R.id.txtLeadTagsLoading);
        toggleTagsButton = rootView.findViewById(R.id.btnShowTags);
        tagsContainer = rootView.findViewById(R.id.linLeadTags);
        tagsList = tagRecycler = rootView.findViewById(R.id.recyclerRelatedTags);
        updateSection = rootView.findViewById(R.id.layoutLeadUpdate);
        submitSection = rootView.findViewById(R.id.layoutLeadSubmit);
        // contactsContainer and cardContainer are the same LinearLayout.
        contactsContainer = cardContainer = rootView.findViewById(R.id.lin_scrollViewContacts);
        contactsView = rootView.findViewById(R.id.recyclerLeadContacts);
        progressBar = rootView.findViewById(R.id.progressLeadContacts);
        clientNameEdit = rootView.findViewById(R.id.edtLeadName);
        emailEdit = rootView.findViewById(R.id.edtLeadEmail);
        phoneEdit = rootView.findViewById(R.id.edtLeadPhone);
        typeInput = rootView.findViewById(R.id.spinnerLeadType);
        locationEdit = rootView.findViewById(R.id.edtLeadLocation);
        budgetEdit = rootView.findViewById(R.id.edtLeadBudget);
        messageEdit = rootView.findViewById(R.id.edtLeadMessage);
        noteInput = messageEdit;
        detailInput = locationEdit;
        remarkInput = budgetEdit;
        entryInput = typeInput;
        clientNameEdit.setText(getArguments().getString("lead_name"));
        emailEdit.setText(getArguments().getString("email"));
        phoneEdit.setText(getArguments().getString("phone"));
        locationEdit.setText(getArguments().getString("location"));
        budgetEdit.setText(getArguments().getString("budget"));
        // The lead's message, kept by the list when the lead was opened.
        messageEdit.setText(((LeadsFragment) getTargetFragment()).selectedLeadMessage);
        tagItems = new ArrayList();
        typeItems = new ArrayList();
        contactItems = new ArrayList();
        inputIds = new ArrayList<>();
        removedIds = new ArrayList<>();
        tagAdapter = new MultiTypeAdapter(getContext(), tagItems, 7);
        contactAdapter = new ContactAdapter(getContext(), contactItems, 1);
        tagRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        contactsView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each button gets its own FormClickListener code: 0 for the tag toggle, 1 add contact, 2
        // details, 3 contacts.
        toggleTagsButton.setOnClickListener(new FormClickListener(this, 0));
        rootView.findViewById(R.id.btnAddLeadContact).setOnClickListener(new FormClickListener(this, 1));
        rootView.findViewById(R.id.btnLeadDetails).setOnClickListener(new FormClickListener(this, 2));
        rootView.findViewById(R.id.btnLeadContacts).setOnClickListener(new FormClickListener(this, 3));
        // Request mode 0 fetches listing types, with callback kinds 0 for success and 1 for error.
        requestQueue.add(new LeadFragmentRequest(this, ServerUrls.companyUrl + "getListingType.php", new LeadFragmentCallback(this, 0), new LeadFragmentCallback(this, 1), 0));
        // Contacts and tag groups load in parallel, so their replies may arrive in either order.
        loadContacts();
        loadTags();
        return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("lead_name")).setView(rootView)
                .setNegativeButton("Close", null).setPositiveButton("UPDATE", null).create();
    }

    @Override
    public final void onStart() {
        // super.onStart shows the dialog; before that getButton returns null, so the rebinding
        // must come after it.
        super.onStart();
        // Replaces the positive button's own listener so the dialog stays open while sending.
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
    }

    // UPDATE sends the lead's details; SUBMIT sends every contact card still shown that has a name.
    @Override
    public final void onClick(View view) {
        // Update mode uses one FormResponseHandler of kind 7 for both success and error, with
        // request mode 4.
        if (!submitMode) {
            ProgressDialog pd = progress("Updating...");
            requestQueue.add(new LeadFragmentRequest(this, ServerUrls.companyUrl + "update_lead.php", new FormResponseHandler(this, pd, 7), new FormResponseHandler(this, pd, 7), 4));
            return;
        }
        // With no cards contactFieldId is 4 and the loop never runs; with two cards it is 12, so
        // id takes 5 and 9, each the first of four fields.
        for (int id = 5; id + 3 <= contactFieldId; id += 4) {
            EditText name = rootView.findViewById(id);
            // A card whose name field is not found, or whose name is blank after trimming, is
            // skipped.
            if (name == null || name.getText().toString().trim().isEmpty()) {
                continue;
            }
            for (int k = id; k < id + 4; k++) {
                inputIds.add(k);
            }
            // Each sent card gets its own progress dialog, passed to both of its handlers.
            ProgressDialog pd = progress("Submitting...");
            // Fields go in the order name, id+2, id+1, id+3; for the card at 5 that is 5, 7, 6 and
            // 8.
            requestQueue.add(new FormRequest(this, ServerUrls.companyUrl + "add_lead_contacts.php", new FormResponseHandler(this, pd, 0), new FormResponseHandler(this, pd, 0),
                    name.getText().toString(), text(id + 2), text(id + 1), text(id + 3), 0));
        }
    }

    /**
     * Throws if the id is not in the layout or is not an EditText.
     */
    public final String text(int id) {
        return ((EditText) rootView.findViewById(id)).getText().toString();
    }

    /**
     * The dialog is already showing when returned; its handlers receive it.
     */
    public final ProgressDialog progress(String message) {
        ProgressDialog pd = new ProgressDialog(getContext());
        pd.setMessage(message);
        pd.show();
        return pd;
    }

    public final void loadContacts() {
        // The progress bar is shown before the contacts request, which uses request mode 1 and
        // callback kinds 2 and 3.
        progressBar.setVisibility(View.VISIBLE);
        requestQueue.add(new LeadFragmentRequest(this, ServerUrls.companyUrl + "get_lead_contacts.php", new LeadFragmentCallback(this, 2), new LeadFragmentCallback(this, 3), 1));
    }

    // The tag groups come first; showTags then loads the related tags.
    public final void loadTags() {
        loadingText.setVisibility(View.VISIBLE);
        requestQueue.add(new LeadFragmentRequest(this, ServerUrls.companyUrl + "get_lead_tag_groups.php", new LeadFragmentCallback(this, 4), new LeadFragmentCallback(this, 5), 2));
    }

    /**
     * Static, so the fragment is passed in; the dialog here is created with no message and not
     * shown, unlike progress().
     */
    public static void showTags(LeadFragment owner) {
        owner.toggleTagsButton.setVisibility(View.VISIBLE);
        ProgressDialog pd = new ProgressDialog(owner.getContext());
        // Related tags use request mode 3, with handler kind 1 on success and 2 on error.
        owner.requestQueue.add(new LeadFragmentRequest(owner, ServerUrls.companyUrl + "get_related_tags.php", new FormResponseHandler(owner, pd, 1), new FormResponseHandler(owner, pd, 2), 3));
    }

    /**
     * Refetches the whole contact list rather than adding the new contact locally.
     */
    public final void onSubmitResponse() {
        loadContacts();
    }

    public final void onActionSuccess() {
        loadTags();
    }

    public final void removeItem(String tagId) {
        tag(tagId, "untag_lead.php", 3);
    }

    public final void selectItem(String tagId) {
        tag(tagId, "tag_lead.php", 5);
    }

    public final void tag(String tagId, String script, int kind) {
        ProgressDialog pd = progress("Please wait..");
        requestQueue.add(new LeadTagRequest(this, ServerUrls.companyUrl + script, new FormResponseHandler(this, pd, kind), new FormResponseHandler(this, pd, kind + 1), tagId, kind));
    }
}
