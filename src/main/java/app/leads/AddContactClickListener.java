package app.leads;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.qualator.nyumbalink.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.UUID;

/**
 * One click handler for the edit-client dialog. Modes 0 and 1 switch between the edit and contacts
 * views, and mode 2 does nothing. Any other mode appends a new contact card to the contacts list.
 */
public final class AddContactClickListener implements View.OnClickListener {

    public final EditClientDialog owner;
    public final int mode; //0: show edit view, 1: show contacts view, 2: no action, otherwise: add a contact card

    public AddContactClickListener(EditClientDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {

        switch (mode) {

            case 0: {
                // busy is false while the edit view shows and true while the contacts view shows,
                // and the positive button label follows it: "UPDATE" here, "SUBMIT" in mode 1.
                owner.busy = false;
                owner.editScroll.setVisibility(View.VISIBLE);
                owner.contactsScroll.setVisibility(View.GONE);

                // getDialog() is cast to AlertDialog when set. It is checked for null first, so a click
                // before the dialog exists only switches the views.
                if (owner.getDialog() != null) {
                    ((AlertDialog) owner.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setText("UPDATE");
                }
                return;
            }

            case 1: {
                owner.busy = true;
                owner.editScroll.setVisibility(View.GONE);
                owner.contactsScroll.setVisibility(View.VISIBLE);
                if (owner.getDialog() != null) {
                    ((AlertDialog) owner.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setText("SUBMIT");
                }
                return;
            }

            case 2: {
                return;
            }
        }

        // "ind" is compared ignoring case. Any other filter value, including an empty one, takes
        // the organization branch.
        if (owner.currentFilter.equalsIgnoreCase("ind")) {//adding new individuals
            // Each individual card adds 5 to duplicateCount (four fields and one checkbox).
            // Starting from 0, cards are added at 0, 5, ..., 45, which gives 10 cards before this
            // check fails, as the message below says.
            if (owner.duplicateCount < 50) {
                if (owner.getContext() != null) {
                    // The target layout is looked up again on every add, but only while getContext() is
                    // non-null. Otherwise the layout from an earlier add is reused.
                    owner.linearLayout = owner.dialogView.findViewById(R.id.lin_scrollViewContacts);
                }

                final LinearLayout.LayoutParams linlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linlayoutParams.weight = 1.0f;


                final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lparams.rightMargin = 10;
                lparams.weight = 1.0f;


                final LinearLayout normalLayout = new LinearLayout(owner.getContext());
                normalLayout.setOrientation(LinearLayout.VERTICAL);
                normalLayout.setWeightSum(0.0f + 1.0f);
                normalLayout.setLayoutParams(linlayoutParams);

                // duplicateCount is incremented before each setId, so every field on a card gets
                // its own consecutive view id.
                owner.duplicateCount++;
                owner.extraEditOne = new EditText(owner.getContext());
                owner.extraEditOne.setTextSize(15);
                owner.extraEditOne.setInputType(InputType.TYPE_CLASS_TEXT);
                owner.extraEditOne.setId(owner.duplicateCount);
                // Each field also gets a random UUID tag that is independent of its numeric id.
                owner.extraEditOne.setTag(UUID.randomUUID().toString());
                owner.extraEditOne.setHint("Name");

                final LinearLayout.LayoutParams lparamsMaster = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                TextInputLayout childTextInputLayout = new TextInputLayout(owner.getContext(), null);
                LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                childTextInputLayout.setLayoutParams(lparams2);
                childTextInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                childTextInputLayout.setPadding(10, 10, 10, 10);
                childTextInputLayout.setHint("Name");
                normalLayout.addView(owner.extraEditOne);

                owner.duplicateCount++;
                TextInputLayout childTextInputLayoutTwo = new TextInputLayout(owner.getContext(), null);
                owner.extraEditTwo = new EditText(owner.getContext());
                owner.extraEditTwo.setTextSize(15);
                owner.extraEditTwo.setInputType(InputType.TYPE_CLASS_PHONE);
                owner.extraEditTwo.setId(owner.duplicateCount);
                owner.extraEditTwo.setTag(UUID.randomUUID().toString());
                owner.extraEditTwo.setHint("Mobile");
                childTextInputLayoutTwo.setLayoutParams(lparams2);
                childTextInputLayoutTwo.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                childTextInputLayoutTwo.setPadding(10, 10, 10, 10);
                childTextInputLayoutTwo.setHint("Mobile");
                normalLayout.addView(owner.extraEditTwo);


                owner.duplicateCount++;
                TextInputLayout childTextInputLayoutThree = new TextInputLayout(owner.getContext(), null);
                owner.extraEditThree = new EditText(owner.getContext());
                owner.extraEditThree.setTextSize(15);
                owner.extraEditThree.setInputType(InputType.TYPE_CLASS_TEXT);
                owner.extraEditThree.setId(owner.duplicateCount);
                owner.extraEditThree.setTag(UUID.randomUUID().toString());
                owner.extraEditThree.setHint("Email");
                childTextInputLayoutThree.setLayoutParams(lparams2);
                childTextInputLayoutThree.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                childTextInputLayoutThree.setPadding(10, 10, 10, 10);
                childTextInputLayoutThree.setHint("Email");
                normalLayout.addView(owner.extraEditThree);


                owner.duplicateCount++;
                TextInputLayout childTextInputLayoutFour = new TextInputLayout(owner.getContext(), null);
                owner.extraEditFour = new EditText(owner.getContext());
                owner.extraEditFour.setTextSize(15);
                owner.extraEditFour.setInputType(InputType.TYPE_CLASS_TEXT);
                owner.extraEditFour.setId(owner.duplicateCount);
                owner.extraEditFour.setTag(UUID.randomUUID().toString());
                owner.extraEditFour.setHint("Title");
                childTextInputLayoutFour.setLayoutParams(lparams2);
                childTextInputLayoutFour.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                childTextInputLayoutFour.setPadding(10, 10, 10, 10);
                childTextInputLayoutFour.setHint("Title");
                normalLayout.addView(owner.extraEditFour);


                //communication opt-in
                owner.duplicateCount++;
                owner.checkBoxFirst = new CheckBox(owner.getContext());
                owner.checkBoxFirst.setText("Receive system communication?");
                owner.checkBoxFirst.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                owner.checkBoxFirst.setId(owner.duplicateCount);
                owner.checkBoxFirst.setTag(UUID.randomUUID().toString());
                normalLayout.addView(owner.checkBoxFirst);

                final ImageView deletePerson = new ImageView(owner.getContext());
                deletePerson.setPadding(10, 10, 10, 10);
                deletePerson.setImageResource(R.drawable.ic_baseline_restore_from_trash_24);
                // Delete buttons take their ids from maxContacts, which steps by 100 per card.
                // Their ids therefore advance separately from the field ids, which step by 5 or 6.
                deletePerson.setId(owner.maxContacts);
                owner.maxContacts += 100;
                normalLayout.addView(deletePerson);

                final CardView cardView = new CardView(owner.getContext(), null);
                final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cardView.setLayoutParams(params);
                cardView.setRadius(15);

                cardView.setCardBackgroundColor(Color.parseColor("#F5F5F5"));
                cardView.setMaxCardElevation(30);
                cardView.setMaxCardElevation(6);

                cardView.addView(normalLayout);

                final View lineView = new View(owner.getContext());
                lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20));
                lineView.setBackgroundColor(Color.parseColor("#ffffff"));
                // A white 20-pixel spacer is added before each card, so cards are separated in the
                // list.
                owner.linearLayout.addView(lineView);

                owner.linearLayout.addView(cardView);

                //removes this contact card
                deletePerson.setOnClickListener(new DismissCardListener(owner, deletePerson, cardView, 0));

            } else {
                // The user sees the limit both in the inline text and in a toast.
                owner.duplicateText.setText("Can only submit 10 new contacts at a time");
                Toast.makeText(owner.getContext(), "Can only submit 10 new contacts at a time", Toast.LENGTH_SHORT).show();
            }

        } else { //adding organizations
            // Organization cards add 6 per card, since they have an extra signatory checkbox.
            // Starting from 0, the limit of 60 also allows 10 cards.
            if (owner.duplicateCount < 60) {
                if (owner.getContext() != null) {
                    owner.linearLayout = owner.dialogView.findViewById(R.id.lin_scrollViewContacts);
                }

                final LinearLayout.LayoutParams linlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linlayoutParams.weight = 1.0f;


                final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lparams.rightMargin = 10;
                lparams.weight = 1.0f;


                final LinearLayout normalLayout = new LinearLayout(owner.getContext());
                normalLayout.setOrientation(LinearLayout.VERTICAL);
                normalLayout.setWeightSum(0.0f + 1.0f);
                normalLayout.setLayoutParams(linlayoutParams);

                owner.duplicateCount++;
                owner.extraEditOne = new EditText(owner.getContext());
                owner.extraEditOne.setTextSize(15);
                owner.extraEditOne.setInputType(InputType.TYPE_CLASS_TEXT);
                owner.extraEditOne.setId(owner.duplicateCount);
                owner.extraEditOne.setTag(UUID.randomUUID().toString());
                owner.extraEditOne.setHint("Name");


                final LinearLayout.LayoutParams lparamsMaster = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                TextInputLayout childTextInputLayout = new TextInputLayout(owner.getContext(), null);
                LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                childTextInputLayout.setLayoutParams(lparams2);
                childTextInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                childTextInputLayout.setPadding(10, 10, 10, 10);
                childTextInputLayout.setHint("Name");
                normalLayout.addView(owner.extraEditOne);

                owner.duplicateCount++;
                TextInputLayout childTextInputLayoutTwo = new TextInputLayout(owner.getContext(), null);
                owner.extraEditTwo = new EditText(owner.getContext());
                owner.extraEditTwo.setTextSize(15);
                owner.extraEditTwo.setInputType(InputType.TYPE_CLASS_PHONE);
                owner.extraEditTwo.setId(owner.duplicateCount);
                owner.extraEditTwo.setTag(UUID.randomUUID().toString());
                owner.extraEditTwo.setHint("Mobile");

                childTextInputLayoutTwo.setLayoutParams(lparams2);
                childTextInputLayoutTwo.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                childTextInputLayoutTwo.setPadding(10, 10, 10, 10);
                childTextInputLayoutTwo.setHint("Mobile");
                normalLayout.addView(owner.extraEditTwo);


                owner.duplicateCount++;
                TextInputLayout childTextInputLayoutThree = new TextInputLayout(owner.getContext(), null);
                owner.extraEditThree = new EditText(owner.getContext());
                owner.extraEditThree.setTextSize(15);
                owner.extraEditThree.setInputType(InputType.TYPE_CLASS_TEXT);
                owner.extraEditThree.setId(owner.duplicateCount);
                owner.extraEditThree.setTag(UUID.randomUUID().toString());
                owner.extraEditThree.setHint("Email");

                childTextInputLayoutThree.setLayoutParams(lparams2);
                childTextInputLayoutThree.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                childTextInputLayoutThree.setPadding(10, 10, 10, 10);
                childTextInputLayoutThree.setHint("Email");
                normalLayout.addView(owner.extraEditThree);


                owner.duplicateCount++;
                TextInputLayout childTextInputLayoutFour = new TextInputLayout(owner.getContext(), null);
                owner.extraEditFour = new EditText(owner.getContext());
                owner.extraEditFour.setTextSize(15);
                owner.extraEditFour.setInputType(InputType.TYPE_CLASS_TEXT);
                owner.extraEditFour.setId(owner.duplicateCount);
                owner.extraEditFour.setTag(UUID.randomUUID().toString());
                owner.extraEditFour.setHint("Title");

                childTextInputLayoutFour.setLayoutParams(lparams2);
                childTextInputLayoutFour.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                childTextInputLayoutFour.setPadding(10, 10, 10, 10);
                childTextInputLayoutFour.setHint("Title");
                normalLayout.addView(owner.extraEditFour);


                owner.duplicateCount++;
                owner.checkBoxFirst = new CheckBox(owner.getContext());
                owner.checkBoxFirst.setText("Receive system communication?");
                owner.checkBoxFirst.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                owner.checkBoxFirst.setId(owner.duplicateCount);
                owner.checkBoxFirst.setTag(UUID.randomUUID().toString());
                normalLayout.addView(owner.checkBoxFirst);


                // This checkbox exists only on organization cards. That is why this branch steps
                // duplicateCount by 6 instead of 5.
                owner.duplicateCount++;
                owner.checkBoxSecond = new CheckBox(owner.getContext());
                owner.checkBoxSecond.setText("Is a signatory?");
                owner.checkBoxSecond.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                owner.checkBoxSecond.setId(owner.duplicateCount);
                owner.checkBoxSecond.setTag(UUID.randomUUID().toString());
                normalLayout.addView(owner.checkBoxSecond);


                final ImageView deletePerson = new ImageView(owner.getContext());
                deletePerson.setPadding(10, 10, 10, 10);
                deletePerson.setImageResource(R.drawable.ic_baseline_restore_from_trash_24);
                deletePerson.setId(owner.maxContacts);
                owner.maxContacts += 100;
                normalLayout.addView(deletePerson);

                final CardView cardView = new CardView(owner.getContext(), null);
                final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cardView.setLayoutParams(params);
                cardView.setRadius(15);

                cardView.setCardBackgroundColor(Color.parseColor("#F5F5F5"));
                cardView.setMaxCardElevation(30);
                cardView.setMaxCardElevation(6);

                cardView.addView(normalLayout);

                final View lineView = new View(owner.getContext());
                lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20));

                lineView.setBackgroundColor(Color.parseColor("#ffffff"));
                owner.linearLayout.addView(lineView);

                owner.linearLayout.addView(cardView);

                //removes this contact card
                deletePerson.setOnClickListener(new DismissCardListener(owner, deletePerson, cardView, 1));

            } else {
                owner.duplicateText.setText("Can only submit 10 new contacts at a time");
                Toast.makeText(owner.getContext(), "Can only submit 10 new contacts at a time", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
