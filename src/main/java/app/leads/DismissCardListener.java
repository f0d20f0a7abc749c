package app.leads;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

/**
 * Removes a card from the form's layout and records its image view id in removedIds. Both modes do
 * the same.
 */
public final class DismissCardListener implements View.OnClickListener{

    public final int mode;
    public final EditClientDialog form;
    public final ImageView image;
    public final CardView card;

    public DismissCardListener(EditClientDialog dialog, ImageView image, CardView card,int type){
        mode = type;
        form = dialog;
        this.image = image;
        this.card = card;
    }

    public void onClick(View view) {

        switch (mode) {
            case 0:
                // Each click appends the id, so repeated clicks can add it more than once.
                form.removedIds.add(image.getId());
                form.contactsLayout.removeView(card);
                break;

            default:
                form.removedIds.add(image.getId());
                form.contactsLayout.removeView(card);
                break;
        }

    }
}
