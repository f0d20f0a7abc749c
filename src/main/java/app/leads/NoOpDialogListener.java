package app.leads;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    /**
     * The int argument is ignored, so every instance behaves alike.
     */
    public NoOpDialogListener(int mode) {
    }

    // Lets the dialog close without any further action.
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
