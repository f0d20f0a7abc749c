package app.leads;

import android.content.DialogInterface;

/**
 * The constructor ignores its mode. Clicking runs no code beyond the dialog's own handling.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener  {
    public DismissClickListener(int mode) {
    }

    // No action beyond the dialog's default dismissal
    @Override
    public void onClick(DialogInterface dialogInterface, int sh) {

    }
}
