/*
 * Receives the results of LeadFragment's Volley requests and updates that fragment's views. The
 * type passed to the constructor picks the branch. onResponse() hands every body to
 * handleResponse(), which treats type 0 as a form submission, 1 as a tag list, 3 and 5 as actions
 * that report a message, and any other type as a recorded note. onErrorResponse() writes the error
 * into loadingText for types 2, 4 and 6 and otherwise maps the Volley error class to a short
 * toast. Every branch of both methods dismisses the progress dialog given to the constructor.
 */
package app.leads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FormResponseHandler implements Response.Listener<String>, Response.ErrorListener {

    // selects which request this callback belongs to
    public final int type;
    /**
     * Fragment whose views, inputs and lists every branch reads and writes.
     */
    public final LeadFragment host;
    /**
     * Dismissed on every branch of both callbacks.
     */
    public final ProgressDialog dialog;

    public FormResponseHandler(LeadFragment host, ProgressDialog progressDialog, int type) {
        this.type = type;
        this.host = host;
        this.dialog = progressDialog;
    }

    public final void handleResponse(String response) {
        String string;
        EditText editText;
        switch (this.type) {
            case 0: {
                // onSubmitResponse() runs before the body is parsed, so it happens whether the
                // submission succeeded, was a duplicate or could not be parsed.
                host.onSubmitResponse();
                this.dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws JSONException when success is missing, which lands in the
                    // catch and shows the generic toast.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        host.statusText.setVisibility(View.VISIBLE);
                        host.statusText.setTextColor(Color.parseColor("#ffffff"));
                        host.statusText.setBackgroundColor(Color.parseColor("#006400"));
                        host.statusText.setText("Submitted Successfully");
                        // Scrolls to the top so the status text is in view.
                        host.scrollView.fullScroll(View.FOCUS_UP);
                        // Clears every field whose id is listed in inputIds; each id must name an
                        // EditText under rootView.
                        Iterator i = host.inputIds.iterator();
                        while (i.hasNext()) {
                            ((EditText) host.rootView.findViewById(((Integer) i.next()))).setText("");
                        }
                    } else {
                        host.statusText.setVisibility(View.VISIBLE);
                        // On a duplicate the server's values text is shown as sent; a body with
                        // success false and values "abc" shows "Duplicate for :abc".
                        host.statusText.setText("Duplicate for :" + jsonObject.getString("values"));
                        host.scrollView.fullScroll(View.FOCUS_UP);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(host.appContext, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1:
                this.dialog.dismiss();
                host.loadingText.setVisibility(View.GONE);
                try {
                    // Tags are read from tags.Mytags. Each entry must have every key read below,
                    // because getString throws on a missing key and the catch then ends the loop,
                    // keeping only the entries already added.
                    JSONArray tags = new JSONObject(response).getJSONObject("tags").getJSONArray("Mytags");
                    for (int i = 0; i < tags.length(); i++) {
                        JSONObject tag = tags.getJSONObject(i);
                        String tagId = tag.getString("tag_id");
                        String tagName = tag.getString("tag_name");
                        tag.getString("tag_description");
                        tag.getString("tag_state");
                        tag.getString("tag_type");
                        tag.getString("tag_relation");
                        tag.getString("author_id");
                        tag.getString("post_date");
                        String authorName = tag.getString("author_name");
                        Boolean isTagged = tag.getBoolean("isTagged");
                        host.tagItems.add(new RelatedTagItem(tagId, tagName, authorName, isTagged));
                    }
                    // The adapter is attached after the loop, and its extra points back at the
                    // fragment only when at least one tag was loaded.
                    host.tagRecycler.setAdapter(host.tagAdapter);
                    if (!host.tagItems.isEmpty()) {
                        host.tagAdapter.extra = host;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case 3:
                this.dialog.dismiss();
                try {
                    JSONObject jsonObject2 = new JSONObject(response);
                    // The message is toasted before success is checked, so the server's text shows
                    // on both outcomes; only success true calls onActionSuccess().
                    string = jsonObject2.getString("message");
                    Toast.makeText(host.getContext(), string, Toast.LENGTH_SHORT).show();
                    if (jsonObject2.getBoolean("success")) {
                        host.onActionSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case 5:
                this.dialog.dismiss();
                try {
                    JSONObject jsonObject3 = new JSONObject(response);
                    // Handled the same way as type 3.
                    string = jsonObject3.getString("message");
                    Toast.makeText(host.getContext(), string, Toast.LENGTH_SHORT).show();
                    if (jsonObject3.getBoolean("success")) {
                        host.onActionSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            default: {
                this.dialog.dismiss();
                // When getTargetFragment() is non-null, the raw response goes back as the "message" extra with
                // result code RESULT_OK. This happens before parsing and regardless
                // of success.
                if (host.getTargetFragment() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("message", response);
                    host.getTargetFragment().onActivityResult(host.getTargetRequestCode(), Activity.RESULT_OK, intent);
                    host.dismiss();
                }
                try {
                    if (new JSONObject(response).getBoolean("success")) {
                        Toast.makeText(host.appContext, "Recorded", Toast.LENGTH_SHORT).show();
                        // A recorded note clears the note, detail and remark inputs here;
                        // entryInput is cleared after the switch.
                        host.noteInput.setText("");
                        host.detailInput.setText("");
                        host.remarkInput.setText("");
                        editText = host.entryInput;
                    } else {
                        // This return skips the final setText, so entryInput keeps its text when
                        // success is false.
                        Toast.makeText(host.getContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                break;
            }
        }
        // Reached only from the default branch's success path, where editText is entryInput; every
        // other path returns before this line.
        editText.setText("");
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Kept as the text for ParseError, which no branch below replaces.
        String message = "Parse Error!";
        switch (this.type) {
            // Types 2, 4 and 6 toast the raw error text (while getContext() is non-null) and put its
            // message into loadingText.
            case 2:
                dialog.dismiss();
                if (host.getContext() != null) {
                    Toast.makeText(host.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }
                host.loadingText.setText(error.getLocalizedMessage() + "\nClose and try again!");
                return;
            case 4:
                dialog.dismiss();
                if (host.getContext() != null) {
                    Toast.makeText(host.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }
                host.loadingText.setText(error.getLocalizedMessage() + "\nClose and try again!");
                return;
            case 6:
                dialog.dismiss();
                if (host.getContext() != null) {
                    Toast.makeText(host.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }
                host.loadingText.setText(error.getLocalizedMessage() + "\nClose and try again!");
                return;
            default:
                dialog.dismiss();
                if (host.getContext() != null) {
                    Context context2;
                    // ParseError keeps "Parse Error!", and unlisted error types show nothing.
                    if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                        context2 = host.getContext();
                        message = "No Network!";
                    } else if (error instanceof AuthFailureError) {
                        context2 = host.getContext();
                        message = "Authentication Error!";
                    } else if (error instanceof ServerError) {
                        context2 = host.getContext();
                        message = "Server Side Error!";
                    } else if (error instanceof NetworkError) {
                        context2 = host.getContext();
                        message = "Network Error!";
                    } else if (!(error instanceof ParseError)) {
                        return;
                    } else {
                        context2 = host.getContext();
                    }
                    Toast.makeText(context2, message, Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    @Override
    public final void onResponse(String response) {
        // Every type routes to handleResponse, which branches on type again.
        switch (this.type) {
            case 0:
                handleResponse(response);
                return;
            case 1:
                handleResponse(response);
                return;
            case 2:
            case 4:
            case 6:
            default:
                handleResponse(response);
                return;
            case 3:
                handleResponse(response);
                return;
            case 5:
                handleResponse(response);
                return;
        }
    }
}
