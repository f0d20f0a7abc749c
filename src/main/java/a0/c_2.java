package a0;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.model.DialogButton;

/** MaterialDialog's DialogButton (title, icon or -111 for none, listener); kind 3 is this role. */
public final class c_2 extends DialogButton {
    public c_2(String title, int icon, AbstractDialog.OnClickListener listener, int kind) {
        super(title, icon, listener);
    }
}
