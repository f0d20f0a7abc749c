/*
 * Uploads one image together with form fields as a multipart request, for either the approvals
 * screen or the follow-up dialog. The mode decides how source is cast: mode 0 treats it as
 * ApprovalsDetails and sends the approval decision, while every other mode treats it as
 * NewFollowUpDialog and sends a follow-up record. In both cases the image bytes go under the "pic"
 * key, with a file name made from the current time and the selected file's MIME type.
 */
package app.leads;

import android.content.ContentResolver;
import android.webkit.MimeTypeMap;

import com.android.volley.Response;

import com.qualator.nyumbalink.ApprovalsDetails;
import com.qualator.nyumbalink.SecurePrefs;
import com.qualator.nyumbalink.TextHelper;

import java.util.HashMap;
import java.util.Map;

public final class MediaRequest extends MultipartRequest {
    public final int mode;
    /**
     * Held as Object and cast on each use, so a source that does not match the mode throws
     * ClassCastException when Volley builds the request.
     */
    public final Object source;
    public final byte[] imageBytes;

    /**
     * The image bytes are kept as given and are only wrapped in FileData when getFileParams runs.
     */
    public MediaRequest(Object source, String url, Response.Listener<Object> listener, Response.ErrorListener errorListener, byte[] image, int mode) {
        super(url, listener, errorListener, 1);
        this.mode = mode;
        this.source = source;
        this.imageBytes = image;
    }

    /**
     * Mode 0 reads the token through the activity's application context. Other modes read it
     * through the dialog's getContext().
     */
    @Override
    public final Map getHeaders() {
        switch (this.mode) {
            case 0 : {
                HashMap h = new HashMap();
                String prefix = "Bearer ";
                String token = SecurePrefs.open(((ApprovalsDetails) this.source).getApplicationContext()).getString("token", "");
                h.put("Authorization", prefix + token);
                return h;
            }
        }
        HashMap h = new HashMap();
        String prefix = "Bearer ";
        String token = SecurePrefs.open(((NewFollowUpDialog) this.source).getContext()).getString("token", "");
        h.put("Authorization", prefix + token);
        return h;
    }

    @Override
    public final Map getParams() {
        switch (this.mode) {
            case 0 : {
                HashMap h = new HashMap();
                ApprovalsDetails details = (ApprovalsDetails) this.source;
                // Mode 0 sends the same four fields as ApprovalActionRequest mode 0, taken from
                // the same screen.
                h.put("state", details.status);
                TextHelper.putText(details.commentEdit, h, "comment");
                h.put("task_id", details.extras.getString("task_id"));
                h.put("agent_id", details.extras.getString("agent_id"));
                return h;
            }
        }
        HashMap h = new HashMap();
        NewFollowUpDialog dialog = (NewFollowUpDialog) this.source;
        h.put("lead_id", dialog.leadId);
        h.put("listing_id", dialog.listingId);
        h.put("staff_id", dialog.profile.agentId);
        h.put("message", dialog.leadNotesInput.getText().toString());
        // The follow-up always reports "YES" for success; the other values are read from the
        // dialog's inputs at send time.
        h.put("success", "YES");
        h.put("state", dialog.lifeCycleInput.getText().toString());
        h.put("attention", dialog.attentionMngInput.getText().toString());
        h.put("reminder", NewFollowUpDialog.reminder(dialog));
        h.put("clientName", dialog.clientNameText.getText().toString());
        h.put("phone", dialog.phone);
        return h;
    }

    @Override
    public final HashMap getFileParams() {
        switch (this.mode) {
            case 0 : {
                HashMap h = new HashMap();
                // File name example: a clock reading of 1234 ms and a MIME type of image/png give
                // "1234.png".
                long now = System.currentTimeMillis();
                ApprovalsDetails activity = (ApprovalsDetails) this.source;
                ContentResolver contentResolver = activity.getContentResolver();
                // The extension comes from the MIME type the ContentResolver reports for the
                // picked URI; if no extension is found, string concatenation puts the word null
                // after the dot.
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(activity.selectedUri));
                String filename = now + "." + extension;
                FileData fileData = new FileData(filename, this.imageBytes);
                h.put("pic", fileData);
                return h;
            }
        }
        HashMap h = new HashMap();
        long now = System.currentTimeMillis();
        NewFollowUpDialog dialog = (NewFollowUpDialog) this.source;
        // The follow-up path uses the content resolver of the dialog's profile activity together
        // with the dialog's own selectedUri.
        ContentResolver contentResolver = dialog.profile.getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(dialog.selectedUri));
        String filename = now + "." + extension;
        FileData fileData = new FileData(filename, this.imageBytes);
        h.put("pic", fileData);
        return h;
    }
}
