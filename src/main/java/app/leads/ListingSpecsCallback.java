/*
 * Turns a JSON "specs" reply into SpecItem rows on a ListingSpecsActivity and installs a new
 * ListingItemAdapter for them. Both outcomes dismiss the activity's progress dialog first, and a
 * failed request does nothing else.
 */
package app.leads;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.qualator.nyumbalink.ListingSpecsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListingSpecsCallback implements Response.Listener<String>, Response.ErrorListener {
    public final ListingSpecsActivity activity;

    public ListingSpecsCallback(ListingSpecsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
    }

    @Override
    public final void onResponse(String response) {
        // Dismissed before parsing, so malformed JSON still closes the dialog.
        activity.progressDialog.dismiss();
        try {
            JSONObject object = new JSONObject(response);
            JSONArray specs = object.getJSONArray("specs");
            int i = 0;
            while (i < specs.length()) {
                int n = i;
                JSONObject object2 = specs.getJSONObject(n);
                String specsType = object2.getString("specs_type");
                String specsNumber = object2.getString("specs_number");
                String specsName = object2.getString("specs_name");
                // If several specs have type "type", the last one wins for projectBrief, projectNumber and
                // propertyType.
                if (specsType.equals("type")) {
                    activity.projectBrief = specsName;
                    activity.projectNumber = specsNumber;
                    // propertyType is set from specsType, which on this branch always equals
                    // "type".
                    activity.propertyType = specsType;
                }
                String specsDetail = object2.getString("specs_detail");
                String specsId = object2.getString("specs_id");
                // ++n gives the 1-based label and, copied back into i, advances the loop; index 0
                // becomes "1".
                String numbering = String.valueOf(++n);
                // Rows are appended to activity.items, which is not cleared here.
                activity.items.add(new app.leads.SpecItem(specsId, numbering, specsType, specsName, specsDetail, specsNumber));
                i = n;
            }
            // A JSONException skips this, leaving the rows parsed so far in items but installing
            // no new adapter.
            activity.adapter = new ListingItemAdapter(activity, activity.items, 1);
            activity.specsRecycler.setAdapter(activity.adapter);
            activity.adapter.extra = activity;
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
