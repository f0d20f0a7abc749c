/*
 * Sends a payment-plan request as a Volley string POST that carries a bearer token and form fields
 * read from the owning fragment. The reply goes to the PaymentPlanListener passed for both success
 * and error. The two mode branches currently build identical headers and identical parameters.
 */
package app.leads;

import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

public final class PaymentRequest extends StringRequest {
    public final String amount;
    public final PaymentPlanFragment fragment;

    public final int mode;
    public PaymentRequest(PaymentPlanFragment fragment, String url, PaymentPlanListener listener, PaymentPlanListener errorListener, String amount, int mode) {
        // Method 1 is Volley's POST, so Volley calls getParams to build a form-encoded body.
        super(1, url, listener, errorListener);
        this.mode = mode;
        this.fragment = fragment;
        this.amount = amount;
    }

    @Override
    public final Map getHeaders() {
        switch (mode) {
            case 0: {
                HashMap hashMap = new HashMap();
                hashMap.put("Authorization", "Bearer " + SecurePrefs.open(this.fragment.getContext()).getString("token", ""));
                return hashMap;
            }
            default: {
                HashMap hashMap = new HashMap();
                hashMap.put("Authorization", "Bearer " + SecurePrefs.open(this.fragment.getContext()).getString("token", ""));
                return hashMap;
            }
        }
    }

    @Override
    public final Map getParams() {
        switch (mode) {
            case 0:
                HashMap hashMap = new HashMap();
                hashMap.put("project_id", this.fragment.arguments.getString("project_id"));
                hashMap.put("unit_id", this.fragment.arguments.getString("unit_id"));
                hashMap.put("months", InputWatcher.stripGrouping(this.fragment.initialMonthsField.getText().toString()));
                hashMap.put("user_id", this.fragment.arguments.getString("user_id"));
                hashMap.put("pay_date", this.fragment.initialDateField.getText().toString());
                hashMap.put("amount", this.amount);
                return hashMap;
            default:
                HashMap hashMap2 = new HashMap();
                hashMap2.put("project_id", this.fragment.arguments.getString("project_id"));
                hashMap2.put("unit_id", this.fragment.arguments.getString("unit_id"));
                hashMap2.put("months", InputWatcher.stripGrouping(this.fragment.initialMonthsField.getText().toString()));
                hashMap2.put("user_id", this.fragment.arguments.getString("user_id"));
                hashMap2.put("pay_date", this.fragment.initialDateField.getText().toString());
                hashMap2.put("amount", this.amount);
                return hashMap2;
        }
    }
}
