package listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.leads.LeadsFragment;

/**
 * The app's "no internet connection" snackbar actions; kind picks the role: 5 tries
 * the click again (owner = the click listener, app.leads.ActionClickListener), 1 and 2 open the
 * network settings (owner = LeadsFragment, from LeadActionListener).
 */
public final class SnackbarActionListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public SnackbarActionListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public SnackbarActionListener(Object owner, int kind) {
        this(kind, owner);
    }

    @Override
    public final void onClick(View view) {
        if (kind == 5) {
            ((View.OnClickListener) owner).onClick(view);
        } else {
            ((LeadsFragment) owner).startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
