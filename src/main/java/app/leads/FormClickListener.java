/*
 * Handles the clicks of a lead form, with one class serving several buttons told apart by an
 * action code fixed at construction. Action 0 shows or hides the tags area. Action 1 builds a new
 * contact card with name, mobile, email and title fields plus a delete icon. Action 2 switches the
 * form into update mode, and every other code switches it into submit mode. All state lives on the
 * shared LeadFragment: the contact and delete-button id counters, the contacts container, the
 * newest card's field references, and the submitMode flag that the mode actions keep in step with
 * the visible section and the dialog button.
 */
package app.leads;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.qualator.nyumbalink.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.UUID;

/**
 * One instance is created per button, holding the fragment it edits; neither field changes after
 * construction.
 */
public final class FormClickListener implements View.OnClickListener {
    public final int action;
    public final LeadFragment fragment;

    public FormClickListener(LeadFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * No action code is rejected: anything other than 0, 1 or 2 falls through to the submit-mode
     * branch.
     */
    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // The flag is flipped first, and the label, container and list are all set from
                // its new value, so while the tags show the button reads HIDE TAGS and names what
                // the next click does.
                fragment.tagsVisible = !fragment.tagsVisible;
                int i = fragment.tagsVisible ? View.VISIBLE : View.GONE;
                fragment.toggleTagsButton.setText(fragment.tagsVisible ? "HIDE TAGS" : "SHOW TAGS");
                fragment.tagsContainer.setVisibility(i);
                fragment.tagsList.setVisibility(i);
                return;
            case 1:
                // Each card advances contactFieldId by four, so from 40 one more card still fits
                // (ids 41 to 44) and the following click is refused. How many cards fit overall
                // depends on the value the counter starts from. A refusal is reported in both
                // statusText and a toast.
                if (fragment.contactFieldId >= 44) {
                    fragment.statusText.setText("Can only submit 10 new contacts at a time");
                    Toast.makeText(fragment.getContext(), "Can only submit 10 new contacts at a time", Toast.LENGTH_SHORT).show();
                    return;
                }
                // When getContext() returns null, the container kept from an earlier click is used
                // unchanged.
                if (fragment.getContext() != null) {
                    fragment.contactsContainer = (LinearLayout) fragment.rootView.findViewById(R.id.lin_scrollViewContacts);
                }
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the column fills the card's
                // width and is only as tall as its contents.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.weight = 1.0f;
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
                layoutParams2.rightMargin = 10;
                layoutParams2.weight = 1.0f;
                LinearLayout linearLayout = new LinearLayout(fragment.getContext());
                // Orientation 1 is VERTICAL, so the four fields and then the delete icon stack top
                // to bottom in the order they are added.
                linearLayout.setOrientation(1);
                linearLayout.setWeightSum(1.0f);
                linearLayout.setLayoutParams(layoutParams);
                // The counter is bumped before each setId, so a card started at 40 gives name 41,
                // mobile 42, email 43 and title 44, continuing from the previous card's ids.
                fragment.contactFieldId++;
                // The fragment's contact field references are overwritten by every click, so after
                // several cards they point only at the newest card's fields; older fields stay
                // reachable only through the container's views.
                fragment.contactNameField = new EditText(fragment.getContext());
                fragment.contactNameField.setTextSize(15.0f);
                // Input type 1 is a plain text class; the mobile field below uses 3, the phone
                // class.
                fragment.contactNameField.setInputType(1);
                fragment.contactNameField.setId(fragment.contactFieldId);
                // Each field also carries a random UUID string as its tag, independent of its
                // numeric id.
                fragment.contactNameField.setTag(UUID.randomUUID().toString());
                fragment.contactNameField.setHint("Name");
                new LinearLayout.LayoutParams(-1, -1);
                TextInputLayout textInputLayout = new TextInputLayout(fragment.getContext(), null);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
                textInputLayout.setLayoutParams(layoutParams3);
                textInputLayout.setBoxBackgroundMode(2);
                textInputLayout.setPadding(10, 10, 10, 10);
                textInputLayout.setHint("Name");
                linearLayout.addView(fragment.contactNameField);
                fragment.contactFieldId++;
                TextInputLayout textInputLayout2 = new TextInputLayout(fragment.getContext(), null);
                fragment.contactMobileField = new EditText(fragment.getContext());
                fragment.contactMobileField.setTextSize(15.0f);
                fragment.contactMobileField.setInputType(3);
                fragment.contactMobileField.setId(fragment.contactFieldId);
                fragment.contactMobileField.setTag(UUID.randomUUID().toString());
                fragment.contactMobileField.setHint("Mobile");
                textInputLayout2.setLayoutParams(layoutParams3);
                textInputLayout2.setBoxBackgroundMode(2);
                textInputLayout2.setPadding(10, 10, 10, 10);
                textInputLayout2.setHint("Mobile");
                linearLayout.addView(fragment.contactMobileField);
                fragment.contactFieldId++;
                TextInputLayout textInputLayout3 = new TextInputLayout(fragment.getContext(), null);
                fragment.contactEmailField = new EditText(fragment.getContext());
                fragment.contactEmailField.setTextSize(15.0f);
                fragment.contactEmailField.setInputType(1);
                fragment.contactEmailField.setId(fragment.contactFieldId);
                fragment.contactEmailField.setTag(UUID.randomUUID().toString());
                fragment.contactEmailField.setHint("Email");
                textInputLayout3.setLayoutParams(layoutParams3);
                textInputLayout3.setBoxBackgroundMode(2);
                textInputLayout3.setPadding(10, 10, 10, 10);
                textInputLayout3.setHint("Email");
                linearLayout.addView(fragment.contactEmailField);
                fragment.contactFieldId++;
                TextInputLayout textInputLayout4 = new TextInputLayout(fragment.getContext(), null);
                fragment.contactTitleField = new EditText(fragment.getContext());
                fragment.contactTitleField.setTextSize(15.0f);
                fragment.contactTitleField.setInputType(1);
                fragment.contactTitleField.setId(fragment.contactFieldId);
                fragment.contactTitleField.setTag(UUID.randomUUID().toString());
                fragment.contactTitleField.setHint("Title");
                textInputLayout4.setLayoutParams(layoutParams3);
                textInputLayout4.setBoxBackgroundMode(2);
                textInputLayout4.setPadding(10, 10, 10, 10);
                textInputLayout4.setHint("Title");
                linearLayout.addView(fragment.contactTitleField);
                ImageView imageView = new ImageView(fragment.getContext());
                imageView.setPadding(10, 10, 10, 10);
                imageView.setImageResource(R.drawable.ic_baseline_restore_from_trash_24);
                // The icon takes the current deleteButtonId, and the counter then moves on by 100,
                // so with 500 this icon gets 500 and the next card's icon gets 600.
                imageView.setId(fragment.deleteButtonId);
                fragment.deleteButtonId += 100;
                linearLayout.addView(imageView);
                CardView cardView = new CardView(fragment.getContext(), null);
                cardView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                cardView.setRadius(15.0f);
                cardView.setCardBackgroundColor(Color.parseColor("#F5F5F5"));
                cardView.setMaxCardElevation(30.0f);
                cardView.setMaxCardElevation(6.0f);
                cardView.addView(linearLayout);
                // A 20-pixel white strip is made for each card so that consecutive cards are
                // visibly separated.
                View view = new View(fragment.getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(-1, 20));
                view.setBackgroundColor(Color.parseColor("#ffffff"));
                // The spacer is added ahead of the card, so each contact occupies two children of
                // the container.
                fragment.contactsContainer.addView(view);
                fragment.contactsContainer.addView(cardView);
                // The delete icon's listener is built from the fragment, the icon itself and the
                // whole card, with code 0.
                imageView.setOnClickListener(new RemoveViewClickListener(fragment, imageView, cardView, 0));
                return;
            case 2:
                // submitMode goes false together with showing the update section, so the flag and
                // the visible section agree.
                fragment.submitMode = false;
                fragment.updateSection.setVisibility(View.VISIBLE);
                fragment.submitSection.setVisibility(View.GONE);
                // getDialog() may be null, for example before the dialog exists. Then only the sections
                // change, and -1 is the positive button.
                AlertDialog alertDialog = (AlertDialog) fragment.getDialog();
                if (alertDialog != null) {
                    alertDialog.getButton(-1).setText("UPDATE");
                    return;
                }
                return;
            // Any code other than 0, 1 and 2 lands here and mirrors action 2: the submit section
            // is shown, the flag is set to true and the positive button is relabelled SUBMIT.
            default:
                fragment.submitMode = true;
                fragment.updateSection.setVisibility(View.GONE);
                fragment.submitSection.setVisibility(View.VISIBLE);
                AlertDialog alertDialog2 = (AlertDialog) fragment.getDialog();
                if (alertDialog2 != null) {
                    alertDialog2.getButton(-1).setText("SUBMIT");
                    return;
                }
                return;
        }
    }
}
