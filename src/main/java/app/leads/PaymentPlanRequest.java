/*
 * Posts the identifiers of one unit, with a bearer token taken from the "token" preference. Both
 * the token and the arguments are read when Volley builds the request, so the URL passed in alone
 * decides which server action runs.
 */
package app.leads;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * POST for one unit's payment plan (delete_verify_paydates.php, get_payment_plan.php or
 * delete_payplan.php): the unit's project_id, unit_id and user_id from the fragment arguments.
 */
public final class PaymentPlanRequest extends StringRequest {
    public final PaymentPlanFragment fragment;

    public PaymentPlanRequest(PaymentPlanFragment fragment, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int mode) {
        super(1, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map getHeaders() {
        HashMap map = new HashMap();
        // If no token is stored, the empty default gives the header value "Bearer ".
        map.put("Authorization", "Bearer " + SecurePrefs.open(fragment.getContext()).getString("token", ""));
        return map;
    }

    @Override
    public final Map getParams() {
        HashMap map = new HashMap();
        // If the arguments lack one of these keys, a null value is put into the map.
        map.put("project_id", fragment.arguments.getString("project_id"));
        map.put("unit_id", fragment.arguments.getString("unit_id"));
        map.put("user_id", fragment.arguments.getString("user_id"));
        return map;
    }
}
