/*
 * Turns a JSON score response into the lead analysis dialog's score rows. Volley hands the
 * response body to onResponse, which walks the analytics.analysis array. For each entry it writes
 * the score text into the matching TextView and the same score into the matching ProgressBar,
 * tinted green. Entries are matched by score_type; types with no case are skipped, and a later
 * entry for the same type overwrites an earlier one. Network errors reach onErrorResponse, which
 * leaves the views unchanged.
 */
package app.leads;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * for this insight listener retrieving and visualizing
 * data relating to scores of property's buying points
 */
public final class AnalyticsScoreListener implements Response.Listener<String>, Response.ErrorListener {

    /**
     * The dialog whose score TextViews and ProgressBars are written; every update in onResponse
     * goes through this reference.
     */
    public final LeadAnalysisDialog screen;


    public AnalyticsScoreListener(LeadAnalysisDialog dialog){
        this.screen = dialog;
    }


    @Override
    public final void onErrorResponse(VolleyError e) {

    }

    @Override
    public final void onResponse(String response) {
        try {
            // Expected shape:
            // {"analytics":{"analysis":[{"score_type":"rooms","current_score":"60"}, ...]}}; that
            // entry sets roomsText to "60" and roomsProgress to 60.
            JSONObject obj = new JSONObject(response);
            JSONObject analytics = obj.getJSONObject("analytics");
            // A missing analytics object or analysis array throws here, so no view is touched.
            JSONArray analysis = analytics.getJSONArray("analysis");
            for(int i = 0; i < analysis.length() ; i++){
                // An entry missing score_type or current_score throws out of the loop. Views set
                // by earlier entries keep their values, and later entries are skipped.
                JSONObject score = analysis.getJSONObject(i);
                String type = score.getString("score_type");
                // The text shows the score exactly as sent, while the bar uses the number parsed
                // on the next line.
                String currScore = score.getString("current_score");
                // The bar takes the score's whole part; a score that is not a number sets it to 0.
                int progress = (int) score.optDouble("current_score", 0);
                switch (type) {
                    case "type":
                        screen.typeText.setText(currScore);
                        screen.typeProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        // ProgressBar clamps values to its range, so "85" shows 85.
                        screen.typeProgress.setProgress(progress);
                        break;
                    // The price score drives the budget row.
                    case "price":
                        screen.budgetText.setText(currScore);
                        screen.budgetProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.budgetProgress.setProgress(progress);
                        break;
                    case "location":
                        screen.locationText.setText(currScore);
                        screen.locationProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.locationProgress.setProgress(progress);
                        break;
                    case "rooms":
                        screen.roomsText.setText(currScore);
                        screen.roomsProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.roomsProgress.setProgress(progress);
                        break;
                    case "size":
                        screen.sizeText.setText(currScore );
                        screen.sizeProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.sizeProgress.setProgress(progress);
                        break;
                    case "parking":
                        screen.parkingText.setText(currScore);
                        screen.parkingProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.parkingProgress.setProgress(progress);
                        break;
                    case "security":
                        screen.securityText.setText(currScore);
                        screen.securityProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.securityProgress.setProgress(progress);
                        break;
                    case "amenity":
                        screen.amenityText.setText(currScore);
                        screen.amenityProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.amenityProgress.setProgress(progress);
                        break;
                    case "readiness":
                        screen.readinessText.setText(currScore);
                        screen.readinessProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.readinessProgress.setProgress(progress);
                        break;
                    // The payment score drives the payment plan row.
                    case "payment":
                        screen.payplanText.setText(currScore);
                        screen.payplanProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.payplanProgress.setProgress(progress);
                        break;
                }
            }
        } catch (JSONException e) {
            // A parse failure is only logged; the dialog keeps whatever the loop had already set.
            e.printStackTrace();
        }
    }
}
