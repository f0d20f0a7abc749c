/*
 * Runs a follow-up dialog for one lead, built from fragment arguments (state, lead id, listing id,
 * phone and name). It lists that lead's earlier follow-ups and collects a new one from notes,
 * yes/no choices, a lifecycle, a forward-to account, a date and time and an optional picked file.
 * onCreateDialog wires the views and queues Volley NewFollowUpRequest calls, each with a numeric
 * mode; their results come back through FollowUpCallback and ItemSelectHandler objects tagged with
 * their own codes. Clicks are routed the same way through FollowUpClickListener and
 * AppClickListener codes. The hosting activity must be both an Agent_Profile and a StringCallback.
 */
package app.leads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.core.EventReceiver;
import callbacks.ItemSelectHandler;

import com.qualator.nyumbalink.ServerUrls;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qualator.nyumbalink.Agent_Profile;
import com.qualator.nyumbalink.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class NewFollowUpDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener, IntCallback, ItemClickCallbacks {
    public TextView dateText,timeText,clientNameText;
    public ImageView dateIcon,timeIcon;
    public LinearLayout follow_up_panel;
    public TextInputLayout dateNameInput;
    public AutoCompleteTextView attentionMngInput,lifeCycleInput;
    public EditText leadNotesInput;
    public AlertDialog.Builder builder;
    public ProgressDialog progressDialog;
    public View dialogView;
    /**
     * state, leadId, listingId and phone come from the arguments in onCreateDialog. fileExtension
     * is overwritten each time onSelected opens an item with an attachment.
     */
    public String phone,state="",listingId,leadId,selectedLeadId,fileExtension="";
    public StringCallback host;
    public boolean isSubmitted = false;
    public RequestQueue requestQueue;
    public Button positiveButton;
    public Agent_Profile profile;
    public AlertDialog alertDialog;
    public SharedPreferences.Editor mEditor;
    public LinearLayout follow_up_layout,lead_details;
    public String selectedPosition="0";public RecyclerView recyclerView,followUpChooser;
    public ArrayList<FollowUpItem> followUps;
    public ArrayList followUpChoices;
    public ExtendedFloatingActionButton scrolldown;
    public TextView temporary_position_holder,no_data;
    public ScrollView infoLayout;
    public ProgressDialog dialog;
    public RelativeLayout substituteTitleLayout;
    /**
     * Both stay "" until set, and reminder() reports "Empty" while either one is blank.
     */
    public String reminderDate="",reminderTime="";
    public static final int DEFAULT_VALUE=0;
    public TextView searching_followups;
    public FollowUpAdapter followUpAdapter;
    public Resources res;
    public MaterialButton btn_attach;
    public ImageView attachmentImage;
    public TextView txt_file_picked;
    /**
     * Set only by a successful pick in onActivityResult. onStart reads it to decide whether SUBMIT
     * starts enabled.
     */
    public boolean filePicked = false;
    public Bitmap selectedImage;
    /**
     * One Uri is appended per successful pick, so repeated picks add up rather than replace each
     * other.
     */
    public ArrayList<Uri> arrayList_selectedUri;
    public ArrayList attachedItems;
    public AutoCompleteTextView spinnerForwardLead;
    public ArrayList forwardNames;
    public HashMap forwardNameMap;
    public Spinner spinnerSuccess;
    /**
     * Endpoints are built from ServerUrls.companyUrl; fwd_names_url is used for the forward-names
     * request in onCreateDialog.
     */
    public final String uploadUrl=ServerUrls.companyUrl+"apitwo.php?apicall=uploadpic",fwd_names_url=ServerUrls.companyUrl+"lead_forward_names.php",forward_url=ServerUrls.companyUrl+"forward_lead.php";
    public Uri selectedUri;
    public File image;
    public long timestamp;
    /**
     * Receiver code 7 with this dialog. It is registered and removed in onStart and onStop.
     */
    public final EventReceiver receiver=new EventReceiver(7, this);

    //reminder date and time, or "Empty" when a part is missing
    public static String reminder(NewFollowUpDialog followUpDialog) {
        // For example, date "Monday" and time "10:30" give "Monday 10:30", with a single space
        // between them; if either part is "", the result is "Empty".
        return !followUpDialog.reminderDate.equals("") && !followUpDialog.reminderTime.equals("") ? followUpDialog.reminderDate + " " + followUpDialog.reminderTime : "Empty";
    }

    @Override
    public final void onStart() {
        // The receiver registered here is removed in onStop, so every onStart needs one matching onStop. Calling
        // unregisterReceiver on a receiver that is not registered throws IllegalArgumentException.
        super.onStart();

        //register receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and higher the flags overload is used. RECEIVER_EXPORTED lets the
            // download-complete broadcast from the system download service reach this receiver.
            profile.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            profile.registerReceiver(receiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        //click positive button
        AlertDialog shownDialog = (AlertDialog) this.getDialog();
        if (shownDialog != null){
            positiveButton = shownDialog.getButton(Dialog.BUTTON_POSITIVE);
            // SUBMIT starts disabled unless a file was already picked (filePicked is set in onActivityResult).
            positiveButton.setEnabled(filePicked);
            // Setting the listener on the button itself replaces the builder's handler, so a
            // SUBMIT click no longer closes the dialog by itself. FollowUpClickListener code 0
            // decides what happens.
            positiveButton.setOnClickListener(new FollowUpClickListener(this, 0));
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        profile.unregisterReceiver(receiver);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        //build dialog
        Context context=getActivity();
        builder=new AlertDialog.Builder(context);
        // Inflated with no parent because the AlertDialog supplies the container; root layout
        // params from XML are therefore not applied.
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.new_follow_up, null);
        Animation animation= AnimationUtils.loadAnimation(getContext(),R.anim.custom_anim);
        dialogView.setAnimation(animation);
        dialogView.startAnimation(animation);
        // These empty listeners only make the builder create the Cancel and SUBMIT buttons. The
        // real submit handler is attached in onStart.
        builder.setView(dialogView).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // Two separate progress dialogs exist: progressDialog and dialog. onItemSelected shows
        // both of them.
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setCanceledOnTouchOutside(false);
        // Throws ClassCastException if the host activity is not an Agent_Profile. The profile is
        // also the context that registers the receiver and resolves picked files.
        profile= (Agent_Profile) getActivity();
        // Mode 0 is private storage. The editor is kept so that onItemSelected can store the
        // clicked position under "position".
        SharedPreferences preferences=profile.getSharedPreferences("checkbox",0);
        mEditor=preferences.edit();
        dateNameInput=dialogView.findViewById(R.id.txtinput_spinnerlife);
        leadNotesInput=dialogView.findViewById(R.id.editleadNotes);
        attentionMngInput=dialogView.findViewById(R.id.spinnerAttentionManager);
        lifeCycleInput=dialogView.findViewById(R.id.spinnerLeadLifeCycle);
        spinnerSuccess=dialogView.findViewById(R.id.spinnerSuccess);
        clientNameText=dialogView.findViewById(R.id.textClientNameNewFollowUp);
        dateText=dialogView.findViewById(R.id.datenewfollowupText);
        timeText=dialogView.findViewById(R.id.timenewfollowupText);
        LinearLayout forward_lead_chk=dialogView.findViewById(R.id.lin_layout_reminder);
        no_data=dialogView.findViewById(R.id.textNoDataFollowUps);
        temporary_position_holder=dialogView.findViewById(R.id.textTemporaryPositionHolder);
        BaseBundle bundle=this.getArguments();
        // The arguments must be set, or getString on null throws. A missing key defaults to "".
        state=bundle.getString("state","");leadId=bundle.getString("lead_id","");listingId=bundle.getString("listing_id","");phone=bundle.getString("phone","");
        clientNameText.setText(bundle.getString("name",""));
        requestQueue=Volley.newRequestQueue(getContext());
        dateIcon=dialogView.findViewById(R.id.datenewfollowup);
        searching_followups=dialogView.findViewById(R.id.textSearchingFollowUps);
        timeIcon=dialogView.findViewById(R.id.timenewfollowup);
        infoLayout=dialogView.findViewById(R.id.layoutnewfollowup);
        LinearLayout rootLayout=dialogView.findViewById(R.id.rootlayoutNewFollowUp);
        recyclerView=dialogView.findViewById(R.id.recyclerviewFollowUp);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        followUpChooser=dialogView.findViewById(R.id.recyclerviewFollowUpChooser);
        followUpChooser.setHasFixedSize(true);
        followUpChooser.setLayoutManager(new LinearLayoutManager(getContext()));
        followUps=new ArrayList<>();
        arrayList_selectedUri=new ArrayList<>();
        TextView listing_name=dialogView.findViewById(R.id.textListingName);
        followUpChoices=new ArrayList<>();
        lead_details=dialogView.findViewById(R.id.linearfollowuplead);
        follow_up_layout=dialogView.findViewById(R.id.linearfollowup);
        scrolldown=dialogView.findViewById(R.id.fabFollowUpBack);
        RelativeLayout mainToolbar=dialogView.findViewById(R.id.relativeLayoutFragmentFollowUpTitle);
        substituteTitleLayout=dialogView.findViewById(R.id.relativeLayoutOriginalTitle);
        follow_up_layout.setVisibility(View.INVISIBLE);
        // This second queue replaces the one created above before any request is added, so every
        // request from here on goes into it.
        requestQueue=Volley.newRequestQueue(getContext());
        dialog=new ProgressDialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
        follow_up_panel=dialogView.findViewById(R.id.layoutfollowUpsP);
        res=getResources();
        btn_attach=dialogView.findViewById(R.id.btn_attach_specific_followup);
        attachmentImage=dialogView.findViewById(R.id.image_specific_followup);
        txt_file_picked=dialogView.findViewById(R.id.txt_file_picked_Specific_FollowUp);
        // Replaces the list made earlier in this method with a fresh empty one, so picks start
        // from an empty list each time the dialog is built.
        arrayList_selectedUri=new ArrayList<Uri>();
        attachedItems=new ArrayList();
        spinnerForwardLead=dialogView.findViewById(R.id.spinnerForwardLead);
        forwardNames=new ArrayList();
        forwardNameMap=new HashMap();

        //spinner attention manager
        String[] items1={"YES","NO"};
        ArrayAdapter <String> adapter1=new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items1);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        attentionMngInput.setAdapter(adapter1);

        //spinner success
        String[] items2={"SELECT","YES","NO"};
        ArrayAdapter <String> adapter2=new ArrayAdapter<>(getContext(), R.layout.mike_spinner, items2);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSuccess.setAdapter(adapter2);

        //get lifecycle
        String lifeCycleUrl=ServerUrls.companyUrl+"getLifecycle.php";
        // Mode 1 fetches lifecycles. FollowUpCallback code 2 handles success and code 3 handles
        // errors.
        NewFollowUpRequest lifeCycleRequest=new NewFollowUpRequest(this, lifeCycleUrl, new FollowUpCallback(this,2), new FollowUpCallback(this,3), 1);
        requestQueue.add(lifeCycleRequest);

        //get forward lead account names
        NewFollowUpRequest forwardNamesRequest=new NewFollowUpRequest(this, fwd_names_url, new FollowUpCallback(this, 7),new FollowUpCallback(this,8), 4);
        requestQueue.add(forwardNamesRequest);
        spinnerForwardLead.setOnItemClickListener(new DropdownPickListener(4, this));
        // Same check as in onAttach. It is repeated here because the dialog can be built again while the
        // fragment stays attached.
        try {
            host = (StringCallback) getActivity();
        }catch(ClassCastException exp){
            throw new ClassCastException("Error in retrieving data. Please try again");
        }

        //date and time buttons
        dateIcon.setOnClickListener(new FollowUpClickListener(this, 1));

        timeIcon.setOnClickListener(new FollowUpClickListener(this, 2));
        TextView textView=dialogView.findViewById(R.id.fname);
        textView.setText(bundle.getString("name",""));
        selectedLeadId=bundle.getString("lead_id","");
        String lead_result=bundle.getString("data","");
        // The follow-up section was made INVISIBLE above and is shown again here, before the list
        // finishes loading.
        follow_up_layout.setVisibility(View.VISIBLE);

        //send requests
        loadFollowUps();
        scrolldown.setOnClickListener(new FollowUpClickListener(this, 3));

        //attach on btn_attach
        btn_attach.setOnClickListener(new FollowUpClickListener(this, 4));


        // The created dialog is also kept in alertDialog so it can be used outside this method.
        return alertDialog=builder.create();
    }

    @Override
    public final void onItemSelected(int position) {

        // This dialog can be cancelled, while progressDialog cannot be dismissed by an outside
        // touch; both stay up until a callback closes them.
        dialog.setTitle("Retrieving data");
        dialog.setMessage("Please Wait");
        dialog.setCancelable(true);
        dialog.show();
        mEditor.putInt("position", position);
        // commit() writes to storage synchronously, unlike apply(), so the position is saved
        // before the request is sent.
        mEditor.commit();
        Toast.makeText(getContext(), "clicked", Toast.LENGTH_SHORT).show();
        temporary_position_holder.setText("1000");
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        String url=ServerUrls.companyUrl+"getFollowUp.php";
        // Mode 2 re-fetches follow-ups for the clicked position. ItemSelectHandler(position, 4,
        // this) handles success and FollowUpCallback code 4 handles errors.
        NewFollowUpRequest request=new NewFollowUpRequest(this, url, new ItemSelectHandler(position,4,this),new FollowUpCallback(this,4), 2);
        // With a 0 ms initial timeout, Volley's default HttpURLConnection stack does not time out.
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }

    @Override
    public final void onItemEdit(int position) {
    }

    public final void loadFollowUps(){

        // The searching label is shown while the request runs and is left for the code 5 or 6
        // callback to change.
        searching_followups.setVisibility(View.VISIBLE);

        String url=ServerUrls.companyUrl+"getFollowUp.php";
        // Mode 3 loads this lead's follow-ups, with FollowUpCallback code 5 for success and code 6
        // for errors.
        NewFollowUpRequest request=new NewFollowUpRequest(this, url, new FollowUpCallback(this,5),new FollowUpCallback(this,6), 3);
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public final void onSelected(int position) {
        //create object and retrieve specific item
        FollowUpItem item=followUps.get(position);
        String name=item.agentName;
        String date=item.date;
        String message=item.message;
        String attachment=item.attachment;
        // The markup is turned into plain text, so the bottom sheet shows unstyled text.
        String s=Html.fromHtml(message).toString();

        //message bottomsheet
        BottomSheetDialog dialog=new BottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        View sheet= LayoutInflater.from(getContext()).inflate(R.layout.message_bottomsheet_dialog, null);
        TextView messageText=sheet.findViewById(R.id.textMessageBottomSheet);
        TextView dateText=sheet.findViewById(R.id.textpostdateMessageBottomSheetDialog);
        TextView nameText=sheet.findViewById(R.id.textauthorMessageBottomSheetDialog);
        TextView download_attached_file=sheet.findViewById(R.id.txt_download_message_bottomsheetdialog);
        ImageView attachedImage=sheet.findViewById(R.id.image_specific_bottom_sheet);

        //set inforamtion
        if (!attachment.equals("")){
            attachedImage.setVisibility(View.VISIBLE);
            download_attached_file.setVisibility(View.VISIBLE);
            // Takes the text from the last dot, for example "scan.pdf" gives ".pdf". A name with
            // no dot makes lastIndexOf return -1, and substring(-1) throws.
            fileExtension=attachment.substring(attachment.lastIndexOf("."));
            // Both branches load the same URL, such as picassoUrl + "/lead_files/scan.pdf". They
            // differ only in the placeholder and in the PDF toast.
            if (!fileExtension.contains("pdf")) {
                RequestCreator requestCreator=Picasso.get().load(ServerUrls.picassoUrl + "/lead_files/" + attachment);
                requestCreator.fit();
                requestCreator.placeholder(R.drawable.ic_baseline_downloading_48);
                requestCreator.centerInside();
                requestCreator.into(attachedImage);

            }else{
                RequestCreator requestCreator=Picasso.get().load(ServerUrls.picassoUrl + "/lead_files/" + attachment);
                requestCreator.fit();
                requestCreator.placeholder(R.drawable.ic_baseline_picture_as_pdf_24);
                requestCreator.centerInside();
                requestCreator.into(attachedImage);
                Toast.makeText(getContext(), "PDF attached", Toast.LENGTH_SHORT).show();
            }

        }else{
            attachedImage.setVisibility(View.GONE);
            download_attached_file.setVisibility(View.GONE);

        }
        // The download listener is set even when the link is hidden. AppClickListener code 16
        // receives the whole item.
        download_attached_file.setOnClickListener(new AppClickListener(this, 16, item));

        //set attribute
        nameText.setText("By: "+name);
        messageText.setText(s);
        dateText.setText("Posted On: "+date);
        dialog.setContentView(sheet);
        dialog.show();

    }

    @Override
    public final void onDateSet(final DatePicker view,int year,int month,int dayOfMonth){
        Calendar calendar=Calendar.getInstance();
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month);
        // DatePicker months and Calendar.MONTH both start at 0, so month goes in unchanged.
        calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);

        // FULL style is locale-dependent, for example "Monday, March 3, 2025" in US English. Only
        // the label changes here.
        String currentDate= DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        dateText.setText(currentDate);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and only on RESULT_OK; cancelled picks leave every field
        // unchanged.
        if (requestCode==1){
            if (resultCode==Activity.RESULT_OK){
                filePicked=true;
                // J may have run before this result when the dialog came back from the picker.
                positiveButton.setEnabled(true);
                txt_file_picked.setVisibility(View.VISIBLE);
                Toast.makeText(getContext(), "FILE PICKED", Toast.LENGTH_SHORT).show();
                txt_file_picked.setVisibility(View.VISIBLE);
                selectedUri=data.getData();


                //set image
                try {
                    // getBitmap decodes the picked content. If it throws IOException,
                    // selectedImage keeps its earlier value.
                    selectedImage=MediaStore.Images.Media.getBitmap(profile.getContentResolver(),selectedUri);
                    attachmentImage.setImageBitmap(selectedImage);
                    attachmentImage.setVisibility(View.VISIBLE);
                    // A null bitmap leaves no drawable, so the preview collapses instead of
                    // showing an empty frame.
                    if(attachmentImage.getDrawable()==null){
                        attachmentImage.setVisibility(View.GONE);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                //add to array
                arrayList_selectedUri.add(selectedUri);

                String scheme=selectedUri.toString();
                File file =new File(scheme);
                String myFilePath=file.getAbsolutePath();

                if (scheme.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = profile.getContentResolver().query(selectedUri, null, null, null, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            String displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (scheme.startsWith("file://")) {
                    String name=file.getName();
                }

                // For a non-image file such as a PDF the decode can yield null, and the preview
                // stays hidden.
                if(selectedImage==null){
                    attachmentImage.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        //the hosting activity must implement FollowUpHost
        try {
            // getActivity() is already set in onAttach after super. A wrong host type is rethrown
            // with a fixed message, and the original exception is not kept as the cause.
            host =(StringCallback) getActivity();

        }catch(ClassCastException exp){
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

}
