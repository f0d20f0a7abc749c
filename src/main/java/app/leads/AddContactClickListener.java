/*
 * Handles taps for an EditClientDialog, either switching it between its edit and contacts views or
 * appending a new contact card to its contacts layout. The mode fixed at construction picks the
 * behavior, and any mode other than 0, 1 or 2 adds a card. Card building reads and writes state
 * held by the owner: contactFieldCount numbers each field on the card and caps how many cards may
 * be added, and nextDeleteId numbers the delete icons. The owner's contact edit and checkbox
 * fields are pointed at the views of the card built last. Each card's delete icon gets a
 * DismissCardListener that is given the card and the icon.
 */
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
 * Because mode is final, one instance keeps a single behavior for its whole life, so toggle, no-op
 * and add buttons each need their own listener.
 */
public final class AddContactClickListener implements View.OnClickListener {

    /**
     * Every view, counter and contact field this listener changes belongs to this dialog, so the
     * changes are made directly on it.
     */
    public final EditClientDialog owner;
    /**
     * A value such as 3 or -1 matches no case in the switch and falls through to card building.
     */
    public final int mode; //0: show edit view, 1: show contacts view, 2: no action, otherwise: add a contact card

    /**
     * owner is not checked here; it is first dereferenced on a click.
     */
    public AddContactClickListener(EditClientDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {

        // Cases 0, 1 and 2 each return, so only the remaining modes reach the card-building code
        // after the switch.
        switch (mode) {

            case 0: {
                // contactsShown is false while the edit view shows and true while the contacts view shows,
                // and the positive button label follows it: "UPDATE" here, "SUBMIT" in mode 1.
                owner.contactsShown = false;
                // After each toggle exactly one of the two scroll views is visible; GONE rather
                // than INVISIBLE also gives up the hidden view's space.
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
                // Mirror of case 0: the contacts view is shown and the edit view is hidden.
                owner.contactsShown = true;
                owner.editScroll.setVisibility(View.GONE);
                owner.contactsScroll.setVisibility(View.VISIBLE);
                if (owner.getDialog() != null) {
                    ((AlertDialog) owner.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setText("SUBMIT");
                }
                return;
            }

            // A mode 2 button takes the click and changes nothing.
            case 2: {
                return;
            }
        }

        // clientType is compared without regard to case, so "IND" also selects individuals, and
        // any other value builds an organization card. clientType must be non-null here, since
        // equalsIgnoreCase is called on it.
        if (owner.clientType.equalsIgnoreCase("ind")) {//adding new individuals
            // Each individual card adds 5 to contactFieldCount (four fields and one checkbox).
            // Starting from 0, cards are added at 0, 5, ..., 45, which gives 10 cards before this
            // check fails, as the message below says.
            if (owner.contactFieldCount < 50) {
                if (owner.getContext() != null) {
                    // The target layout is looked up again on every add, but only while getContext() is
                    // non-null. Otherwise the layout from an earlier add is reused.
                    owner.contactsLayout = owner.dialogView.findViewById(R.id.lin_scrollViewContacts);
                }

                final LinearLayout.LayoutParams linlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linlayoutParams.weight = 1.0f;


                final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lparams.rightMargin = 10;
                lparams.weight = 1.0f;


                // normalLayout stacks the card's views vertically in the order they are added:
                // name, mobile, email, title, the checkbox, then the delete icon.
                final LinearLayout normalLayout = new LinearLayout(owner.getContext());
                normalLayout.setOrientation(LinearLayout.VERTICAL);
                normalLayout.setWeightSum(0.0f + 1.0f);
                normalLayout.setLayoutParams(linlayoutParams);

                // contactFieldCount is incremented before each setId, so every field on a card gets
                // its own consecutive view id.
                owner.contactFieldCount++;
                // contactNameEdit is replaced on every add, as are the other contact fields below,
                // so after several adds it points at the newest card's name field and not at
                // earlier ones.
                owner.contactNameEdit = new EditText(owner.getContext());
                owner.contactNameEdit.setTextSize(15);
                owner.contactNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                // With contactFieldCount at 0, the first individual card's ids come out as name 1,
                // mobile 2, email 3, title 4 and checkbox 5, and the second card uses 6 to 10.
                owner.contactNameEdit.setId(owner.contactFieldCount);
                // Each view gets a freshly generated random UUID string as its tag, so the tags
                // differ between cards even though the hints repeat.
                owner.contactNameEdit.setTag(UUID.randomUUID().toString());
                owner.contactNameEdit.setHint("Name");

                final LinearLayout.LayoutParams lparamsMaster = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                TextInputLayout childTextInputLayout = new TextInputLayout(owner.getContext(), null);
                LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                childTextInputLayout.setLayoutParams(lparams2);
                childTextInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                childTextInputLayout.setPadding(10, 10, 10, 10);
                childTextInputLayout.setHint("Name");
                normalLayout.addView(owner.contactNameEdit);

                owner.contactFieldCount++;
                TextInputLayout childTextInputLayoutTwo = new TextInputLayout(owner.getContext(), null);
                owner.contactMobileEdit = new EditText(owner.getContext());
                owner.contactMobileEdit.setTextSize(15);
                // Only the mobile field uses TYPE_CLASS_PHONE, so the keyboard offers a
                // phone-number layout there; the other three fields take plain text.
                owner.contactMobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                owner.contactMobileEdit.setId(owner.contactFieldCount);
                owner.contactMobileEdit.setTag(UUID.randomUUID().toString());
                owner.contactMobileEdit.setHint("Mobile");
                childTextInputLayoutTwo.setLayoutParams(lparams2);
                childTextInputLayoutTwo.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                childTextInputLayoutTwo.setPadding(10, 10, 10, 10);
                childTextInputLayoutTwo.setHint("Mobile");
                normalLayout.addView(owner.contactMobileEdit);


                owner.contactFieldCount++;
                TextInputLayout childTextInputLayoutThree = new TextInputLayout(owner.getContext(), null);
                owner.contactEmailEdit = new EditText(owner.getContext());
                owner.contactEmailEdit.setTextSize(15);
                owner.contactEmailEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                owner.contactEmailEdit.setId(owner.contactFieldCount);
                owner.contactEmailEdit.setTag(UUID.randomUUID().toString());
                owner.contactEmailEdit.setHint("Email");
                childTextInputLayoutThree.setLayoutParams(lparams2);
                childTextInputLayoutThree.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                childTextInputLayoutThree.setPadding(10, 10, 10, 10);
                childTextInputLayoutThree.setHint("Email");
                normalLayout.addView(owner.contactEmailEdit);


                owner.contactFieldCount++;
                TextInputLayout childTextInputLayoutFour = new TextInputLayout(owner.getContext(), null);
                owner.contactTitleEdit = new EditText(owner.getContext());
                owner.contactTitleEdit.setTextSize(15);
                owner.contactTitleEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                owner.contactTitleEdit.setId(owner.contactFieldCount);
                owner.contactTitleEdit.setTag(UUID.randomUUID().toString());
                owner.contactTitleEdit.setHint("Title");
                childTextInputLayoutFour.setLayoutParams(lparams2);
                childTextInputLayoutFour.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                childTextInputLayoutFour.setPadding(10, 10, 10, 10);
                childTextInputLayoutFour.setHint("Title");
                normalLayout.addView(owner.contactTitleEdit);


                //communication opt-in
                owner.contactFieldCount++;
                // A new CheckBox starts unchecked, so the contact is opted in only if the user
                // ticks it.
                owner.newCommunicationCheck = new CheckBox(owner.getContext());
                owner.newCommunicationCheck.setText("Receive system communication?");
                owner.newCommunicationCheck.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                owner.newCommunicationCheck.setId(owner.contactFieldCount);
                owner.newCommunicationCheck.setTag(UUID.randomUUID().toString());
                normalLayout.addView(owner.newCommunicationCheck);

                // The delete icon goes inside the card, as the last child of normalLayout, so it
                // sits below the fields of the card it belongs to.
                final ImageView deletePerson = new ImageView(owner.getContext());
                deletePerson.setPadding(10, 10, 10, 10);
                deletePerson.setImageResource(R.drawable.ic_baseline_restore_from_trash_24);
                // Delete buttons take their ids from nextDeleteId, which steps by 100 per card.
                // Their ids therefore advance separately from the field ids, which step by 5 or 6.
                deletePerson.setId(owner.nextDeleteId);
                // For example, if nextDeleteId is N before the first add, three cards get delete
                // ids N, N + 100 and N + 200.
                owner.nextDeleteId += 100;
                normalLayout.addView(deletePerson);

                // The radius and elevation values given to the card are in pixels.
                final CardView cardView = new CardView(owner.getContext(), null);
                final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cardView.setLayoutParams(params);
                cardView.setRadius(15);

                cardView.setCardBackgroundColor(Color.parseColor("#F5F5F5"));
                cardView.setMaxCardElevation(30);
                cardView.setMaxCardElevation(6);

                cardView.addView(normalLayout);

                // Each card gets its own white spacer, 20 pixels high and full width.
                final View lineView = new View(owner.getContext());
                lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20));
                lineView.setBackgroundColor(Color.parseColor("#ffffff"));
                // The spacer is added before the card, so the layout grows as spacer, card,
                // spacer, card, with each new pair at the bottom.
                owner.contactsLayout.addView(lineView);

                owner.contactsLayout.addView(cardView);

                //removes this contact card
                deletePerson.setOnClickListener(new DismissCardListener(owner, deletePerson, cardView, 0));

            } else {
                // At the limit no views are built and contactFieldCount is left as it was. The
                // same message is written to duplicateText and shown as a short Toast.
                owner.duplicateText.setText("Can only submit 10 new contacts at a time");
                Toast.makeText(owner.getContext(), "Can only submit 10 new contacts at a time", Toast.LENGTH_SHORT).show();
            }

        } else { //adding organizations
            // Organization cards add 6 each, so from 0 they are added at 0, 6, ..., 54, and an add
            // at 60 is refused. That keeps the same limit of 10 cards as for individuals.
            if (owner.contactFieldCount < 60) {
                if (owner.getContext() != null) {
                    owner.contactsLayout = owner.dialogView.findViewById(R.id.lin_scrollViewContacts);
                }

                final LinearLayout.LayoutParams linlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linlayoutParams.weight = 1.0f;


                final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lparams.rightMargin = 10;
                lparams.weight = 1.0f;


                // This card is built the same way as an individual card, with one extra checkbox
                // before the delete icon.
                final LinearLayout normalLayout = new LinearLayout(owner.getContext());
                normalLayout.setOrientation(LinearLayout.VERTICAL);
                normalLayout.setWeightSum(0.0f + 1.0f);
                normalLayout.setLayoutParams(linlayoutParams);

                owner.contactFieldCount++;
                // As on the individual branch, this replaces the owner's reference to the previous
                // card's name field.
                owner.contactNameEdit = new EditText(owner.getContext());
                owner.contactNameEdit.setTextSize(15);
                owner.contactNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                // With contactFieldCount at 0, an organization card's ids run name 1, mobile 2,
                // email 3, title 4, communication 5 and signatory 6, and the next card starts at
                // 7.
                owner.contactNameEdit.setId(owner.contactFieldCount);
                owner.contactNameEdit.setTag(UUID.randomUUID().toString());
                owner.contactNameEdit.setHint("Name");


                final LinearLayout.LayoutParams lparamsMaster = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                TextInputLayout childTextInputLayout = new TextInputLayout(owner.getContext(), null);
                LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                childTextInputLayout.setLayoutParams(lparams2);
                childTextInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                childTextInputLayout.setPadding(10, 10, 10, 10);
                childTextInputLayout.setHint("Name");
                normalLayout.addView(owner.contactNameEdit);

                owner.contactFieldCount++;
                TextInputLayout childTextInputLayoutTwo = new TextInputLayout(owner.getContext(), null);
                owner.contactMobileEdit = new EditText(owner.getContext());
                owner.contactMobileEdit.setTextSize(15);
                // As for individuals, only the mobile field gets the phone keyboard.
                owner.contactMobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                owner.contactMobileEdit.setId(owner.contactFieldCount);
                owner.contactMobileEdit.setTag(UUID.randomUUID().toString());
                owner.contactMobileEdit.setHint("Mobile");

                childTextInputLayoutTwo.setLayoutParams(lparams2);
                childTextInputLayoutTwo.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                childTextInputLayoutTwo.setPadding(10, 10, 10, 10);
                childTextInputLayoutTwo.setHint("Mobile");
                normalLayout.addView(owner.contactMobileEdit);


                owner.contactFieldCount++;
                TextInputLayout childTextInputLayoutThree = new TextInputLayout(owner.getContext(), null);
                owner.contactEmailEdit = new EditText(owner.getContext());
                owner.contactEmailEdit.setTextSize(15);
                owner.contactEmailEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                owner.contactEmailEdit.setId(owner.contactFieldCount);
                owner.contactEmailEdit.setTag(UUID.randomUUID().toString());
                owner.contactEmailEdit.setHint("Email");

                childTextInputLayoutThree.setLayoutParams(lparams2);
                childTextInputLayoutThree.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                childTextInputLayoutThree.setPadding(10, 10, 10, 10);
                childTextInputLayoutThree.setHint("Email");
                normalLayout.addView(owner.contactEmailEdit);


                owner.contactFieldCount++;
                TextInputLayout childTextInputLayoutFour = new TextInputLayout(owner.getContext(), null);
                owner.contactTitleEdit = new EditText(owner.getContext());
                owner.contactTitleEdit.setTextSize(15);
                owner.contactTitleEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                owner.contactTitleEdit.setId(owner.contactFieldCount);
                owner.contactTitleEdit.setTag(UUID.randomUUID().toString());
                owner.contactTitleEdit.setHint("Title");

                childTextInputLayoutFour.setLayoutParams(lparams2);
                childTextInputLayoutFour.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                childTextInputLayoutFour.setPadding(10, 10, 10, 10);
                childTextInputLayoutFour.setHint("Title");
                normalLayout.addView(owner.contactTitleEdit);


                owner.contactFieldCount++;
                // This checkbox also starts unchecked and is reassigned on every add, like the
                // edit fields.
                owner.newCommunicationCheck = new CheckBox(owner.getContext());
                owner.newCommunicationCheck.setText("Receive system communication?");
                owner.newCommunicationCheck.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                owner.newCommunicationCheck.setId(owner.contactFieldCount);
                owner.newCommunicationCheck.setTag(UUID.randomUUID().toString());
                normalLayout.addView(owner.newCommunicationCheck);


                // This checkbox exists only on organization cards. That is why this branch steps
                // contactFieldCount by 6 instead of 5.
                owner.contactFieldCount++;
                // newSignatoryCheck is assigned only on this branch, so adding an individual card
                // leaves it unchanged.
                owner.newSignatoryCheck = new CheckBox(owner.getContext());
                owner.newSignatoryCheck.setText("Is a signatory?");
                owner.newSignatoryCheck.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                owner.newSignatoryCheck.setId(owner.contactFieldCount);
                owner.newSignatoryCheck.setTag(UUID.randomUUID().toString());
                normalLayout.addView(owner.newSignatoryCheck);


                final ImageView deletePerson = new ImageView(owner.getContext());
                deletePerson.setPadding(10, 10, 10, 10);
                deletePerson.setImageResource(R.drawable.ic_baseline_restore_from_trash_24);
                // Delete ids share nextDeleteId with the individual branch, so both kinds of card
                // draw from the same sequence of steps of 100.
                deletePerson.setId(owner.nextDeleteId);
                owner.nextDeleteId += 100;
                normalLayout.addView(deletePerson);

                final CardView cardView = new CardView(owner.getContext(), null);
                final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cardView.setLayoutParams(params);
                cardView.setRadius(15);

                cardView.setCardBackgroundColor(Color.parseColor("#F5F5F5"));
                cardView.setMaxCardElevation(30);
                cardView.setMaxCardElevation(6);

                // The card holds only normalLayout, which in turn holds every field, the
                // checkboxes and the delete icon.
                cardView.addView(normalLayout);

                final View lineView = new View(owner.getContext());
                lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20));

                lineView.setBackgroundColor(Color.parseColor("#ffffff"));
                // As for individuals, the spacer goes in before the card so that each card is
                // preceded by its own gap.
                owner.contactsLayout.addView(lineView);

                owner.contactsLayout.addView(cardView);

                //removes this contact card
                deletePerson.setOnClickListener(new DismissCardListener(owner, deletePerson, cardView, 1));

            } else {
                // The text matches the individual branch because both limits allow 10 cards.
                owner.duplicateText.setText("Can only submit 10 new contacts at a time");
                Toast.makeText(owner.getContext(), "Can only submit 10 new contacts at a time", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
