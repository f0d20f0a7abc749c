/*
 * A dialog button listener whose click does nothing; the mode argument is accepted and ignored.
 */
package app.leads;

import android.content.DialogInterface;

public final class NoOpButtonListener implements DialogInterface.OnClickListener {

    public NoOpButtonListener(int mode) {}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i){

    }
}
