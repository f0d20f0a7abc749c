package app.core;

import android.content.DialogInterface;
import android.view.View;

/** AlertController.AlertParams under its obfuscated name: what n_2.d() puts into the dialog. */
public class j_2 {
    public CharSequence d, f, g, i; // title, message, positive and negative button texts
    public DialogInterface.OnClickListener h, j; // positive and negative button listeners
    public boolean k = true; // cancelable
    public View o; // custom view
}
