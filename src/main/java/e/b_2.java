package e;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.leads.CommissionDialogFragment;
import app.leads.ListingInfoCallback;
import app.leads.ListingSpecsFragment;

/**
 * The app's click listeners, merged by R8; kind picks the role: 2 the commission dialog's
 * withdraw button (no endpoint takes a withdrawal, so it closes the dialog), 6 opens the
 * listing's position in a map app (ListingInfoCallback).
 */
public final class b_2 implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public b_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                ((CommissionDialogFragment) owner).W(false, false);
                return;
            }
            default: {
                // latitude, longitude and title of the listing, e.g. geo:-1.28,36.82?q=-1.28,36.82(Title)
                ListingSpecsFragment fragment = ((ListingInfoCallback) owner).target;
                String point = fragment.firstString + "," + fragment.secondString;
                fragment.V(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point + "(" + fragment.thirdString + ")")));
            }
        }
    }
}
