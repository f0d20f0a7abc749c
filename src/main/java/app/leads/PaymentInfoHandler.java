/*
 * Receives the results of ClientDetailsDialog's Volley requests. Type 0 rebuilds the payment list,
 * the running total and the percent-paid line from the payment response. Any other type fills the
 * client name, phone, email and CRO fields from client_info. On error the dialog is dismissed and,
 * while the host has a context, a short toast chosen by the Volley error class is shown; both
 * error branches pick the same texts.
 */
package app.leads;

import android.app.ProgressDialog;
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

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentInfoHandler implements Response.Listener<String>, Response.ErrorListener {

    // selects which request this callback belongs to
    public final int type;
    public final ClientDetailsDialog host;
    public final ProgressDialog dialog;

    public PaymentInfoHandler(ClientDetailsDialog host, ProgressDialog progressDialog, int type) {
        this.type = type;
        this.host = host;
        this.dialog = progressDialog;
    }

    public final void handleResponse(String response) {
        switch (this.type) {
            case 0:
                this.dialog.dismiss();
                // The list and totals are reset before parsing, so a repeated load replaces the
                // rows instead of adding to the old sum.
                host.payments.clear();
                host.totalPaidText = "";
                // totalPaid is the running sum of paid_amount values.
                host.totalPaid = 0;
                try {
                    JSONArray user_payment = new JSONObject(response).getJSONObject("payment").getJSONArray("user_payment");
                    for (int i = 0; i < user_payment.length(); i++) {
                        JSONObject jSONObject = user_payment.getJSONObject(i);
                        String paidAmount = jSONObject.getString("paid_amount");
                        String paidAmount2 = jSONObject.getString("paid_amount");
                        String paidDate = jSONObject.getString("paid_date");
                        String payId = jSONObject.getString("pay_id");
                        String tableName = jSONObject.getString("table_name");
                        String info = jSONObject.toString();
                        // paid_amount must be a plain integer string; the row amount is formatted
                        // with US grouping, so "150000" becomes "150,000".
                        int parseInt = Integer.parseInt(paidAmount2);
                        NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.US);
                        String format = numberInstance.format(parseInt);
                        // The sum is kept in totalPaid and reformatted after each row, so each
                        // PaymentItem carries the total up to and including itself: rows of 100000
                        // and 50000 show totals 100,000 and 150,000.
                        host.totalPaid += Integer.parseInt(paidAmount);
                        host.totalPaidText = numberInstance.format(host.totalPaid);
                        // The row number is one-based, the date keeps the first ten characters of
                        // paid_date (which must be at least that long), and the whole entry JSON
                        // is kept as info.
                        host.payments.add(new PaymentItem(String.valueOf(i + 1), paidDate.substring(0, 10), format, host.totalPaidText, info));
                    }
                    // Percent paid uses integer division against the hs_value argument, with the
                    // product done in long: 150000 paid of 600000 gives 15000000 / 600000 = 25%.
                    host.totalPaymentText.setText("Total Paid : " + host.totalPaidText + " - " + ((host.totalPaid * 100L) / Integer.parseInt(host.arguments.getString("hs_value"))) + "%");
                    host.totalPaymentText.setVisibility(View.VISIBLE);
                    // A new adapter is built over the filled list on each load.
                    host.paymentsAdapter = new MultiTypeAdapter(host.getContext(), host.payments, 6);
                    host.paymentsRecycler.setAdapter(host.paymentsAdapter);
                    host.paymentsAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            default:
                this.dialog.dismiss();
                try {
                    JSONObject jSONObject = new JSONObject(response).getJSONObject("client_info");
                    // The fields are filled only when client_info has no value key; otherwise they
                    // keep their current text.
                    if (!jSONObject.has("value")) {
                        host.clientNameText.setText(jSONObject.getString("client_name"));
                        host.phoneText.setText(jSONObject.getString("client_phone"));
                        host.emailText.setText(jSONObject.getString("client_email"));
                        host.croText.setText(jSONObject.getString("cro"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Stays as the text for ParseError; the other listed classes replace it.
        String message = "Parse Error!";
        switch (this.type) {
            case 1:
                dialog.dismiss();
                // As in the default branch, a toast is shown only while getContext() is non-null.
                if (host.getContext() == null) {
                    return;
                }
                Context context;
                // ParseError keeps the "Parse Error!" text, and any type not listed shows no toast.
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
                return;
            default:
                dialog.dismiss();
                // A toast is shown only while getContext() is non-null.
                if (host.getContext() != null) {
                    Context context2;
                    // NoConnectionError extends NetworkError in Volley, so it is tested first and
                    // shows "No Network!"; unlisted classes return without a toast.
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
        // Both types pass the response through handleResponse.
        switch (this.type) {
            case 0:
                handleResponse(response);
                return;
            default:
                handleResponse(response);
                return;
        }
    }
}
