package q6;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.model.DialogMessage;
import dev.shreyaspatil.MaterialDialog.model.DialogTitle;
import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

/**
 * MaterialDialog (title, message, cancelable, positive and negative buttons, animation res or
 * -111, animation file); a = its dialog, built as MaterialDialog builds it.
 */
public final class g_2 extends AbstractDialog {
    public final Dialog a;

    public g_2(Activity activity, String title, String message, boolean cancelable, a0.c_2 positiveButton,
               a0.c_2 negativeButton, int animationResId, String animationFile) {
        super(activity, new DialogTitle(title, TextAlignment.CENTER), DialogMessage.text(message, TextAlignment.CENTER),
                cancelable, positiveButton, negativeButton, animationResId, animationFile);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(createView(activity.getLayoutInflater(), null));
        builder.setCancelable(cancelable);
        a = mDialog = builder.create();
    }
}
