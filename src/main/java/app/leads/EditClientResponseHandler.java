/*
 * Receives the Volley replies and errors for EditClientDialog's requests and updates the dialog's
 * views. Mode 0 handles a submit reply: it reloads the contacts, then shows either a success
 * banner or a duplicate message taken from the reply. Any other mode fills the client form from a
 * client record. Mode 1 reports an error by writing it into the progress dialog. Every other mode
 * closes that dialog and shows a toast chosen by the error class.
 */
package app.leads;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class EditClientResponseHandler implements Response.ErrorListener, Response.Listener<String> {

    /**
     * 0 for the submit reply, anything else for loading the client record; 1 also changes how
     * errors are shown.
     */
    public final int mode;
    public final EditClientDialog owner;
    public final ProgressDialog dialog;

    public EditClientResponseHandler(EditClientDialog editClientDialog, ProgressDialog progressDialog, int type){
        mode = type;
        owner = editClientDialog;
        dialog = progressDialog;
    }

    /**
     * JSON problems are printed and swallowed, so views set before the failing key keep their new
     * values and the rest stay unchanged.
     */
    public void handleResponse(String response){

        switch (mode) {
            case 0:
                // The contacts reload and dismiss run before parsing, so they happen even when the
                // reply is not valid JSON.
                owner.loadContacts();
                dialog.dismiss();
                try {
                    JSONObject clientInfo = new JSONObject(response);
                    // A missing or non-boolean success key throws JSONException, which skips the
                    // banner and the scroll.
                    if(clientInfo.getBoolean("success")){
                        owner.duplicateText.setVisibility(View.VISIBLE);
                        owner.duplicateText.setTextColor(Color.parseColor("#ffffff"));
                        owner.duplicateText.setBackgroundColor(Color.parseColor("#006400"));
                        owner.duplicateText.setText("Submitted Successfully");
                    }else {
                        owner.duplicateText.setVisibility(View.VISIBLE);
                        // No colours are set here, so the banner keeps whatever text and
                        // background colours the view already has.
                        owner.duplicateText.setText("Duplicate for :" + clientInfo.getString("values"));
                    }
                    // Reached only when parsing succeeded; a JSONException jumps past it.
                    owner.contactsScroll.fullScroll(ScrollView.FOCUS_UP);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                dialog.dismiss();
                try {
                    JSONObject clientInfo = new JSONObject(response);
                    // Fields are filled in this order, and a missing key stops the rest, e.g. no
                    // client_idno leaves the ID, PIN, residence and salutation untouched.
                    owner.nameEdit.setText(clientInfo.getString("client_name"));
                    owner.emailEdit.setText(clientInfo.getString("client_email"));
                    owner.phoneEdit.setText(clientInfo.getString("client_phone"));
                    owner.idEdit.setText(clientInfo.getString("client_idno"));
                    owner.kraEdit.setText(clientInfo.getString("client_pin"));
                    owner.residenceEdit.setText(clientInfo.getString("client_home"));
                    // "ind" marks an individual client, "co" a company
                    String clientSalute = clientInfo.getString("client_salute");
                    // Any salute other than these two leaves the spinner as it was; false sets the
                    // text without filtering, so no dropdown opens.
                    if (clientSalute.equalsIgnoreCase("ind")) {
                        owner.salutationSpinner.setText("Individual", false);
                    } else if (clientSalute.equalsIgnoreCase("co")) {
                        owner.salutationSpinner.setText("Company", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // Mode 1 leaves the progress dialog open with the error text; all other modes close it and
        // may toast.
        switch (mode) {
            case 1:
                dialog.setMessage(error.getLocalizedMessage());
                break;

            default:
                dialog.dismiss();
                // No toast once the dialog has no context, for example after it is detached.
                if(owner.getContext() != null) {
                    // The order matters: in Volley NoConnectionError is a NetworkError, so it is
                    // tested first to get "No Network!". An error of any other class shows no
                    // toast.
                    if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                        Toast.makeText(owner.getContext(), "No Network!", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {
                        Toast.makeText(owner.getContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(owner.getContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(owner.getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {
                        Toast.makeText(owner.getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onResponse(String reply) {

        // Both branches call handleResponse, which does the per-mode work.
        switch (mode) {
            case 0:
                handleResponse(reply);
                break;

            default:
                handleResponse(reply);
                break;
        }

    }
}
