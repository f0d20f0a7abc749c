/*
 * Builds an alert dialog that shows one lead's match analysis against a listing. onCreateDialog
 * inflates the layout, copies the argument strings into fields, looks up the views and sets the
 * title and name. It then queues a request to leadDetailsAnalytics.php on a new Volley queue, and
 * that request's replies go to AnalyticsScoreListener. Before returning, it shows the total from
 * the arguments on the main progress bar and as percentage text.
 */
package app.leads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import androidx.appcompat.app.AppCompatDialogFragment;
import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.ServerUrls;

/**
 * Dialog showing a lead's analysis. It reads lead_id, total, lead_name, listing_id and title from
 * the argument bundle (getArguments()), which must be non-null.
 */
public class LeadAnalysisDialog extends AppCompatDialogFragment {
    // region Members
    public View dialogView;
    /**
     * The ten category bars and texts are not set in onCreateDialog; only mainProgress, totalText,
     * titleText and nameText are filled there.
     */
    public ProgressBar mainProgress, typeProgress, budgetProgress, locationProgress,
            roomsProgress, sizeProgress, parkingProgress, securityProgress,
            amenityProgress, readinessProgress, payplanProgress;
    public TextView titleText, nameText, typeText, budgetText, locationText,
            roomsText, sizeText, parkingText, securityText, amenityText,
            readinessText, payplanText, totalText;
    public RequestQueue analyticsClient;
    /**
     * Copies of the argument strings; a missing key becomes an empty string, not null.
     */
    public String leadId, total, leadName, listingId;
    // endregion

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() must be non-null here, because both the builder and the layout inflater
        // come from it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.leadbroaderanalysisdialog, null);
        builder.setView(dialogView)
                .setPositiveButton("OK", new NoOpDialogListener(2));

        // Retrieve arguments
        BaseBundle args = this.getArguments();

        leadId = args.getString("lead_id", "");
        total = args.getString("total", "");
        leadName = args.getString("lead_name", "");
        listingId = args.getString("listing_id", "");
        // Initialize views
        typeProgress = dialogView.findViewById(R.id.progressType);
        budgetProgress = dialogView.findViewById(R.id.progressBudget);
        locationProgress = dialogView.findViewById(R.id.progressLocation);
        roomsProgress = dialogView.findViewById(R.id.progressRooms);
        sizeProgress = dialogView.findViewById(R.id.progressSize);
        parkingProgress = dialogView.findViewById(R.id.progressParking);
        securityProgress = dialogView.findViewById(R.id.progressSecurity);
        amenityProgress = dialogView.findViewById(R.id.progressAmenity);
        readinessProgress = dialogView.findViewById(R.id.progressReadiness);
        payplanProgress = dialogView.findViewById(R.id.progressPayplan);
        mainProgress = dialogView.findViewById(R.id.prog);

        typeText = dialogView.findViewById(R.id.textType);
        budgetText = dialogView.findViewById(R.id.textBudget);
        locationText = dialogView.findViewById(R.id.textLocation);
        roomsText = dialogView.findViewById(R.id.textRooms);
        sizeText = dialogView.findViewById(R.id.textSize);
        parkingText = dialogView.findViewById(R.id.textParking);
        securityText = dialogView.findViewById(R.id.textSecurity);
        amenityText = dialogView.findViewById(R.id.textAmenity);
        readinessText = dialogView.findViewById(R.id.textReadiness);
        payplanText = dialogView.findViewById(R.id.textPayplan);
        totalText = dialogView.findViewById(R.id.leadtotaldialog);
        titleText = dialogView.findViewById(R.id.txttitleleadanalysis);
        nameText = dialogView.findViewById(R.id.txtnameleadanalysisdialog);
        // A fresh request queue is made on every onCreateDialog call and kept in analyticsClient.
        analyticsClient = Volley.newRequestQueue(getActivity());

        String unitTitle = args.getString("title", "");

        titleText.setText(unitTitle);
        nameText.setText(leadName);

        // All views are looked up before the request is queued, so the handlers that write to them
        // find them assigned. The request gets two separate AnalyticsScoreListener instances.
        ApiRequest analyticsRequest = new ApiRequest(LeadAnalysisDialog.this,
                ServerUrls.companyUrl + "leadDetailsAnalytics.php",
                new AnalyticsScoreListener(this), new AnalyticsScoreListener(this), 10);

        // Volley runs the request on its own threads, so the listeners are called later, after
        // this method has returned the dialog.
        analyticsClient.add(analyticsRequest);


        try {
            // total must be an integer string: "72" sets the bar to 72, while "" or "7.5" throws
            // and is ignored, leaving the bar as the layout set it.
            mainProgress.setProgress(Integer.parseInt(total));
        } catch (NumberFormatException ignored) {
        }
        // The text is written whatever the parse did, so an empty total shows just "%".
        totalText.setText(new StringBuilder().append(total).append("%").toString());

        return builder.create();
    }


}
