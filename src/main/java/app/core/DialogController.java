package app.core;

import android.content.DialogInterface;

/**
 * Controls the content of one dialog.
 */
public final class DialogController {
    public final DialogInterface dialog;

    public DialogController(DialogInterface dialog) {
        this.dialog = dialog;
    }
}
