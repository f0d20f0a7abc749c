/*
 * A dialog button listener whose click does nothing. The constructor's mode is not stored.
 */
package app.leads;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public NoOpClickListener(int mode) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {}
}
