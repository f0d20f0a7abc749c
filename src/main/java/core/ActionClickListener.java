package core;

import android.view.View;
import android.widget.EditText;

import com.qualator.nyumbalink.TextHelper;

import com.qualator.nyumbalink.PriceAndTextActivity;

/**
 * The app's click listener; kind 8 submits the listing specs form
 * (PriceAndTextActivity): one spec per filled section, typed as in the specificationType array,
 * then the added rows. The project type section only shows the listing's existing type. For land
 * (no bedrooms section) the price goes with the chosen land size.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final PriceAndTextActivity activity;

    public ActionClickListener(int kind, PriceAndTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PriceAndTextActivity a = activity;
        if (a.bedroomsBriefDescriptionEdit.getVisibility() == View.VISIBLE) {
            send("rooms", a.bedroomsBriefDescriptionEdit, a.bedroomsDetailsEdit, a.bedroomsNumberEdit);
            PriceAndTextActivity.submitPriceIfFilled(a);
        } else {
            PriceAndTextActivity.checkLandSizeAndSubmit(a);
        }
        send("location", a.locationBriefDescriptionEdit, a.locationDetailsEdit, a.locationNumberEdit);
        send("size", a.sizeBriefDescriptionEdit, a.sizeDetailsEdit, a.sizeNumberEdit);
        send("parking", a.parkingBriefDescriptionEdit, a.parkingDetailsEdit, a.parkingNumberEdit);
        send("security", a.securityBriefDescriptionEdit, a.securityDetailsEdit, a.securityNumberEdit);
        send("amenity", a.amenityBriefDescriptionEdit, a.amenityDetailsEdit, a.amenityNumberEdit);
        send("readiness", a.readinessBriefDescriptionEdit, a.readinessDetailsEdit, a.readinessNumberEdit);
        send("payment", a.paymentPlanBriefDescriptionEdit, a.paymentPlanDetailsEdit, a.paymentPlanNumberEdit);
        a.aCheck(view);
    }

    // Sends the section when any of its fields holds text.
    public final void send(String type, EditText brief, EditText details, EditText number) {
        if (!TextHelper.isEmpty(brief) || !TextHelper.isEmpty(details) || !TextHelper.isEmpty(number)) {
            activity.submitSpecs(type, brief.getText().toString(), details.getText().toString(), number.getText().toString());
        }
    }
}
