package app.core;

import android.content.DialogInterface;

/**
 * How a list dialog handles item clicks: the listener, and whether the dialog stays open after a
 * click (single-choice lists).
 */
public final class DialogParams {
    public DialogInterface.OnClickListener onClickListener;
    public boolean keepOpen;
}
