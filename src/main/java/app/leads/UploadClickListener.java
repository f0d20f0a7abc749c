/*
 * Handles the buttons of the new-client form by action code. Codes 0 and 3 open a file picker, 1
 * and 2 open the camera, 4 validates and submits the form, and any other code adds a contact row.
 * The camera branches store photo Uris in the fragment's idUri and pinUri, and the submit branch
 * reads these together with the bitmaps to choose between a plain data post and an image upload.
 */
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

import com.qualator.nyumbalink.TextHelper;

import java.io.File;
import java.io.IOException;

public final class UploadClickListener implements View.OnClickListener {
    public final NewClientFragment fragment;
    public final int action;

    public UploadClickListener(NewClientFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                String[] allowedFormats = new String[] { "image/*", "application/pdf", "application/vnd.ms-excel" };
                Intent intent = new Intent();
                intent.setAction("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.MIME_TYPES", allowedFormats);
                fragment.startActivityForResult(intent, 1);
                return;
            }
            case 1: {
                Boolean permissionGranted = true;
                Intent takenIdIntent = null;
                File takenIdFile = null;
                // -1 is PackageManager.PERMISSION_DENIED. When the permission is denied, it is
                // requested and this tap launches no camera, so the user has to tap again after
                // granting it.
                if (ContextCompat.checkSelfPermission(fragment.getContext(), "android.permission.CAMERA") == -1) {
                    permissionGranted = false;
                    ActivityCompat.requestPermissions(fragment.requireActivity(), new String[] { "android.permission.CAMERA" }, 101);
                }
                if (permissionGranted) {
                    takenIdIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // resolveActivity returns null when no app handles image capture; no file is
                    // created then, and idUri keeps its previous value.
                    if (takenIdIntent.resolveActivity(fragment.requireActivity().getPackageManager()) != null) {
                        takenIdFile = null;
                        try {
                            // If creating the file throws, the error is dropped and idUri is left
                            // unchanged, but the capture intent is still started below.
                            takenIdFile = NewClientFragment.createImageFile(fragment);
                        }
                        catch (IOException ignored) {
                        }
                        if (takenIdFile != null) {
                            // FileProvider turns the file into a content Uri under the given
                            // authority, which has to match a provider declared for the app.
                            fragment.idUri = FileProvider.getUriForFile(fragment.requireActivity(), "com.qualator.marwa", takenIdFile);
                        }
                    }
                    // The capture result uses 101, the same code as the camera permission request
                    // above. With no camera app the tap opens nothing.
                    try {
                        fragment.startActivityForResult(takenIdIntent, 101);
                    }
                    catch (ActivityNotFoundException ignored) {
                    }
                    return;
                }
                return;
            }
            // Follows the same flow as action 1, but stores into pinUri and uses request code 102
            // for both the permission and the capture.
            case 2: {
                Boolean permissionGranted2 = true;
                Intent takenPinIntent = null;
                File takenPinFile = null;
                if (ContextCompat.checkSelfPermission(fragment.getContext(), "android.permission.CAMERA") == -1) {
                    permissionGranted2 = false;
                    ActivityCompat.requestPermissions(fragment.requireActivity(), new String[] { "android.permission.CAMERA" }, 102);
                }
                if (permissionGranted2) {
                    takenPinIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    if (takenPinIntent.resolveActivity(fragment.requireActivity().getPackageManager()) != null) {
                        takenPinFile = null;
                        try {
                            takenPinFile = NewClientFragment.createImageFile(fragment);
                        }
                        catch (IOException ignored2) {
                        }
                        if (takenPinFile != null) {
                            fragment.pinUri = FileProvider.getUriForFile(fragment.requireActivity(), "com.qualator.marwa", takenPinFile);
                        }
                    }
                    try {
                        fragment.startActivityForResult(takenPinIntent, 102);
                    }
                    catch (ActivityNotFoundException ignored) {
                    }
                    return;
                }
                return;
            }
            case 3: {
                String[] allowedFormats2 = new String[] { "image/*", "application/pdf", "application/vnd.ms-excel" };
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.GET_CONTENT");
                intent2.addCategory("android.intent.category.OPENABLE");
                intent2.setType("*/*");
                intent2.putExtra("android.intent.extra.MIME_TYPES", allowedFormats2);
                // The same picker as action 0, except that the result arrives with request code
                // 100.
                fragment.startActivityForResult(intent2, 100);
                return;
            }
            case 4: {
                boolean allEntered = (!TextHelper.isEmpty(fragment.nameEdit) && !TextHelper.isEmpty(fragment.emailEdit) && !TextHelper.isEmpty(fragment.phoneEdit) && !TextHelper.isEmpty(fragment.idNumberEdit) && !fragment.leadNamesView.getText().toString().isEmpty());
                boolean emailEntered = false;
                // Every empty field gets its own error marker, so all missing fields show at once
                // rather than only the first.
                if (!allEntered) {
                    if (TextHelper.isEmpty(fragment.nameEdit)) {
                        fragment.nameEdit.setError("Can't Be Empty");
                    }
                    if (TextHelper.isEmpty(fragment.emailEdit)) {
                        fragment.emailEdit.setError("Can't Be Empty");
                    }
                    if (TextHelper.isEmpty(fragment.phoneEdit)) {
                        fragment.phoneEdit.setError("Can't Be Empty");
                    }
                    if (TextHelper.isEmpty(fragment.unitPriceEdit)) {
                        fragment.unitPriceEdit.setError("Can't Be Empty");
                    }
                    if (TextHelper.isEmpty(fragment.idNumberEdit)) {
                        fragment.idNumberEdit.setError("Can't Be Empty");
                    }
                    if (fragment.leadNamesView.getText().toString().isEmpty()) {
                        fragment.leadNamesView.setError("Can't be empty");
                    }
                }
                else {
                    // The check passes when either the client email or the next-of-kin email is a
                    // valid address, so a valid next-of-kin email alone is enough.
                    emailEntered = (Patterns.EMAIL_ADDRESS.matcher(fragment.emailEdit.getText().toString()).matches() || Patterns.EMAIL_ADDRESS.matcher(fragment.nextOfKinEmailEdit.getText().toString()).matches());
                    if (!emailEntered && fragment.getContext() != null) {
                        Toast.makeText(fragment.getContext(), "Enter Right Email", Toast.LENGTH_SHORT).show();
                    }
                }
                // emailEntered stays false both when fields are missing and when no email matches,
                // so both cases reach the Enter all required fields! toast; with a bad email, that
                // toast comes after Enter Right Email.
                if (emailEntered) {
                    // Without attachments the client data is sent directly, otherwise the images are uploaded
                    if (fragment.idBitmap == null && fragment.pinBitmap == null && fragment.idUri == null && fragment.pinUri == null) {
                        final ProgressDialog progressDialog = new ProgressDialog(fragment.requireActivity());
                        // Touching outside does not cancel the progress dialog, and the same
                        // dialog is passed to both response handlers.
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMessage("Submitting..");
                        progressDialog.show();
                        // NewClientRequest mode 1 posts to clientInfoUrl, with handler 0 receiving
                        // the response and handler 1 the error.
                        NewClientRequest request = new NewClientRequest(fragment, fragment.clientInfoUrl, new SaveClientResponseHandler(fragment, progressDialog, 0), new SaveClientResponseHandler(fragment, progressDialog, 1), 1);
                        fragment.requestQueue.add(request);
                    }
                    else {
                        try {
                            // Any one of the two bitmaps or two Uris being set leads here; an
                            // IOException from the upload is only printed, and the form stays as
                            // it is.
                            NewClientFragment.uploadImages(fragment);
                        }
                        catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                else {
                    Toast.makeText(fragment.getContext(), "Enter all required fields!", Toast.LENGTH_LONG).show();
                }
                return;
            }
            default: {
                // Any action above 4 or below 0 adds another contact row to the form.
                fragment.addContactRow();
            }
        }
    }
}
