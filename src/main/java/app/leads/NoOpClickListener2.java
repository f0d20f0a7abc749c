package app.leads;

import android.content.DialogInterface;

/**
 * Dialog button handler that does nothing; the constructor argument is ignored.
 */
public final class NoOpClickListener2 implements DialogInterface.OnClickListener {

    public NoOpClickListener2(int i) {}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i){

    }
}
