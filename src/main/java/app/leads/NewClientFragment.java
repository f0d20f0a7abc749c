/*
 * Builds a client form for one project unit, with a variable list of contact rows and ID and PIN
 * images, and sends its data to the server through Volley. onCreateView inflates the layout and
 * keeps it in rootView. onViewCreated then binds the widgets, starts the lead-name and
 * spinner-info requests, adds the first contact row and hands the buttons to listener objects that
 * take this fragment and a mode number. addContactRow creates six views per row, with ids counted
 * in contactFieldCount; submitContacts later walks those ids, skips rows recorded in removedIds
 * and sends one request per row that has text. onActivityResult stores the chosen images in the
 * uri and bitmap fields, and uploadImages reads the uri fields to build its upload request.
 */
package app.leads;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.ServerUrls;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class NewClientFragment extends Fragment
{
    public static final int DEFAULT_CODE = 0;
    /**
     * Set only by the gallery branch of onActivityResult (request code 100). When it is non-null,
     * uploadImages reads its bytes. A camera result never changes it.
     */
    public Uri pinUri;
    /**
     * Set by both the gallery branch (code 1) and the camera branch (code 101) of
     * onActivityResult. If it stays null, that branch hides the preview in its last step.
     */
    public Bitmap idBitmap;
    public Bitmap pinBitmap;
    public ImageView idImage;
    public ImageView pinImage;
    public HashMap dataMap;
    public String selectedValue;
    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is null before attach and
     * after detach.
     */
    public FragmentAListener listener;
    /**
     * Container that addContactRow fills with spacer and card pairs. submitContacts finds each row
     * field inside it by its numeric id.
     */
    public LinearLayout contactsLayout;
    public LinearLayout contactsTopLayout;
    // Ids of removed contact rows; a row is marked by its delete button id (100, 200, ...)
    public ArrayList removedIds;
    /**
     * submitContacts appends every id it reads here. For each row's check box pair, only the first
     * id is added. Nothing in the shown code ever removes an entry.
     */
    public ArrayList submittedIds;
    public Button createRowButton;
    public Button requestDiscountButton;
    public LinearLayout requestDiscountLayout;
    public EditText discountEdit;
    /**
     * Scratch fields holding the current row's two check boxes while submitContacts walks the ids.
     * They are read once that row's last id is reached.
     */
    public CheckBox communicationCheck;
    public CheckBox signatoryCheck;
    /**
     * Queue for the lead-name, contact and image requests. uploadImages swaps in a new queue
     * whenever a context is present, and later submitContacts calls use that new queue.
     */
    public RequestQueue requestQueue;
    /**
     * Like the other contact* and new*Check fields, this points at a view of the newest row only,
     * because each addContactRow call overwrites it.
     */
    public EditText contactNameEdit;
    /**
     * Separate queue, used only for the spinner-info request started in onViewCreated.
     */
    public RequestQueue spinnerQueue;
    public EditText contactMobileEdit;
    public EditText contactEmailEdit;
    public EditText contactTitleEdit;
    public CheckBox newCommunicationCheck;
    public ProgressDialog progressDialog;
    public CheckBox newSignatoryCheck;
    public View rootView;
    /**
     * Scratch reference to the EditText that submitContacts is reading at the current id.
     */
    public EditText currentContactEdit;
    /**
     * Arguments bundle. onViewCreated reads project_name and unit_name from it for the title.
     */
    public Bundle args;
    public Button nextButton;
    public AutoCompleteTextView leadNamesView;
    public AutoCompleteTextView salutesView;
    public Spinner saluteSpinner;
    public Spinner unitStateSpinner;
    public Spinner selectLeadSpinner;
    public EditText unitPriceEdit;
    public EditText nameEdit;
    public EditText emailEdit;
    public EditText phoneEdit;
    public EditText idNumberEdit;
    public EditText residenceEdit;
    public EditText nextOfKinEmailEdit;
    public EditText kraEdit;
    public ArrayList leadNames;
    public ArrayList leadValues;
    public String[] spinnerValues;
    public MaterialButton uploadIdButton;
    public MaterialButton takePinButton;
    public MaterialButton takePictureButton;
    public MaterialButton uploadPinButton;
    public TextView idText;
    public TextView pinText;
    public Uri idUri;
    /**
     * Target URL for uploadImages. Each of the three URLs is built on ServerUrls.companyUrl when
     * the fragment instance is created.
     */
    public final String uploadIdUrl = ServerUrls.companyUrl +
            "uploadID.php?apicall=uploadpic";
    public final String clientInfoUrl = ServerUrls.companyUrl +
            "set_client_info.php";
    public final String leadNamesUrl = ServerUrls.companyUrl +
            "get_lead_names.php";
    // Number of views (6 per contact row) created so far; also the id of the last one
    public int contactFieldCount = 0;
    /**
     * Id for the next row's delete icon. It starts at 100 and grows by 100 per row. Ten rows use
     * 100 to 1000, which stay apart from the field ids 1 to 60.
     */
    public int nextDeleteId = 100;

    /**
     * Sends one add-contacts request for each contact row still on screen whose name, mobile,
     * email or title holds text. Row n owns ids 6n-5 to 6n, and rowEnd holds the id that closes
     * the current row. The method needs contactsLayout filled by addContactRow first. clientId is
     * passed unchanged to every request.
     */
    public static void submitContacts(NewClientFragment fragment, String clientId) {
        // The first row ends at id 6. Each time the walk reaches rowEnd, it moves six ids further.
        int rowEnd = 6;
        // Expands each removed delete-icon id k*100 into the six field ids of row k; for example,
        // 200 adds 7 to 12. Repeated calls add the same ids again, which contains does not notice.
        if (fragment.removedIds.contains(100)) {
            fragment.removedIds.add(1);
            fragment.removedIds.add(2);
            fragment.removedIds.add(3);
            fragment.removedIds.add(4);
            fragment.removedIds.add(5);
            fragment.removedIds.add(6);
        }
        if (fragment.removedIds.contains(200)) {
            fragment.removedIds.add(7);
            fragment.removedIds.add(8);
            fragment.removedIds.add(9);
            fragment.removedIds.add(10);
            fragment.removedIds.add(11);
            fragment.removedIds.add(12);
        }
        if (fragment.removedIds.contains(300)) {
            fragment.removedIds.add(13);
            fragment.removedIds.add(14);
            fragment.removedIds.add(15);
            fragment.removedIds.add(16);
            fragment.removedIds.add(17);
            fragment.removedIds.add(18);
        }
        if (fragment.removedIds.contains(400)) {
            fragment.removedIds.add(19);
            fragment.removedIds.add(20);
            fragment.removedIds.add(21);
            fragment.removedIds.add(22);
            fragment.removedIds.add(23);
            fragment.removedIds.add(24);
        }
        if (fragment.removedIds.contains(500)) {
            fragment.removedIds.add(25);
            fragment.removedIds.add(26);
            fragment.removedIds.add(27);
            fragment.removedIds.add(28);
            fragment.removedIds.add(29);
            fragment.removedIds.add(30);
        }
        if (fragment.removedIds.contains(600)) {
            fragment.removedIds.add(31);
            fragment.removedIds.add(32);
            fragment.removedIds.add(33);
            fragment.removedIds.add(34);
            fragment.removedIds.add(35);
            fragment.removedIds.add(36);
        }
        if (fragment.removedIds.contains(700)) {
            fragment.removedIds.add(37);
            fragment.removedIds.add(38);
            fragment.removedIds.add(39);
            fragment.removedIds.add(40);
            fragment.removedIds.add(41);
            fragment.removedIds.add(42);
        }
        if (fragment.removedIds.contains(800)) {
            fragment.removedIds.add(43);
            fragment.removedIds.add(44);
            fragment.removedIds.add(45);
            fragment.removedIds.add(46);
            fragment.removedIds.add(47);
            fragment.removedIds.add(48);
        }
        if (fragment.removedIds.contains(900)) {
            fragment.removedIds.add(49);
            fragment.removedIds.add(50);
            fragment.removedIds.add(51);
            fragment.removedIds.add(52);
            fragment.removedIds.add(53);
            fragment.removedIds.add(54);
        }
        if (fragment.removedIds.contains(1000)) {
            fragment.removedIds.add(55);
            fragment.removedIds.add(56);
            fragment.removedIds.add(57);
            fragment.removedIds.add(58);
            fragment.removedIds.add(59);
            fragment.removedIds.add(60);
        }
        if (fragment.removedIds.contains(1100)) {
            fragment.removedIds.add(61);
            fragment.removedIds.add(62);
            fragment.removedIds.add(63);
            fragment.removedIds.add(64);
            fragment.removedIds.add(65);
            fragment.removedIds.add(66);
        }
        // Values of the current row, filled by matching each EditText's hint text. The hints set
        // in addContactRow must stay Name, Mobile, Email and Title for this matching to work.
        String email = "";
        String name = "";
        String title = "";
        String mobile = "";
        int id = 1;
        // Visits every created id from 1 upward. Ids of removed rows are skipped, but they still
        // move rowEnd on at their row's last id.
        while (id <= fragment.contactFieldCount) {
            if (!fragment.removedIds.contains(Integer.valueOf(id))) {
                // The 5th and 6th view of each row are the two check boxes
                if (id == 5 || id == 11 || id == 17 || id == 23 || id == 29 || id == 35 || id == 41 || id == 47 || id == 53 || id == 59) {
                    // The cast needs the view at this id to be a CheckBox, which holds while
                    // addContactRow keeps the check boxes fifth and sixth in each row.
                    fragment.communicationCheck = (CheckBox) fragment.contactsLayout.findViewById(id);
                    int nextId = id + 1;
                    fragment.signatoryCheck = (CheckBox) fragment.contactsLayout.findViewById(nextId);
                    fragment.submittedIds.add(Integer.valueOf(id));
                    // Jumping to the sixth id makes the rowEnd test below fire in this same pass,
                    // so the signatory box is never read as an EditText.
                    id = nextId;
                } else {
                    // Any other id in a row is one of the four EditTexts. The cast fails if the
                    // view at that id is of another type.
                    fragment.currentContactEdit = (EditText) fragment.contactsLayout.findViewById(id);
                    fragment.submittedIds.add(Integer.valueOf(id));
                    if (fragment.currentContactEdit.getHint().equals("Name")) {
                        name = fragment.currentContactEdit.getText().toString();
                    }
                    if (fragment.currentContactEdit.getHint().equals("Mobile")) {
                        mobile = fragment.currentContactEdit.getText().toString();
                    }
                    if (fragment.currentContactEdit.getHint().equals("Email")) {
                        email = fragment.currentContactEdit.getText().toString();
                    }
                    if (fragment.currentContactEdit.getHint().equals("Title")) {
                        title = fragment.currentContactEdit.getText().toString();
                    }
                }
                // Trace with two rows and row 1 deleted: ids 1 to 5 are skipped, id 6 moves rowEnd
                // to 12, ids 7 to 10 fill the strings, and 11 reads both boxes and becomes 12.
                // That sends the row and moves rowEnd to 18; then 13 exceeds contactFieldCount 12
                // and the loop ends.
                if (id == rowEnd) {
                    // If all four strings are empty, no request is sent. Ticked check boxes alone
                    // never trigger a request.
                    if (!name.equals("") || !email.equals("") || !mobile.equals("") || !title.equals("")) {
                        String communication = fragment.communicationCheck.isChecked() ? "Yes" : "No";
                        String signatory = fragment.signatoryCheck.isChecked() ? "Yes" : "No";
                        // Each row's request gets its own dialog, which is passed to both of its
                        // SaveClientResponseHandler objects.
                        ProgressDialog progressDialog = new ProgressDialog(fragment.getContext());
                        progressDialog.setMessage("Submitting...");
                        progressDialog.show();
                        AddContactsRequest addContactsRequest = new AddContactsRequest(fragment, ServerUrls.companyUrl + "add_client_contacts.php", new SaveClientResponseHandler(fragment, progressDialog, 2), new SaveClientResponseHandler(fragment, progressDialog, 3), clientId, name, email, mobile, title, communication, signatory);
                        // Sets a zero initial timeout and keeps Volley's default retry count and
                        // backoff multiplier. Volley's HttpURLConnection stack uses this value as
                        // the connect and read timeout, and there 0 means no time limit.
                        addContactsRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        fragment.requestQueue.add(addContactsRequest);
                    }
                    rowEnd = id + 6;
                }
            } else if (id == rowEnd) {
                rowEnd = id + 6;
            }
            id++;
        }
    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory. The name is built from
     * JPEG_, the current local time as yyyyMMdd_HHmmss and an underscore, and createTempFile adds
     * a random part that keeps names unique. The fragment must be attached, and a null directory
     * makes createTempFile use the system temp directory.
     */
    public static File createImageFile(NewClientFragment fragment) throws IOException {
        File file = File.createTempFile("JPEG_" +
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_", ".jpg",
                fragment.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        file.getAbsolutePath();
        return file;
    }

    /**
     * Sends the PIN and ID images in a single request. Only pinUri and idUri are read, so a
     * missing URI goes out as an empty byte array. A camera photo that exists only in idBitmap or
     * pinBitmap is not included.
     */
    public static void uploadImages(NewClientFragment fragment) throws IOException {
        byte[] pinBytes = new byte[0];
        byte[] idBytes = new byte[0];
        if (fragment.pinUri != null) {
            // Reads the whole image into memory in 1 KB chunks; read returns -1 at end of stream.
            // An IOException from opening or reading goes to the caller, and in that case no
            // request is sent. The stream is closed either way.
            try (InputStream openInputStream = fragment.getActivity().getContentResolver().openInputStream(fragment.pinUri)) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = openInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    } else {
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                }
                pinBytes = byteArrayOutputStream.toByteArray();
            }
        }
        // Same chunked read as above, for the ID image picked from the gallery.
        if (fragment.idUri != null) {
            try (InputStream openInputStream2 = fragment.getActivity().getContentResolver().openInputStream(fragment.idUri)) {
                ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                byte[] buffer2 = new byte[1024];
                while (true) {
                    int read2 = openInputStream2.read(buffer2);
                    if (read2 == -1) {
                        break;
                    } else {
                        byteArrayOutputStream2.write(buffer2, 0, read2);
                    }
                }
                idBytes = byteArrayOutputStream2.toByteArray();
            }
        }
        // The dialog is shown only after both reads finish without an exception. Touching outside
        // it does not close it, and both response handlers receive it.
        ProgressDialog progressDialog = new ProgressDialog(fragment.getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Submitting..");
        progressDialog.show();
        // The byte arrays go to ClientUploadRequest in the order id first, then pin.
        ClientUploadRequest uploadImagesRequest = new ClientUploadRequest(fragment, fragment.uploadIdUrl, new SaveClientResponseHandler(fragment, progressDialog, 4), new SaveClientResponseHandler(fragment, progressDialog, 5), idBytes, pinBytes);
        uploadImagesRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // requestQueue is replaced by a new queue here, and later requests use the new one.
        // Without a context, the existing queue is kept.
        if (fragment.getContext() != null) {
            fragment.requestQueue = Volley.newRequestQueue(fragment.getContext());
        }
        // Empties the queue's cache before the upload is added.
        fragment.requestQueue.getCache().clear();
        fragment.requestQueue.add(uploadImagesRequest);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself. rootView is kept so that addContactRow can find the contacts
        // container.
        this.rootView = layoutInflater.inflate(R.layout.layout_new_client, viewGroup, false);
        return this.rootView;
    }

    /**
     * Clears the listener set in onAttach, so the fragment no longer refers to its host.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * Binds the form, starts its two data requests, adds the first contact row and sets up the
     * listeners. The queues and the progress dialog are created only when a context exists, yet
     * later lines use them without checks, so this method relies on the fragment being attached.
     * getArguments() must also return a bundle.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (getContext() != null) {
            this.requestQueue = Volley.newRequestQueue(getContext());
            this.spinnerQueue = Volley.newRequestQueue(getContext());
        }
        this.leadNamesView = (AutoCompleteTextView) view.findViewById(R.id.spinner_leadnames);
        this.salutesView = (AutoCompleteTextView) view.findViewById(R.id.spinner_salutes);
        this.kraEdit = (EditText) view.findViewById(R.id.edt_KRA_PersonalDetails);
        this.leadNames = new ArrayList();
        this.leadValues = new ArrayList();
        new ArrayList();
        this.dataMap = new HashMap();
        if (getContext() != null) {
            this.progressDialog = new ProgressDialog(getContext());
        }
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.args = this.getArguments();
        ((TextView) view.findViewById(R.id.titleText)).setText(this.args.getString("project_name") + "   Unit: " + this.args.getString("unit_name"));
        this.nextButton = (Button) view.findViewById(R.id.btnNext_PersonalDetails);
        this.takePictureButton = (MaterialButton) view.findViewById(R.id.btnTakePicture);
        this.unitStateSpinner = (Spinner) view.findViewById(R.id.spinnerUnit_State_PersonalDetails);
        this.saluteSpinner = (Spinner) view.findViewById(R.id.spinner_Salute_PersonalDetails);
        this.selectLeadSpinner = (Spinner) view.findViewById(R.id.spinner_SelectLead_MorePersonalDetails);
        this.uploadIdButton = (MaterialButton) view.findViewById(R.id.btnUploadID);
        this.uploadPinButton = (MaterialButton) view.findViewById(R.id.btnUploadPIN);
        this.takePinButton = (MaterialButton) view.findViewById(R.id.btnTakePin);
        this.idText = (TextView) view.findViewById(R.id.textID_personal_details);
        this.pinText = (TextView) view.findViewById(R.id.textPIN_personal_details);
        this.idImage = (ImageView) view.findViewById(R.id.imageIDFragmentPersonal);
        this.pinImage = (ImageView) view.findViewById(R.id.imagePINFragmentPersonal);
        this.removedIds = new ArrayList();
        this.submittedIds = new ArrayList();
        this.createRowButton = (Button) view.findViewById(R.id.btn_create_new_row);
        this.contactsTopLayout = (LinearLayout) view.findViewById(R.id.layout_add_contacts_top);
        this.requestDiscountButton = (Button) view.findViewById(R.id.btnRequestDiscount);
        this.requestDiscountLayout = (LinearLayout) view.findViewById(R.id.linear_requestDiscount);
        this.discountEdit = (EditText) view.findViewById(R.id.edt_unit_discount);
        this.unitPriceEdit = (EditText) view.findViewById(R.id.edt_unitPrice_PersonalDetails);
        this.nameEdit = (EditText) view.findViewById(R.id.edt_Name_PersonalDetails);
        this.emailEdit = (EditText) view.findViewById(R.id.edt_Email_PersonalDetails);
        this.phoneEdit = (EditText) view.findViewById(R.id.edt_Phone_PersonalDetails);
        this.idNumberEdit = (EditText) view.findViewById(R.id.edt_ID_PersonalDetails);
        this.residenceEdit = (EditText) view.findViewById(R.id.edt_Residence_PersonalDetails);
        EditText nextOfKinNameEdit = (EditText) view.findViewById(R.id.edt_NextOfKin_Name_PersonalDetails);
        EditText nextOfKinRelationEdit = (EditText) view.findViewById(R.id.edt_NextOfKin_Relationship_PersonalDetails);
        this.nextOfKinEmailEdit = (EditText) view.findViewById(R.id.edt_NextOfKin_Email_PersonalDetails);
        EditText nextOfKinPhoneEdit = (EditText) view.findViewById(R.id.edt_NextOfKin_Phone_PersonalDetails);
        EditText advocateEdit = (EditText) view.findViewById(R.id.edt_Advocate_MorePersonalDetails);
        EditText workPlaceEdit = (EditText) view.findViewById(R.id.edt_WorkPlace_MorePersonalDetails);
        EditText workPhoneEdit = (EditText) view.findViewById(R.id.edt_WorkPhone_MorePersonalDetails);
        EditText workTitleEdit = (EditText) view.findViewById(R.id.edt_WorkTitle_MorePersonalDetails);
        EditText poBoxEdit = (EditText) view.findViewById(R.id.edt_P_OBOX_MorePersonalDetails);
        EditText postCodeEdit = (EditText) view.findViewById(R.id.edt_CODE_MorePersonalDetails);
        EditText townEdit = (EditText) view.findViewById(R.id.edt_Town_MorePersonalDetails);
        EditText countryEdit = (EditText) view.findViewById(R.id.edt_Country_MorePersonalDetails);
        EditText moreContactNameEdit = (EditText) view.findViewById(R.id.edt_ContactName_MorePersonalDetails);
        EditText moreContactEmailEdit = (EditText) view.findViewById(R.id.edt_ContactEmail_MorePersonalDetails);
        EditText moreContactPhoneEdit = (EditText) view.findViewById(R.id.edt_ContactPhone_MorePersonalDetails);
        // Lead-name request on requestQueue. It is answered through two LeadsListener objects
        // built with modes 0 and 1.
        NewClientRequest leadNamesRequest = new NewClientRequest(this, this.leadNamesUrl, new LeadsListener(this, 0), new LeadsListener(this, 1), 0);
        this.requestQueue.add(leadNamesRequest);
        // Choices for the salutes auto-complete field. Picking one goes to SpinnerItemListener
        // mode 0.
        String[] strArr = {"Individual", "Company"};
        if (getContext() != null) {
            ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, strArr);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.salutesView.setAdapter(arrayAdapter);
        }
        // Both spinners list the literal entry Select at position 0, ahead of the real values.
        String[] strArr2 = {"Select", "OPEN", "BLOCKED"};
        if (getContext() != null) {
            ArrayAdapter arrayAdapter2 = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, strArr2);
            arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.unitStateSpinner.setAdapter(arrayAdapter2);
            String[] strArr3 = {"Select", "Mr", "Mrs", "Ms", "Co", "Dr", "Rev", "Bp", "Prof"};
            ArrayAdapter arrayAdapter3 = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, strArr3);
            arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.saluteSpinner.setAdapter(arrayAdapter3);
        }
        // The spinner-info request runs on its own queue, with LeadsListener modes 2 and 3.
        NewClientRequest spinnerInfoRequest = new NewClientRequest(this, ServerUrls.companyUrl + "get_spinner_info.php", new LeadsListener(this, 2), new LeadsListener(this, 3), 2);
        this.spinnerQueue.add(spinnerInfoRequest);
        // The form starts with one contact row, which uses field ids 1 to 6 and delete icon 100.
        addContactRow();
        this.salutesView.setOnItemClickListener(new SpinnerItemListener(this, 0));
        this.requestDiscountButton.setOnClickListener(new DiscountClickListener(0, this));
        // One UploadClickListener class serves six buttons, told apart by the modes 0 to 5; the
        // create-row button gets mode 5.
        this.uploadIdButton.setOnClickListener(new UploadClickListener(this, 0));
        this.takePictureButton.setOnClickListener(new UploadClickListener(this, 1));
        this.takePinButton.setOnClickListener(new UploadClickListener(this, 2));
        this.uploadPinButton.setOnClickListener(new UploadClickListener(this, 3));
        this.nextButton.setOnClickListener(new UploadClickListener(this, 4));
        this.leadNamesView.setOnItemClickListener(new SpinnerItemListener(this, 1));
        this.createRowButton.setOnClickListener(new UploadClickListener(this, 5));
    }

    /**
     * Appends one contact row: a vertical LinearLayout holding four EditTexts and two CheckBoxes
     * with ids contactFieldCount+1 to +6, plus a delete icon with id nextDeleteId, wrapped in a
     * CardView after a 20px white spacer. On the third call, contactFieldCount goes from 12 to 18
     * and the icon gets id 300. Once 60 ids exist (ten rows), it only shows a toast.
     */
    public final void addContactRow() {
        if (this.contactFieldCount < 60) {
            if (getContext() != null) {
                // Needs rootView, which onCreateView sets when it inflates the layout.
                this.contactsLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_add_contacts);
            }
            // MATCH_PARENT width and WRAP_CONTENT height, so each row spans the container and
            // grows with its content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.weight = 1.0f;
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(1);
            linearLayout.setWeightSum(1.0f);
            linearLayout.setLayoutParams(layoutParams);
            // Ids are taken in a fixed order: Name, Mobile, Email, Title, communication box,
            // signatory box. submitContacts relies on the boxes being the fifth and sixth id of
            // each row.
            int nameId = this.contactFieldCount + 1;
            this.contactFieldCount = nameId;
            this.contactNameEdit = new EditText(getContext());
            this.contactNameEdit.setTextSize(15.0f);
            // Input type 1 is the plain text class. The Email and Title fields use the same type,
            // and Mobile uses 3, the phone class.
            this.contactNameEdit.setInputType(1);
            this.contactNameEdit.setId(nameId);
            this.contactNameEdit.setTag(UUID.randomUUID().toString());
            // submitContacts matches this hint text to decide which string the field's value goes
            // into.
            this.contactNameEdit.setHint("Name");
            new LinearLayout.LayoutParams(-1, -1);
            TextInputLayout textInputLayout = new TextInputLayout(getContext(), null);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
            textInputLayout.setLayoutParams(layoutParams2);
            textInputLayout.setBoxBackgroundMode(2);
            textInputLayout.setPadding(10, 10, 10, 10);
            textInputLayout.setHint("Name");
            linearLayout.addView(this.contactNameEdit);
            int mobileId = this.contactFieldCount + 1;
            this.contactFieldCount = mobileId;
            TextInputLayout textInputLayout2 = new TextInputLayout(getContext(), null);
            this.contactMobileEdit = new EditText(getContext());
            this.contactMobileEdit.setTextSize(15.0f);
            this.contactMobileEdit.setInputType(3);
            this.contactMobileEdit.setId(mobileId);
            this.contactMobileEdit.setTag(UUID.randomUUID().toString());
            this.contactMobileEdit.setHint("Mobile");
            textInputLayout2.setLayoutParams(layoutParams2);
            textInputLayout2.setBoxBackgroundMode(2);
            textInputLayout2.setPadding(10, 10, 10, 10);
            textInputLayout2.setHint("Mobile");
            linearLayout.addView(this.contactMobileEdit);
            int emailId = this.contactFieldCount + 1;
            this.contactFieldCount = emailId;
            TextInputLayout textInputLayout3 = new TextInputLayout(getContext(), null);
            this.contactEmailEdit = new EditText(getContext());
            this.contactEmailEdit.setTextSize(15.0f);
            this.contactEmailEdit.setInputType(1);
            this.contactEmailEdit.setId(emailId);
            this.contactEmailEdit.setTag(UUID.randomUUID().toString());
            this.contactEmailEdit.setHint("Email");
            textInputLayout3.setLayoutParams(layoutParams2);
            textInputLayout3.setBoxBackgroundMode(2);
            textInputLayout3.setPadding(10, 10, 10, 10);
            textInputLayout3.setHint("Email");
            linearLayout.addView(this.contactEmailEdit);
            int titleId = this.contactFieldCount + 1;
            this.contactFieldCount = titleId;
            TextInputLayout textInputLayout4 = new TextInputLayout(getContext(), null);
            this.contactTitleEdit = new EditText(getContext());
            this.contactTitleEdit.setTextSize(15.0f);
            this.contactTitleEdit.setInputType(1);
            this.contactTitleEdit.setId(titleId);
            this.contactTitleEdit.setTag(UUID.randomUUID().toString());
            this.contactTitleEdit.setHint("Title");
            textInputLayout4.setLayoutParams(layoutParams2);
            textInputLayout4.setBoxBackgroundMode(2);
            textInputLayout4.setPadding(10, 10, 10, 10);
            textInputLayout4.setHint("Title");
            linearLayout.addView(this.contactTitleEdit);
            int communicationId = this.contactFieldCount + 1;
            this.contactFieldCount = communicationId;
            this.newCommunicationCheck = new CheckBox(getContext());
            this.newCommunicationCheck.setText("Receive system communication?");
            this.newCommunicationCheck.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            this.newCommunicationCheck.setId(communicationId);
            this.newCommunicationCheck.setTag(UUID.randomUUID().toString());
            linearLayout.addView(this.newCommunicationCheck);
            int signatoryId = this.contactFieldCount + 1;
            this.contactFieldCount = signatoryId;
            this.newSignatoryCheck = new CheckBox(getContext());
            this.newSignatoryCheck.setText("Is a signatory?");
            this.newSignatoryCheck.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            this.newSignatoryCheck.setId(signatoryId);
            this.newSignatoryCheck.setTag(UUID.randomUUID().toString());
            linearLayout.addView(this.newSignatoryCheck);
            ImageView imageView = new ImageView(getContext());
            imageView.setPadding(10, 10, 10, 10);
            imageView.setImageResource(R.drawable.ic_baseline_restore_from_trash_24);
            // RemoveViewClickListener receives this icon with its card. submitContacts later maps
            // the icon id back to the row's six field ids.
            imageView.setId(this.nextDeleteId);
            this.nextDeleteId += 100;
            linearLayout.addView(imageView);
            CardView cardView = new CardView(getContext(), null);
            cardView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            cardView.setRadius(15.0f);
            cardView.setCardBackgroundColor(Color.parseColor("#F5F5F5"));
            cardView.setMaxCardElevation(30.0f);
            cardView.setMaxCardElevation(6.0f);
            cardView.addView(linearLayout);
            View view = new View(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, 20));
            view.setBackgroundColor(Color.parseColor("#ffffff"));
            // The spacer is added before the card, so each row puts two children into
            // contactsLayout.
            this.contactsLayout.addView(view);
            this.contactsLayout.addView(cardView);
            // The delete listener is built with mode 2 and gets both the icon and the card of this
            // row.
            imageView.setOnClickListener(new RemoveViewClickListener(this, imageView, cardView, 2));
            return;
        }
        // Reached once contactFieldCount is 60 or more. The 0 is Toast.LENGTH_SHORT.
        Toast.makeText(getContext(), "Can only submit 10 new contacts at a time", 0).show();
    }

    /**
     * Handles four request codes, each only with RESULT_OK (-1). Codes 100 and 1 decode a gallery
     * URI through the content resolver. Codes 101 and 102 take a Bitmap from the result intent's
     * data extra. Each branch shows its label, stores the bitmap and shows the preview. Any other
     * code or result does nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Cursor cursor = null;
        ImageView imageView;
        if (requestCode == 100 && resultCode == -1) {
            // PIN image picked from the gallery
            this.pinText.setVisibility(0);
            if (getContext() != null) {
                Toast.makeText(getContext(), "PIN PICKED", 0).show();
            }
            // The URI is kept even if decoding fails below, so uploadImages still reads it.
            this.pinUri = intent.getData();
            try {
                // An IOException is only printed and leaves pinBitmap with its earlier value.
                Bitmap bitmap = this.pinBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), this.pinUri);
                this.pinImage.setImageBitmap(bitmap);
                this.pinImage.setVisibility(0);
                // setVisibility(0) is VISIBLE and 8 is GONE. The preview is hidden again when no
                // drawable ended up set.
                if (this.pinImage.getDrawable() == null) {
                    this.pinImage.setVisibility(8);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            String uriString = this.pinUri.toString();
            File file = new File(uriString);
            file.getAbsolutePath();
            // For a content URI, the resolver is queried and the cursor is moved to its first row.
            // The finally block closes it even when the query throws.
            if (uriString.startsWith("content://")) {
                try {
                    cursor = getActivity().getContentResolver().query(this.pinUri, null, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (uriString.startsWith("file://")) {
                file.getName();
            }
            // A decoded bitmap ends the method here. Only a null bitmap falls through to the
            // shared step that hides the preview.
            if (this.pinBitmap != null) {
                return;
            }
            imageView = this.pinImage;
        } else if (requestCode == 1 && resultCode == -1) {
            // ID image picked from the gallery
            this.idText.setVisibility(0);
            if (getContext() != null) {
                Toast.makeText(getContext(), "ID PICKED", 0).show();
            }
            this.idUri = intent.getData();
            try {
                Bitmap bitmap = this.idBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), this.idUri);
                this.idImage.setImageBitmap(bitmap);
                this.idImage.setVisibility(0);
                if (this.idImage.getDrawable() == null) {
                    this.idImage.setVisibility(8);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            String uriString = this.idUri.toString();
            File file = new File(uriString);
            file.getAbsolutePath();
            if (uriString.startsWith("content://")) {
                try {
                    cursor = getActivity().getContentResolver().query(this.idUri, null, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (uriString.startsWith("file://")) {
                file.getName();
            }
            if (this.idBitmap != null) {
                return;
            }
            imageView = this.idImage;
        } else if (requestCode == 101 && resultCode == -1) {
            // ID photo taken with the camera
            this.idText.setVisibility(0);
            // Without a result intent, the label shows Error and the stored bitmap stays as it
            // was.
            if (intent == null) {
                this.idText.setText("Error");
                return;
            }
            if (getContext() != null) {
                Toast.makeText(getContext(), "ID PICKED", 0).show();
            }
            Log.d("sfsf", intent.toString());
            // The intent must carry extras here, because getExtras() is used without a null check.
            Bitmap bitmap = this.idBitmap = (Bitmap) intent.getExtras().get("data");
            this.idImage.setImageBitmap(bitmap);
            this.idImage.setVisibility(0);
            if (this.idImage.getDrawable() == null) {
                this.idImage.setVisibility(8);
            }
            if (this.idBitmap != null) {
                return;
            }
            imageView = this.idImage;
        } else if (requestCode == 102 && resultCode == -1) {
            // PIN photo taken with the camera
            this.pinText.setVisibility(0);
            if (intent == null) {
                this.pinText.setText("Error");
                return;
            }
            if (getContext() != null) {
                Toast.makeText(getContext(), "PIN PICKED", 0).show();
            }
            // Same as the ID branch: the data extra becomes pinBitmap and is shown in pinImage.
            Bitmap bitmap = this.pinBitmap = (Bitmap) intent.getExtras().get("data");
            this.pinImage.setImageBitmap(bitmap);
            this.pinImage.setVisibility(0);
            if (this.pinImage.getDrawable() == null) {
                this.pinImage.setVisibility(8);
            }
            if (this.pinBitmap != null) {
                return;
            }
            imageView = this.pinImage;
        } else {
            return;
        }
        // Shared last step of all four branches: it hides the preview whose bitmap stayed null.
        imageView.setVisibility(8);
    }

    /**
     * The host must implement FragmentAListener. Any other host fails here with a
     * RuntimeException. onDetach drops the reference again.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof FragmentAListener)) {
            throw new RuntimeException(context + " must implement FragmentAListener");
        }
        this.listener = (FragmentAListener) context;
    }
}
