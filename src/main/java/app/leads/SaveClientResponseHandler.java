/*
 * Handles the Volley results of NewClientFragment's save requests, with the type picking the
 * branch. A saved client, whether it arrives as a String (type 0) or as a JSONObject (types other
 * than 0 and 2), updates SaleProcessActivity, submits the client's contacts, stores the client
 * JSON in the client_info preferences and switches to the third sales tab. Type 2 only reports a
 * duplicate. host.listener must be a SaleProcessActivity for the save branches.
 */
package app.leads;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.SaleProcessActivity;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Types 0 and 2 receive String bodies; any other type receives a JSONObject in onResponse(). On
 * error, type 1 closes silently and type 3 keeps the dialog open.
 */
public final class SaveClientResponseHandler implements Response.Listener<Object>, Response.ErrorListener {

    // selects which request this callback belongs to
    public final int type;
    public final NewClientFragment host;
    public final ProgressDialog dialog;

    public SaveClientResponseHandler(NewClientFragment host, ProgressDialog progressDialog, int type) {
        this.type = type;
        this.host = host;
        this.dialog = progressDialog;
    }

    public final void handleResponse(String response) {
        switch (this.type) {
            case 0:
                this.dialog.dismiss();
                // The payment plan's client flag is set and hidden and result code 2 is set before
                // the body is parsed, so these happen even if parsing fails.
                SaleProcessActivity activity = (SaleProcessActivity) host.listener;
                activity.paymentPlanFragment.clientDebugText.setText("set");
                activity.paymentPlanFragment.clientDebugText.setVisibility(View.GONE);
                activity.setResult(2, new Intent());
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    // Contacts are submitted before anything is stored. A missing client_id skips
                    // everything below it, while a missing client_name leaves the debug text set
                    // but never commits the preferences or changes the tab.
                    NewClientFragment.submitContacts(host, jSONObject.getString("client_id"));
                    ((TextView) host.rootView.findViewById(R.id.textdebugNewclient)).setText(jSONObject.toString());
                    // Mode 0 is Context.MODE_PRIVATE; commit() writes synchronously on this
                    // thread.
                    SharedPreferences.Editor edit = host.getActivity().getSharedPreferences("client_info", 0).edit();
                    edit.putString("info", jSONObject.toString());
                    edit.putString("client_name", jSONObject.getString("client_name"));
                    edit.commit();
                    ((TabLayout) host.getActivity().findViewById(R.id.tab_layout_SalesProcess)).getTabAt(2).select();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            default:
                this.dialog.dismiss();
                try {
                    JSONObject jSONObject2 = new JSONObject(response);
                    if (!jSONObject2.getBoolean("success")) {
                        // Only a duplicate is reported; a success here shows nothing.
                        Toast.makeText(host.getContext(), "Duplicate for :" + jSONObject2.getString("values"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                return;
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        String message = "Parse Error!";
        switch (this.type) {
            case 1:
                dialog.dismiss();
                return;
            case 3:
                // Type 3 keeps the dialog open and shows the error text in it instead.
                dialog.setMessage(error.getLocalizedMessage());
                return;
            default:
                dialog.dismiss();
                if (host.getContext() != null) {
                    Context context;
                    // NoConnectionError extends NetworkError in Volley, so it must be tested
                    // before NetworkError to get "No Network!".
                    if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                        context = host.getContext();
                        message = "No Network!";
                    } else if (error instanceof AuthFailureError) {
                        context = host.getContext();
                        message = "Authentication Error!";
                    } else if (error instanceof ServerError) {
                        context = host.getContext();
                        message = "Server Side Error!";
                    } else if (error instanceof NetworkError) {
                        context = host.getContext();
                        message = "Network Error!";
                    } else if (!(error instanceof ParseError)) {
                        return;
                    } else {
                        context = host.getContext();
                    }
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    @Override
    public final void onResponse(Object response) {
        switch (this.type) {
            case 0:
                handleResponse((String) response);
                return;
            case 2:
                handleResponse((String) response);
                return;
            default:
                // Same steps as type 0 in a different order. The info is stored even when a key is
                // missing, because only the two getString calls sit inside the try; a missing
                // client_name also skips submitContacts.
                JSONObject jSONObject = (JSONObject) response;
                SaleProcessActivity activity = (SaleProcessActivity) this.host.listener;
                activity.paymentPlanFragment.clientDebugText.setText("set");
                activity.paymentPlanFragment.clientDebugText.setVisibility(View.GONE);
                activity.setResult(2, new Intent());
                ((TextView) this.host.rootView.findViewById(R.id.textdebugNewclient)).setText(jSONObject.toString());
                SharedPreferences.Editor edit = this.host.getActivity().getSharedPreferences("client_info", 0).edit();
                edit.putString("info", jSONObject.toString());
                try {
                    edit.putString("client_name", jSONObject.getString("client_name"));
                    NewClientFragment.submitContacts(this.host, jSONObject.getString("client_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // apply() writes in the background, unlike the commit() in the String branch.
                edit.apply();
                ((TabLayout) this.host.getActivity().findViewById(R.id.tab_layout_SalesProcess)).getTabAt(2).select();
                // The dialog is dismissed last here, after the tab switch, whereas the String
                // branches dismiss it first.
                this.dialog.dismiss();
                return;
        }
    }
}
