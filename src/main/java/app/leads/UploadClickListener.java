package app.leads;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Handles the new-client form. Actions 0 and 3 pick a file, 1 and 2 take the ID and PIN photos, 4
 * submits, and any other value adds a contact row.
 */
public final class UploadClickListener implements View.OnClickListener {
    public final NewClientFragment owner;
    public final int action;

    public UploadClickListener(NewClientFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        final NewClientFragment fragment = this.owner;
        switch (this.action) {
            case 0: {
                final NewClientFragment newClientFragment = fragment;
                String[] allowedFormats = new String[] { "image/*", "application/pdf", "application/vnd.ms-excel" };
                Intent intent = new Intent();
                intent.setAction("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.MIME_TYPES", allowedFormats);
                // Request code 1 keeps this pick apart from the one in action 3, which uses 100.
                newClientFragment.startActivityForResult(intent, 1);
                return;
            }
            case 1: {
                Boolean permissionGranted = true;
                final NewClientFragment newClientFragment2 = fragment;
                Intent takenIdIntent = null;
                File takenIdFile = null;
                // When the permission is missing it is requested with code 101 and this click
                // ends. The user has to tap again after granting it.
                if (ContextCompat.checkSelfPermission(newClientFragment2.getContext(), "android.permission.CAMERA") == -1) {
                    permissionGranted = false;
                    ActivityCompat.requestPermissions(newClientFragment2.requireActivity(), new String[] { "android.permission.CAMERA" }, 101);
                }
                if (permissionGranted) {
                    takenIdIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // idUri is set only when a camera app resolves and the image file was created.
                    // Otherwise it keeps whatever value it had.
                    if (takenIdIntent.resolveActivity(newClientFragment2.requireActivity().getPackageManager()) != null) {
                        takenIdFile = null;
                        try {
                            // An IOException is swallowed, which leaves takenIdFile null and no
                            // URI assigned.
                            takenIdFile = NewClientFragment.createImageFile(newClientFragment2);
                        }
                        catch (IOException ignored) {
                        }
                        if (takenIdFile != null) {
                            // The authority string must match a FileProvider declared for the app,
                            // or getUriForFile throws.
                            newClientFragment2.idUri = FileProvider.getUriForFile(newClientFragment2.requireActivity(), "com.qualator.marwa", takenIdFile);
                        }
                    }
                    // The capture result uses 101, the same code as the camera permission request
                    // above. With no camera app the tap opens nothing.
                    try {
                        newClientFragment2.startActivityForResult(takenIdIntent, 101);
                    }
                    catch (ActivityNotFoundException ignored) {
                    }
                    return;
                }
                return;
            }
            case 2: {
                Boolean permissionGranted2 = true;
                final NewClientFragment newClientFragment3 = fragment;
                Intent takenPinIntent = null;
                File takenPinFile = null;
                // Same flow as action 1, for the PIN photo, using code 102 and pinUri.
                if (ContextCompat.checkSelfPermission(newClientFragment3.getContext(), "android.permission.CAMERA") == -1) {
                    permissionGranted2 = false;
                    ActivityCompat.requestPermissions(newClientFragment3.requireActivity(), new String[] { "android.permission.CAMERA" }, 102);
                }
                if (permissionGranted2) {
                    takenPinIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    if (takenPinIntent.resolveActivity(newClientFragment3.requireActivity().getPackageManager()) != null) {
                        takenPinFile = null;
                        try {
                            takenPinFile = NewClientFragment.createImageFile(newClientFragment3);
                        }
                        catch (IOException ignored2) {
                        }
                        if (takenPinFile != null) {
                            newClientFragment3.pinUri = FileProvider.getUriForFile(newClientFragment3.requireActivity(), "com.qualator.marwa", takenPinFile);
                        }
                    }
                    try {
                        newClientFragment3.startActivityForResult(takenPinIntent, 102);
                    }
                    catch (ActivityNotFoundException ignored) {
                    }
                    return;
                }
                return;
            }
            case 3: {
                final NewClientFragment newClientFragment4 = fragment;
                String[] allowedFormats2 = new String[] { "image/*", "application/pdf", "application/vnd.ms-excel" };
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.GET_CONTENT");
                intent2.addCategory("android.intent.category.OPENABLE");
                intent2.setType("*/*");
                intent2.putExtra("android.intent.extra.MIME_TYPES", allowedFormats2);
                // Request code 100 separates this pick from action 0.
                newClientFragment4.startActivityForResult(intent2, 100);
                return;
            }
            case 4: {
                final NewClientFragment newClientFragment5 = fragment;
                // Submission requires the name, email, phone, ID number and lead names fields to
                // pass these checks.
                boolean allEntered = (!androidx.activity.result.h_2.s(newClientFragment5.nameEdit) && !androidx.activity.result.h_2.s(newClientFragment5.emailEdit) && !androidx.activity.result.h_2.s(newClientFragment5.phoneEdit) && !androidx.activity.result.h_2.s(newClientFragment5.idNumberEdit) && !newClientFragment5.leadNamesView.getText().toString().isEmpty());
                boolean emailEntered = false;
                if (!allEntered) {
                    if (androidx.activity.result.h_2.s(newClientFragment5.nameEdit)) {
                        newClientFragment5.nameEdit.setError("Can't Be Empty");
                    }
                    if (androidx.activity.result.h_2.s(newClientFragment5.emailEdit)) {
                        newClientFragment5.emailEdit.setError("Can't Be Empty");
                    }
                    if (androidx.activity.result.h_2.s(newClientFragment5.phoneEdit)) {
                        newClientFragment5.phoneEdit.setError("Can't Be Empty");
                    }
                    if (androidx.activity.result.h_2.s(newClientFragment5.unitPriceEdit)) {
                        newClientFragment5.unitPriceEdit.setError("Can't Be Empty");
                    }
                    if (androidx.activity.result.h_2.s(newClientFragment5.idNumberEdit)) {
                        newClientFragment5.idNumberEdit.setError("Can't Be Empty");
                    }
                    if (newClientFragment5.leadNamesView.getText().toString().isEmpty()) {
                        newClientFragment5.leadNamesView.setError("Can't be empty");
                    }
                }
                else {
                    // The check passes if either the client email or the next-of-kin email matches
                    // the pattern. It only runs once the other fields pass.
                    emailEntered = (Patterns.EMAIL_ADDRESS.matcher(newClientFragment5.emailEdit.getText().toString()).matches() || Patterns.EMAIL_ADDRESS.matcher(newClientFragment5.nextOfKinEmailEdit.getText().toString()).matches());
                    if (!emailEntered && newClientFragment5.getContext() != null) {
                        Toast.makeText(newClientFragment5.getContext(), "Enter Right Email", Toast.LENGTH_SHORT).show();
                    }
                }
                // emailEntered stays false on the missing-field path, so that path also ends at
                // the "Enter all required fields!" toast.
                if (emailEntered) {
                    // Without attachments the client data is sent directly, otherwise the images are uploaded
                    if (newClientFragment5.idBitmap == null && newClientFragment5.pinBitmap == null && newClientFragment5.idUri == null && newClientFragment5.pinUri == null) {
                        // The progress dialog cannot be closed by an outside touch. Both response
                        // handlers receive it so that either outcome can close it.
                        final ProgressDialog progressDialog = new ProgressDialog(newClientFragment5.requireActivity());
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMessage("Submitting..");
                        progressDialog.show();
                        NewClientRequest request = new NewClientRequest(newClientFragment5, newClientFragment5.clientInfoUrl, new SaveClientResponseHandler(newClientFragment5, progressDialog, 0), new SaveClientResponseHandler(newClientFragment5, progressDialog, 1), 1);
                        newClientFragment5.requestQueue.add(request);
                    }
                    else {
                        try {
                            // An IOException here is only printed, and the user sees no message.
                            NewClientFragment.uploadImages(newClientFragment5);
                        }
                        catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                else {
                    Toast.makeText(newClientFragment5.getContext(), "Enter all required fields!", Toast.LENGTH_LONG).show();
                }
                return;
            }
            default: {
                // Any unlisted action adds another contact row.
                fragment.addContactRow();
            }
        }
    }
}
