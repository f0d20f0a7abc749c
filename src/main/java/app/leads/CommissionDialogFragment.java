/*
 * Builds the withdraw-commission dialog from the commission_dialog layout and plays custom_anim on
 * it. The dialog has a "Back" positive button handled by NoOpDialogListener(1), and the withdraw
 * button gets ButtonActionListener(2, this). The inflated view and a new Volley request queue are
 * stored in public fields before the dialog is returned.
 */
package app.leads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import androidx.appcompat.app.AppCompatDialogFragment;
import com.qualator.nyumbalink.R;

public class CommissionDialogFragment extends AppCompatDialogFragment {

    public View dialogView;
    public RequestQueue requestQueue;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The view is inflated with a null parent because AlertDialog.Builder.setView attaches it
        // to the dialog.
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.commission_dialog, null);

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.custom_anim);
        dialogView.setAnimation(anim);
        dialogView.startAnimation(anim);

        builder.setView(dialogView)
        .setPositiveButton("Back", new NoOpDialogListener(1));
        EditText amount =  dialogView.findViewById(R.id.editwithdrawCommissionDialog);
        Button withdrawCommission = dialogView.findViewById(R.id.btnWithdrawCommissionDialog);
        // A new queue is made on each onCreateDialog call, before the withdraw button gets the
        // listener that holds this fragment.
        requestQueue = Volley.newRequestQueue(getContext());
        withdrawCommission.setOnClickListener(new ButtonActionListener(2, this));


        return builder.create();
    }

}
