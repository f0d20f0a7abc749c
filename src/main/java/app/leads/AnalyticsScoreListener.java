package app.leads;

import android.content.res.ColorStateList;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * for this insight listener retrieving and visualizing
 * data relating to scores of property's buying points
 */
public final class AnalyticsScoreListener implements b2.q, b2.p_2 {

    public final LeadAnalysisDialog screen;


    public AnalyticsScoreListener(LeadAnalysisDialog dialog){
        this.screen = dialog;
    }


    /**
     * Errors are ignored, and the dialog keeps whatever it showed before.
     */
    @Override
    public final void c(b2.v_2 e) {

    }

    /**
     * Expects a JSON string shaped as {"analytics":{"analysis":[{"score_type","current_score"}]}}.
     * Each known score_type fills one text and progress pair, and unknown types are skipped. A
     * missing key stops processing of the remaining entries.
     */
    @Override
    public final void h(Object response) {
        String res = (String) response;
        try {
            JSONObject obj = new JSONObject(res);
            JSONObject analytics = obj.getJSONObject("analytics");
            JSONArray analysis = analytics.getJSONArray("analysis");
            for(int i = 0; i < analysis.length() ; i++){
                JSONObject score = analysis.getJSONObject(i);
                String type = score.getString("score_type");
                String currScore = score.getString("current_score");
                switch (type) {
                    // The keys differ from the view names for two types: "price" feeds the budget
                    // views and "payment" feeds the payplan views.
                    case "type":
                        screen.typeText.setText(currScore);
                        screen.typeProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        // A non-numeric score throws NumberFormatException, which the
                        // JSONException handler does not catch. ProgressBar clamps values to its
                        // range, so "85" shows 85.
                        screen.typeProgress.setProgress(Integer.parseInt(currScore));
                        break;
                    case "price":
                        screen.budgetText.setText(currScore);
                        screen.budgetProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.budgetProgress.setProgress(Integer.parseInt(currScore));
                        break;
                    case "location":
                        screen.locationText.setText(currScore);
                        screen.locationProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.locationProgress.setProgress(Integer.parseInt(currScore));
                        break;
                    case "rooms":
                        screen.roomsText.setText(currScore);
                        screen.roomsProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.roomsProgress.setProgress(Integer.parseInt(currScore));
                        break;
                    case "size":
                        screen.sizeText.setText(currScore );
                        screen.sizeProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.sizeProgress.setProgress(Integer.parseInt(currScore));
                        break;
                    case "parking":
                        screen.parkingText.setText(currScore);
                        screen.parkingProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.parkingProgress.setProgress(Integer.parseInt(currScore));
                        break;
                    case "security":
                        screen.securityText.setText(currScore);
                        screen.securityProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.securityProgress.setProgress(Integer.parseInt(currScore));
                        break;
                    case "amenity":
                        screen.amenityText.setText(currScore);
                        screen.amenityProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.amenityProgress.setProgress(Integer.parseInt(currScore));
                        break;
                    case "readiness":
                        screen.readinessText.setText(currScore);
                        screen.readinessProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.readinessProgress.setProgress(Integer.parseInt(currScore));
                        break;
                    case "payment":
                        screen.payplanText.setText(currScore);
                        screen.payplanProgress.setProgressTintList(ColorStateList.valueOf(Color.GREEN));
                        screen.payplanProgress.setProgress(Integer.parseInt(currScore));
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
