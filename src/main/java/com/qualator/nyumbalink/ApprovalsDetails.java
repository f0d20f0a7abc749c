/*
 * Shows one approval request and lets the user approve or reject it, with an optional comment and
 * image or PDF attachment. Creation wires up two lists, the buttons and a Volley queue, then asks
 * for storage permissions one at a time; once both are in place it fetches check_approvals.php and
 * registers a download-complete receiver. The dialog listeners, request callbacks and download
 * receiver are each built from this activity plus an integer code. Picked files reach
 * onActivityResult, which stores the uri and decoded bitmap that submitApproval later reads to
 * choose between an image upload, a raw byte upload and a plain approve.php request.
 */
package com.qualator.nyumbalink;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;


import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import app.core.EventReceiver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.leads.ApiConfig;
import app.leads.ApprovalActionRequest;
import app.leads.ApprovalsCallback;
import app.leads.ApprovalsClickListener;
import app.leads.ApprovalsListener;
import app.leads.ImageUploadRequest;
import app.leads.ListingItemAdapter;
import app.leads.MediaRequest;
import app.leads.MultiTypeAdapter;

/**
 * Every ApprovalsClickListener, ApprovalsCallback and EventReceiver created here is given this
 * instance as its first or second argument.
 */
public class ApprovalsDetails extends AppCompatActivity implements ApprovalsListener {
    public RecyclerView teamMembersRecycler, approvalLogRecycler;
    public MultiTypeAdapter listAdapter;
    public ListingItemAdapter approvalAdapter;
    public ArrayList teamMembers, approvalLogItems;
    public EditText commentEdit;
    public ImageView approvalImage;
    public TextView filePickedText;
    /**
     * The uri from the most recent activity result; submitApproval falls back to it when no bitmap
     * was decoded.
     */
    public Uri selectedUri;
    /**
     * Grows by one entry for each file picked with request code 1 and is never cleared in this
     * class.
     */
    public ArrayList selectedUris;
    public Button rejectButton,approveButton;
    public LinearLayout spinnerLayout;
    public Spinner actionSpinner;
    public long downloadId;
    /**
     * When non-null this takes priority in submitApproval over selectedUri, so a decodable image
     * is always sent as an image upload.
     */
    public Bitmap selectedBitmap;
    public MaterialButton materialBtnReject, materialBtnApprove;
    public File mFile;


    public Bundle extras;
    public RequestQueue requestQueue;
    public TextView titleText;
    public TextView detailsText;

    public TextView statusText;
    public TextView subtitleText;

    public boolean responseShown=false;
    public boolean detailsShown=false;
    public TextView materialLoadingPanel;
    public String status="DRAFT";

    /**
     * Built from ServerUrls.companyUrl when the activity object is constructed, and used only for
     * the raw-byte MediaRequest; bitmap uploads go to ApiConfig.uploadPicUrl instead.
     */
    public final String uploadUrlString =  ServerUrls.companyUrl + "api.php?apicall=uploadpic";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approvals_details);

        teamMembersRecycler = findViewById(R.id.recyclerTeamMembers);
        teamMembersRecycler.setHasFixedSize(true);
        teamMembersRecycler.setLayoutManager(new LinearLayoutManager(this));
        teamMembers = new ArrayList();

        approvalLogRecycler = findViewById(R.id.recyclerApprovalLog);
        approvalLogRecycler.setHasFixedSize(true);

        approvalImage = findViewById(R.id.imageViewApprovals);
        filePickedText = findViewById(R.id.text_file_picked_approvals) ;
        commentEdit = findViewById(R.id.edit_comment_ApprovalLogs);
        materialBtnApprove = findViewById(R.id.btn_approve_Approvals_Details);
        materialBtnReject = findViewById(R.id.btn_reject_Approvals_Details);
        actionSpinner = findViewById(R.id.spinnerRejectOrApprove);
        // These look up the same ids as the two material buttons above, so each pair of fields
        // refers to one view.
        approveButton=findViewById(R.id.btn_approve_Approvals_Details);
        rejectButton=findViewById(R.id.btn_reject_Approvals_Details);
        spinnerLayout=findViewById(R.id.layout_spinner_Approval);

        selectedUris = new ArrayList<>();

        approvalLogRecycler.setLayoutManager(new LinearLayoutManager(this));
        approvalLogItems = new ArrayList();

        // Bound to the activity context; submitApproval may later replace it with a queue on the
        // application context.
        requestQueue = Volley.newRequestQueue(this);

        extras = getIntent().getExtras();


        materialLoadingPanel=findViewById(R.id.text_loading_approvals_details);

        // Permissions are requested one at a time. Write is checked only after read is already
        // granted, so on a first launch nothing loads here and onRequestPermissionsResult (codes 3
        // and 2) takes over. From Android 13 on neither is ever granted, and neither is needed.
        boolean permission1 = false, permission2 = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            permission1 = true;

        else
            ActivityCompat.requestPermissions(ApprovalsDetails.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},3);


        if(permission1) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                permission2 = true;

            else
                ActivityCompat.requestPermissions(ApprovalsDetails.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

        }
        // Both flags end up true only when no permission request was needed; otherwise loading
        // waits for onRequestPermissionsResult.
        if(permission1 && permission2) {
            loadApprovals();
            registerDownloadReceiver();
        }

        else
            Toast.makeText(this,"Allow Permissions",Toast.LENGTH_SHORT).show();

    }
    /**
     * The reject confirmation uses listener codes 1 for Yes and 0 for No, while approveClicked
     * uses 3 and 2, so the four dialog outcomes stay distinguishable.
     */
    public void rejectClicked(View view){

        AlertDialog.Builder builder = new AlertDialog.Builder(ApprovalsDetails.this);
        builder.setTitle("Are you sure you want to proceed");
        builder.setMessage("Action cannot be reversed");
        builder.setPositiveButton("Yes", new ApprovalsClickListener(this,1));
        builder.setNegativeButton("No", new ApprovalsClickListener(this,0));
        builder.create().show();


    }

    /**
     * Posts check_approvals.php with mode argument 2 and callback codes 6 and 7, one callback per
     * outcome slot of the request.
     */
    public final void loadApprovals() {
        ApprovalActionRequest stringRequest0 = new ApprovalActionRequest(this,ServerUrls.companyUrl+"check_approvals.php", new ApprovalsCallback(this,6),new ApprovalsCallback(this,7),2);

        requestQueue.add(stringRequest0);
    }

    public void approveClicked(View view){

        AlertDialog.Builder builder = new AlertDialog.Builder(ApprovalsDetails.this);
        builder.setTitle("Are you sure you want to proceed");
        builder.setMessage("Action cannot be reversed");
        builder.setPositiveButton("Yes", new ApprovalsClickListener(this,3));
        builder.setNegativeButton("No", new ApprovalsClickListener(this,2));
        builder.create().show();


    }
    /**
     * API level O and above register as exported; older levels register directly.
     */
    public final void registerDownloadReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

    }

    /**
     * Shows the loading text first, then posts approve.php with mode argument 1 and callback codes
     * 4 and 5.
     */
    public final void requestApproval(){
        materialLoadingPanel.setVisibility(TextView.VISIBLE);


        ApprovalActionRequest stringRequest = new ApprovalActionRequest(this,ServerUrls.companyUrl+"approve.php", new ApprovalsCallback(this,4),new ApprovalsCallback(this,5),1);

        requestQueue.add(stringRequest);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // the picker returns no intent when it is cancelled
        if (data == null)
            return;

        // Stored before the request and result codes are checked, so any result that carries an
        // intent replaces the previous uri.
        selectedUri = data.getData();

        // Request code 100 decodes the returned image straight into selectedBitmap and hides the
        // preview if decoding returns null.
        if(requestCode == 100 && resultCode == RESULT_OK){

            Toast.makeText(getApplicationContext(),"IMAGE PICKED",Toast.LENGTH_SHORT).show();

            Uri in_file = data.getData();
            String uri = in_file.toString();
            try {
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), in_file);
                approvalImage.setImageBitmap(selectedBitmap);
                if (selectedBitmap == null)
                    approvalImage.setVisibility(ImageView.GONE);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Request code 1 matches the picker started by uploadfile and accepts images or PDFs.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Toast.makeText(getApplicationContext(), "FILE PICKED",Toast.LENGTH_SHORT).show();

            filePickedText.setVisibility(TextView.VISIBLE);

            // The preview stays visible here only if it already holds a drawable from an earlier
            // pick.
            approvalImage.setVisibility(ImageView.VISIBLE);
            if (approvalImage.getDrawable() == null)
                approvalImage.setVisibility(ImageView.GONE);
            try {
                // If decoding throws, for example on a PDF, selectedBitmap is reset to null so
                // submitApproval sends the raw bytes of selectedUri instead.
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),selectedUri);
            } catch (IOException e) {
                selectedBitmap = null;
                e.printStackTrace();
            }
            approvalImage.setImageBitmap(selectedBitmap);

            selectedUris.add(selectedUri);


            File file = new File(selectedUri.toString());
            String p =  file.getAbsolutePath();

            String uriString = selectedUri.toString();


            // The display name is looked up only for logging: content uris are queried for
            // OpenableColumns.DISPLAY_NAME, file uris use the File name.
            if (uriString.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(selectedUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        String name = cursor.getString(columnIndex);

                        Log.d("nameeeee>>>>  ", name);
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            } else if (uriString.startsWith("file://")) {

                Log.d("nameeeee>>>>  ", file.getName());

            }


            // A null bitmap, as with a picked PDF, leaves the preview hidden.
            if (selectedBitmap == null)
                approvalImage.setVisibility(ImageView.GONE);

        }


    }
    /**
     * Created with the activity object, so it already exists when onCreate or a permission result
     * registers it.
     */
    public final EventReceiver downloadReceiver = new EventReceiver(2, this);

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 2 and 3 behave identically: a grant registers the receiver and loads, a denial
        // leaves the screen.
        switch(requestCode) {
            case 2:
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    registerDownloadReceiver();
                    loadApprovals();
                } else {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that was
                    // never registered, which is the usual case after a denial, so the exception
                    // is caught.
                    onBackPressed();
                    try {
                        unregisterReceiver(downloadReceiver);

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:

                if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    registerDownloadReceiver();
                    loadApprovals();
                } else {
                    onBackPressed();
                    try {

                        unregisterReceiver(downloadReceiver);

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * responseShown starts false, meaning collapsed. Each tap flips the four controls and the
     * arrow icon together.
     */
    public void revealHidden(View view){

        if(!responseShown){

            final LinearLayout layout = findViewById(R.id.layout_spinner_Approval);
            final TextInputLayout layout2 = findViewById(R.id.inputlayoutApproval);
            final Button btnUpload = findViewById(R.id.btnUpload_Approval);
            final Button btnSubmit = findViewById(R.id.btn_submit_Approval);
            Button title = findViewById(R.id.title_respond_with_comments_);


            title.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_expand_less_white_quiet_24dp, 0);


            layout.setVisibility(LinearLayout.VISIBLE);
            layout2.setVisibility(LinearLayout.VISIBLE);
            btnUpload.setVisibility(LinearLayout.VISIBLE);
            btnSubmit.setVisibility(LinearLayout.VISIBLE);

            responseShown=true;

        }
        else{

            final LinearLayout layout = findViewById(R.id.layout_spinner_Approval);
            final TextInputLayout layout2 = findViewById(R.id.inputlayoutApproval);
            final Button btnUpload = findViewById(R.id.btnUpload_Approval);
            final Button btnSubmit = findViewById(R.id.btn_submit_Approval);
            Button title = findViewById(R.id.title_respond_with_comments_);


            title.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_expand_more_white_quiet_24dp, 0);


            layout.setVisibility(LinearLayout.GONE);
            layout2.setVisibility(LinearLayout.GONE);
            btnUpload.setVisibility(LinearLayout.GONE);
            btnSubmit.setVisibility(LinearLayout.GONE);

            responseShown=false;



        }

    }

    /**
     * detailsShown tracks whether the details text is expanded and starts false.
     */
    public void showMoreApproval(View view){


        TextView title =findViewById(R.id.title_Approvals_Details);

        if(!detailsShown){
            detailsText.setVisibility(TextView.VISIBLE);
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable. ic_baseline_expand_less_green24, 0);


            detailsShown=true;

        }
        else{
            detailsText.setVisibility(TextView.GONE);
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_baseline_expand_more_green_24, 0);


            detailsShown=false;



        }



    }




    /**
     * Asks for any type but narrows the picker to images and PDFs through EXTRA_MIME_TYPES;
     * CATEGORY_OPENABLE limits results to uris that can be opened as streams.
     */
    public void uploadfile(View view){
        String[] mimetypes = {"image/*", "application/pdf"};
        Intent i = new Intent();
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        startActivityForResult(i, 1);


    }

    public void textBackClicked(View view){

        onBackPressed();
    }
    public void submitApproval(View view)
    {
        // The placeholder check is an exact, case-sensitive string match on the spinner's selected
        // entry.
        if(actionSpinner.getSelectedItem().toString().equals("SELECT ACTION")){

            Toast.makeText(getApplicationContext(),"NOT SUBMITTED, SELECT APPROVE/REJECT",Toast.LENGTH_SHORT).show();
            return;

        }
        // Exactly one of three branches runs: decoded bitmap first, then a picked uri, then a
        // plain approve.php post with mode argument 0.
        if(selectedBitmap!=null) {
            materialLoadingPanel.setVisibility(TextView.VISIBLE);


            //Creating a multi part request
            Request<Object> stringRequest = new ImageUploadRequest(this,ApiConfig.uploadPicUrl, new ApprovalsCallback(this, 8), new ApprovalsCallback(this, 9), selectedBitmap,0);

            // Initial timeout of 0 ms with Volley's default retry count and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // This replaces the requestQueue field, so later requests from this activity also go
            // through the new application-context queue.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
            requestQueue.add(stringRequest);


        }

        else if(selectedUri!=null){

            materialLoadingPanel.setVisibility(TextView.VISIBLE);
            InputStream iStream = null;
            try {
                iStream = getContentResolver().openInputStream(selectedUri);
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

                // Reads in 1024-byte chunks until read returns -1; a 2500-byte file arrives as
                // 1024, 1024 and 452 bytes.
                int bufferSize = 1024;
                byte[] buffer = new byte[bufferSize];

                int len = 0;
                while ((len = iStream.read(buffer)) != -1) {
                    byteBuffer.write(buffer, 0, len);
                }



                byte[] byteArray = byteBuffer.toByteArray();


                // The whole file is held in memory as one byte array before it is handed to
                // MediaRequest with codes 0 and 1.
                Request<Object> stringRequest = new MediaRequest(this,uploadUrlString, new ApprovalsCallback(this, 0), new ApprovalsCallback(this, 1), byteArray,0);

                stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                requestQueue = Volley.newRequestQueue(getApplicationContext());
                requestQueue.add(stringRequest);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether reading succeeded or threw, and a failing close is
                // only logged.
                if (iStream != null) try { iStream.close(); } catch (IOException e) { e.printStackTrace(); }
            }

        }

        else{

            materialLoadingPanel.setVisibility(TextView.VISIBLE);


            // Reached when nothing was picked, so only the form state goes to approve.php, with
            // callback codes 2 and 3.
            ApprovalActionRequest stringRequest = new ApprovalActionRequest(this,ServerUrls.companyUrl+"approve.php", new ApprovalsCallback(this,2),new ApprovalsCallback(this,3),0);

            requestQueue.add(stringRequest);

        }




    }
}
