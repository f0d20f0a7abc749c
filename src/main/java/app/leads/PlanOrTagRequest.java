/*
 * Builds a Volley POST request whose bearer header and form fields depend on mode and on the
 * fragment passed in. Modes 0 and 1 cast the fragment to PaymentPlanFragment. They send the
 * project, unit and user ids from its arguments together with the three stored strings. Other
 * modes cast it to LeadsFragment and read the agent id, the tag text fields and the dropdowns.
 * Volley calls getHeaders and getParams when it performs the request, so all of these values are
 * read at that time, not at construction. The fragment must be the type its mode expects, or the
 * cast throws ClassCastException.
 */
package app.leads;

import com.qualator.nyumbalink.TextHelper;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

// Modes 0 and 1 post a payment plan entry; any other mode posts a lead tag.
public final class PlanOrTagRequest extends StringRequest {
    public final String amount;
    public final String months;
    public final String payDate;

    public final Fragment fragment;

    public final int mode;
    /**
     * In tag mode, payDate, months and amount carry the related tag name, related tag description and tag
     * id, not a date, months and amount.
     */
    public PlanOrTagRequest(Fragment fragment, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String payDate, String months, String amount, int mode) {
        // Method 1 is Volley's Request.Method.POST, so the map from getParams is sent as the
        // form-encoded body.
        super(1, url, listener, errorListener);
        this.mode = mode;
        this.fragment = fragment;
        this.payDate = payDate;
        this.months = months;
        this.amount = amount;
    }

    @Override
    public final Map getHeaders() {
        switch (mode) {
        case 0: {
            HashMap hashMap = new HashMap();
            // The token is read from SecurePrefs each time headers are built; with no stored
            // token, the default passed here follows "Bearer ".
            hashMap.put("Authorization", "Bearer " + SecurePrefs.open(((PaymentPlanFragment) this.fragment).getContext()).getString("token", ""));
            return hashMap;
        }
        case 1: {
            HashMap hashMap = new HashMap();
            hashMap.put("Authorization", "Bearer " + SecurePrefs.open(((PaymentPlanFragment) this.fragment).getContext()).getString("token", ""));
            return hashMap;
        }
        // Any mode other than 0 or 1, for example 2, takes the LeadsFragment path for both headers
        // and params.
        default: {
            HashMap hashMap = new HashMap();
            hashMap.put("Authorization", "Bearer " + SecurePrefs.open(((LeadsFragment) this.fragment).getContext()).getString("token", ""));
            return hashMap;
        }
        }
    }

    @Override
    public final Map getParams() {
        switch (mode) {
        case 0:
            HashMap hashMap = new HashMap();
            PaymentPlanFragment paymentPlanFragment = (PaymentPlanFragment) this.fragment;
            // The ids come from the fragment's arguments Bundle at the moment the body is built,
            // not when the request was created.
            hashMap.put("project_id", paymentPlanFragment.arguments.getString("project_id"));
            hashMap.put("unit_id", paymentPlanFragment.arguments.getString("unit_id"));
            hashMap.put("user_id", paymentPlanFragment.arguments.getString("user_id"));
            hashMap.put("pay_date", this.payDate);
            hashMap.put("months", this.months);
            hashMap.put("amount", this.amount);
            return hashMap;
        case 1:
            HashMap hashMap1 = new HashMap();
            PaymentPlanFragment paymentPlanFragment1 = (PaymentPlanFragment) this.fragment;
            hashMap1.put("project_id", paymentPlanFragment1.arguments.getString("project_id"));
            hashMap1.put("unit_id", paymentPlanFragment1.arguments.getString("unit_id"));
            hashMap1.put("user_id", paymentPlanFragment1.arguments.getString("user_id"));
            hashMap1.put("pay_date", this.payDate);
            hashMap1.put("months", this.months);
            hashMap1.put("amount", this.amount);
            return hashMap1;
        default:
            HashMap hashMap11 = new HashMap();
            LeadsFragment leadsFragment = (LeadsFragment) this.fragment;
            // The tag fields are taken from the live widgets when Volley builds the body, so they
            // reflect the UI at send time.
            hashMap11.put("agent_id", leadsFragment.profileActivity.agentId);
            TextHelper.putText(leadsFragment.tagDescriptionEdit, hashMap11, "tag_description");
            TextHelper.putText(leadsFragment.tagNameEdit, hashMap11, "tag_name");
            // The dropdown text is sent exactly as shown, for example "RELATED" for tag_relation.
            hashMap11.put("tag_type", leadsFragment.tagTypeDropdown.getText().toString());
            hashMap11.put("tag_relation", leadsFragment.tagRelationDropdown.getText().toString());
            hashMap11.put("related_tagname", this.payDate);
            hashMap11.put("relatedtagdescription", this.months);
            hashMap11.put("tag_id", this.amount);
            return hashMap11;
        }
    }
}
