package app.core;

import android.content.Context;
import android.content.DialogInterface;

/** AlertDialog.Builder under its obfuscated name: c holds the params, d() makes the dialog. */
public class n_2 {
    public final Object c = new e.j_2();
    public final Context a;

    public n_2(Context context) {
        a = context;
    }

    public e.o_2 d() {
        j_2 p = (j_2) c;
        e.o_2 dialog = new e.o_2(a);
        dialog.setTitle(p.d);
        dialog.setMessage(p.f);
        if (p.g != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, p.g, p.h);
        }
        if (p.i != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, p.i, p.j);
        }
        if (p.o != null) {
            dialog.setView(p.o);
        }
        dialog.setCancelable(p.k);
        if (p.k) {
            dialog.setCanceledOnTouchOutside(true);
        }
        return dialog;
    }
}
