/*
 * Handles a dialog button click for an EditClientDialog host: with mode 0 the click does nothing,
 * while mode 1 or any other value dismisses the host's dialog if getDialog() returns one.
 */
package app.leads;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final EditClientDialog host;
    public final int mode;

    public DialogDismissListener(EditClientDialog host, int argMode){
        mode = argMode;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode){
            case 0:
                break;
            case 1:
            default:
                Dialog alertDialog = host.getDialog();
                if (alertDialog != null)
                alertDialog.dismiss();
        }
    }
}
