/*
 * Uploads one bitmap as a PNG file part named pic, together with form fields, for either an
 * approval decision or a new lead follow-up. The target is cast to ApprovalsDetails in mode 0 and
 * to NewFollowUpDialog in every other mode. getHeaders, getParams and getFileParams each read
 * their data from the target when called, so the target must match the mode. Every branch sends a
 * bearer token from secure prefs.
 */
package app.leads;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;

import com.android.volley.Response;

import com.qualator.nyumbalink.SecurePrefs;
import com.qualator.nyumbalink.ApprovalsDetails;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public final class ImageUploadRequest extends MultipartRequest {




    public final int mode;
    /**
     * Held as Object so one request class serves both screens. A target of the wrong type for the
     * mode fails with ClassCastException when Volley calls these builders.
     */
    public final Object target;

    public final Bitmap bitmap;

    public ImageUploadRequest(Object target, String url, Response.Listener<Object> listener, Response.ErrorListener errorListener, Bitmap bitmap, int mode) {
        super(url, listener, errorListener, 0);
        this.mode = mode;
        this.target = target;

        this.bitmap = bitmap;
    }



    @Override
    public final Map<String, String> getHeaders() {
        switch (mode){

            case 0:{

                Map<String, String> param = new HashMap<String, String>();
                // The approvals screen supplies its application context; the dialog branch below
                // uses the dialog's own context.
                SharedPreferences prefs = SecurePrefs.open(((ApprovalsDetails) target).getApplicationContext());
                String token = prefs.getString("token","");
                param.put("Authorization", "Bearer " + token);


                return param;
            }

            default:{

                Map<String, String> param = new HashMap<String, String>();
                SharedPreferences prefs = SecurePrefs.open(((NewFollowUpDialog) target).getContext());
                String token = prefs.getString("token","");
                param.put("Authorization", "Bearer " + token);


                return param;
            }





        }



    }
    @Override
    public final Map<String, String> getParams() {


        switch (mode){

            case 0:{
                Map<String, String> map = new HashMap<String, String>();
                // tags is always sent empty in this mode.
                map.put("tags", "");
                map.put("state", ((ApprovalsDetails) target).status);
                map.put("comment", ((ApprovalsDetails) target).commentEdit.getText().toString());
                // The task and agent ids are read from the screen's extras bundle under the same
                // keys that ApprovalsFragment.onItemSelected puts in its Intent.
                map.put("task_id", ((ApprovalsDetails) target).extras.getString("task_id"));
                map.put("agent_id", ((ApprovalsDetails) target).extras.getString("agent_id"));
                return map;
            }

            default:{
                Map<String, String> map = new HashMap<String, String>();
                NewFollowUpDialog followUpDialog = (NewFollowUpDialog) target;
                map.put("lead_id",  followUpDialog.leadId);
                map.put("listing_id",followUpDialog.listingId);
                map.put("staff_id",followUpDialog.profile.agentId);

                map.put("message",followUpDialog.leadNotesInput.getText().toString());
                // success is fixed at YES. The reminder value is whatever the dialog's static
                // reminder helper returns for this dialog.
                map.put("success","YES");
                map.put("state",followUpDialog.lifeCycleInput.getText().toString());

                map.put("attention",followUpDialog.attentionMngInput.getText().toString());
                map.put("reminder",NewFollowUpDialog.reminder(followUpDialog));
                map.put("clientName",followUpDialog.clientNameText.getText().toString());
                map.put("phone",followUpDialog.phone);
                return map;


            }


        }





    }

    /**
     * The file name is the current time in milliseconds plus ".png", the format the bitmap is
     * compressed to. For example 1234567890123 gives 1234567890123.png.
     */
    @Override
    public final HashMap<String, DocumentUpload> getFileParams(){


        switch (mode){

            case 0:{


                // A new map is built on each call, so pic is the only file part sent.
                HashMap<String, DocumentUpload> params = new HashMap<>();
                long imagename = System.currentTimeMillis();
                ApprovalsDetails info = (ApprovalsDetails) target;
                String fileName = imagename + ".png";

                // compress the bitmap and convert it to a byte array
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 80 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();

                // add to map
                params.put("pic", new DocumentUpload(fileName, byteArray));


                return params;
            }

            default:{


                HashMap<String, DocumentUpload> params = new HashMap<>();
                // This branch names and encodes the file the same way as mode 0; the mode only
                // decides which cast is checked.
                long imagename = System.currentTimeMillis();
                NewFollowUpDialog info = (NewFollowUpDialog) target;
                String fileName = imagename + ".png";

                // compress the bitmap and convert it to a byte array
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();

                // add to map
                params.put("pic", new DocumentUpload(fileName, byteArray));


                return params;


            }

        }



    }


}
