/*
 * Shows the "message" argument as plain text in an animated alert dialog with an OK button.
 */
package app.leads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.qualator.nyumbalink.R;

public class SpecsDetailsDialog extends AppCompatDialogFragment {
    public View dialogView;

    public SpecsDetailsDialog() {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.specsdetailsdialog, null);
        this.dialogView = dialogView;

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.custom_anim);
        dialogView.setAnimation(animation);
        dialogView.startAnimation(animation);

        builder.setView(dialogView)
                .setPositiveButton("OK", new DismissClickListener(3));

        messageView = dialogView.findViewById(R.id.specsdetails_dialog_text);

        // Arguments must be set. A missing "message" key falls back to an empty string.
        String messageString = getArguments().getString("message", "");

        // The message may hold HTML. The tags are rendered and then dropped by toString, so only
        // plain text is shown.
        Spanned spannedText = Html.fromHtml(messageString);
        String plainText = spannedText.toString();

        messageView.setText(plainText);
        return builder.create();
    }

    /**
     * Assigned in onCreateDialog and null until the dialog is created.
     */
    public TextView messageView;
}
