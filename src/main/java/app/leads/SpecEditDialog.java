/*
 * Builds an edit dialog for one spec from a custom layout, prefilled from the arguments bundle,
 * with a CANCEL button and two actions: update and delete. Both actions go to SpecClickListener,
 * told apart by modes 0 and 1, and it reads the edit fields, the arguments and the request queue
 * stored here. The host is checked when the fragment attaches and cleared on detach, so listener
 * is set only while attached.
 */
package app.leads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.qualator.nyumbalink.R;


public class SpecEditDialog extends DialogFragment {

    public static final int DEFAULT_INDEX = 0;
    public Button updateButton;
    public RequestQueue requestQueue;
    public View dialogView;
    public EditText briefEdit, numberEdit, detailsEdit;
    public CardView deleteCard;
    public SpecEditHost listener;
    public Bundle arguments;
    public TextView titleText;

    @Override
    public final void onDetach(){
        super.onDetach();
        // Dropped so the dialog keeps no reference to the host after detaching.
        listener = null;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the AlertDialog builder supplies the container
        // through setView.
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.speceditdialog, null);
        Animation myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.custom_anim);
        // Setting the animation and then starting it plays it once as the view is created.
        dialogView.setAnimation(myAnim);
        dialogView.startAnimation(myAnim);
        builder.setView(dialogView)
                .setNegativeButton("CANCEL", new NoOpDialogListener(4));

        titleText = dialogView.findViewById(R.id.textSpecEditDialogTitle);
        briefEdit = dialogView.findViewById(R.id.editBriefSpecEditDialog);
        numberEdit = dialogView.findViewById(R.id.editNumberSpecEditDialog);
        detailsEdit = dialogView.findViewById(R.id.editDetailsSpecEditDialog);
        deleteCard = dialogView.findViewById(R.id.btnDeleteSpecDialog);
        updateButton = dialogView.findViewById(R.id.btnUpdateSpecDialog);

        // A new queue is created each time the dialog is built, tied to the current context.
        requestQueue = Volley.newRequestQueue(getContext());
        // The bundle must be present, or the next line throws NullPointerException.
        arguments = getArguments();

        // Each field defaults to an empty string, so a missing key shows blank text instead of
        // null.
        titleText.setText(arguments.getString("specs_type",""));
        briefEdit.setText(arguments.getString("specs_brief",""));
        numberEdit.setText(arguments.getString("specs_number",""));
        detailsEdit.setText(arguments.getString("specs_detail",""));

        // Mode 0 handles update and mode 1 handles delete; both listeners get this dialog to read
        // its fields.
        updateButton.setOnClickListener(new SpecClickListener(this,0));
        deleteCard.setOnClickListener(new SpecClickListener(this,1));

        return builder.create();
    }

    @Override
    public final void onAttach(Context ctx){
        super.onAttach(ctx);
        // The host must implement SpecEditHost; any other host fails at once with a
        // RuntimeException.
        if (ctx instanceof SpecEditHost){
            listener = (SpecEditHost) ctx;
        }else
            throw new RuntimeException(ctx+" must implement FragmentAListener");
    }
}
