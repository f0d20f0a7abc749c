/*
 * Removes one card from a fragment's layout when clicked and records the clicked image's id in
 * that fragment's removedIds. mode decides which fragment type the stored fragment is cast to.
 */
package app.leads;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

public final class RemoveViewClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment fragment;
    public final ImageView image;
    public final CardView  card;

    public RemoveViewClickListener(Fragment fragment, ImageView image, CardView card, int mode) {

        this.mode = mode;
        this.fragment = fragment;
        this.image = image;
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            // Mode 1 means LeadsFragment, 0 means LeadFragment, any other value NewClientFragment;
            // a fragment of another type fails the cast with ClassCastException. Arrow cases don't
            // fall through, so default's position changes nothing.
            case 1 -> {
                ((LeadsFragment) fragment).removedIds.add(image.getId());
                ((LeadsFragment) fragment).relationRowsLayout.removeView(card);
            }
            default -> {
                ((NewClientFragment) fragment).removedIds.add(image.getId());
                ((NewClientFragment) fragment).contactsLayout.removeView(card);
            }
            case 0 -> {
                ((LeadFragment) fragment).removedIds.add(image.getId());
                ((LeadFragment) fragment).cardContainer.removeView(card);
            }
        }
    }

}
