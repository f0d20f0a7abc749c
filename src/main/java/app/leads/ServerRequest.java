package app.leads;

import java.util.HashMap;
import java.util.Map;

/**
 * POST for one unit's payment plan (delete_verify_paydates.php, get_payment_plan.php or
 * delete_payplan.php): the unit's project_id, unit_id and user_id from the fragment arguments.
 */
public final class ServerRequest extends c2.h_2 {
    public final PaymentPlanFragment fragment;

    public ServerRequest(PaymentPlanFragment fragment, String url, b2.q listener, b2.p_2 errorListener, int mode) {
        super(1, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public final Map i() {
        HashMap map = new HashMap();
        map.put("Authorization", "Bearer " + com.bumptech.glide.d_2.m(fragment.getContext()).getString("token", ""));
        return map;
    }

    @Override
    public final Map j() {
        HashMap map = new HashMap();
        map.put("project_id", fragment.arguments.getString("project_id"));
        map.put("unit_id", fragment.arguments.getString("unit_id"));
        map.put("user_id", fragment.arguments.getString("user_id"));
        return map;
    }
}
