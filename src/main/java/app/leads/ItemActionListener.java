/*
 * Handles a click on behalf of a LeadFragmentCallback. Action 0 shows a "Removing..." toast and
 * asks the callback's owner to remove the item. Any other action asks it to select the item.
 */
package app.leads;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ItemActionListener implements View.OnClickListener {
    public final int action;
    public final LeadFragmentCallback callback;
    public final TextView view;

    public ItemActionListener(LeadFragmentCallback callback, TextView view, int action) {
        this.action = action;
        this.callback = callback;
        this.view = view;

    }

    @Override
    public final void onClick(View v) {
        switch(this.action) {
            case 0: {
                Toast.makeText(callback.owner.getContext(), "Removing...", Toast.LENGTH_SHORT).show();
                // The item key is the view's integer id turned into text, so a view with id 42
                // removes or selects "42".
                String id = String.valueOf(view.getId());
                callback.owner.removeItem(id);
                break;

            }
            default: {
                String id = String.valueOf(view.getId());
                callback.owner.selectItem(id);
            }
        }
    }
}
