/*
 * Handles the contacts reply for an EditClientDialog. A success rebuilds the dialog's contact rows
 * from the JSON and shows them, and an error shows a toast. The kind chosen at construction
 * affects only errors: kind 1 shows the raw error text, and any other kind shows a short message
 * picked by error type.
 */
package app.leads;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Callback for the contacts response and its errors
public final class ContactsCallback implements Response.Listener<String>, Response.ErrorListener {
  public final EditClientDialog fragment;
  /**
   * Only onErrorResponse reads this; onResponse behaves the same for every kind.
   */
  public final int kind;

  public ContactsCallback(EditClientDialog fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onResponse(String response) {
    // Cleared first so that a repeated reply replaces the rows instead of appending to them.
    fragment.contactRows.clear();
    try {
      JSONObject rootObject = new JSONObject(response);
      JSONObject contact = rootObject.getJSONObject("contacts");
      // Expected shape is an object with "contacts" holding a "Mycontacts" array, where each entry
      // carries all seven contact keys read below.
      JSONArray jArray = contact.getJSONArray("Mycontacts");
      String number, title, name, email, contactId, communication, signatory;
      int i = 0;
      for (; i < jArray.length(); i++) {
        JSONObject obj = jArray.getJSONObject(i);
        name = obj.getString("contact_name");
        number = obj.getString("contact_phone");
        email = obj.getString("contact_email");
        contactId = obj.getString("contact_id");
        title = obj.getString("contact_title");
        communication = obj.getString("contact_comm");
        signatory = obj.getString("contact_signatory");
        // Rows are numbered from 1 in array order, so the third entry shows "3".
        fragment.contactRows.add(new ContactDetails(String.valueOf(i + 1), name, email, number, title, communication, signatory));
      }
      // Reached only when every contact parsed; on a missing key the catch below notifies the
      // adapter of the rows parsed so far and hides the loading dots.
      fragment.contactsRecycler.setAdapter(fragment.contactsAdapter);
      fragment.contactsAdapter.notifyDataSetChanged();
      fragment.loadingDots.setVisibility(View.GONE);


    } catch (JSONException e) {
      e.printStackTrace();
      fragment.contactsAdapter.notifyDataSetChanged();
      fragment.loadingDots.setVisibility(View.GONE);
    }
  }

  @Override
  public final void onErrorResponse(VolleyError error) {
    Context context;
    String message;
    switch (kind) {
      case 1:
        // getContext() is null once the dialog is detached, and then no toast is shown.
        if (fragment.getContext() != null) {
          Toast.makeText(fragment.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
        }
        break;
      default:
        if (fragment.getContext() != null) {
          // NoConnectionError is a NetworkError subclass in Volley, so it is tested before
          // NetworkError to get "No Network!". Error types outside these five return without a
          // toast.
          if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            context = fragment.getContext();
            message = "No Network!";
          } else if (error instanceof AuthFailureError) {
            context = fragment.getContext();
            message = "Authentication Error!";
          } else if (error instanceof ServerError) {
            context = fragment.getContext();
            message = "Server Side Error!";
          } else if (error instanceof NetworkError) {
            context = fragment.getContext();
            message = "Network Error!";
          } else if (error instanceof ParseError) {
            context = fragment.getContext();
            message = "Parse Error!";
          } else
            return;
          Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }
}
