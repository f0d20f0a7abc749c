/*
 * Handles both outcomes of a lead analysis request for a LeadAnalysis object, dismissing its
 * progress dialog first in either case. On error it shows a short toast naming the kind of Volley
 * failure. On success it parses the analysis array and keeps entries whose total reaches 30. It
 * numbers those from 1, appends them to items, then sets a type-3 MultiTypeAdapter over items on
 * the analysis list.
 */
package app.leads;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.qualator.nyumbalink.LeadAnalysis;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LeadAnalysisCallback implements Response.Listener<String>, Response.ErrorListener {
    public final LeadAnalysis leadAnalysis;

    public LeadAnalysisCallback(LeadAnalysis leadAnalysis) {
        this.leadAnalysis = leadAnalysis;
    }

    @Override
    public final void onErrorResponse(VolleyError requestError) {
        leadAnalysis.progressDialog.dismiss();
        // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested before
        // the NetworkError branch or it would show "Network Error!". An error of any type not
        // listed here shows no toast.
        if (requestError instanceof TimeoutError || (requestError instanceof NoConnectionError)) {
            Toast.makeText(leadAnalysis.getApplicationContext(), "No Network!", Toast.LENGTH_SHORT).show();
        } else if (requestError instanceof AuthFailureError) {
            Toast.makeText(leadAnalysis.getApplicationContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
        } else if (requestError instanceof ServerError) {
            Toast.makeText(leadAnalysis.getApplicationContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
        } else if (requestError instanceof NetworkError) {
            Toast.makeText(leadAnalysis.getApplicationContext(), "Network Error!", Toast.LENGTH_SHORT).show();
        } else if (requestError instanceof ParseError) {
            Toast.makeText(leadAnalysis.getApplicationContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onResponse(String response) {
        leadAnalysis.getClass();
        // Dismissing before the try means the dialog closes even when the body fails to parse.
        leadAnalysis.progressDialog.dismiss();
        try {
            JSONArray jSONArray = new JSONObject(response).getJSONArray("analysis");
            int count = 0;
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                // getString throws if a key is missing, which ends the loop: rows added before
                // that entry stay in items, but the adapter below is not rebuilt.
                String name = jSONObject.getString("name");
                String total = jSONObject.getString("total");
                String leadId = jSONObject.getString("lead_id");
                String listingId = jSONObject.getString("listing_id");
                // Only entries with a total of 30 or more become rows; a total that is not a number
                // counts as 0.
                if (jSONObject.optDouble("total", 0) >= 30) {
                    // count advances only for kept entries, so row numbers have no gaps: totals
                    // 45, 12 and 31 give row 1 for 45 and row 2 for 31.
                    count++;
                    LeadAnalysisItem dataObject = new LeadAnalysisItem(String.valueOf(count), name, leadAnalysis.leadName, total, leadId, listingId);
                    // Rows are appended to the existing items list, which is not cleared here,
                    // so a repeated response adds to earlier rows.
                    leadAnalysis.items.add(dataObject);
                }
            }
            // Each successful response replaces any earlier adapter with a new one over the whole
            // items list.
            leadAnalysis.adapter = new MultiTypeAdapter(leadAnalysis, leadAnalysis.items, 3);
            leadAnalysis.analysisRecycler.setAdapter(leadAnalysis.adapter);
            leadAnalysis.adapter.extra = leadAnalysis;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
