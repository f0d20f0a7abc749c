/*
 * Runs one click action chosen by type, and the type also fixes the class that target must have.
 * Types 0 and 1 reveal a discount layout on a new-client or existing-client fragment. Type 3
 * empties a ClearTextIcon's field, and 4 passes the click to a ClickableIcon. Any type outside 0
 * to 4 toggles password masking on a PasswordToggleIcon's text view. A target of the wrong class
 * for its type fails at the cast.
 */
package app.leads;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.datepicker.MaterialDatePicker;

import app.textfield.ClearTextIcon;
import app.textfield.ClickableIcon;
import app.textfield.PasswordToggleIcon;

public final class DiscountClickListener implements View.OnClickListener {

    /**
     * Chooses the switch branch; target is cast to the class that branch needs.
     */
    public final int type;
    public final Object target;

    public DiscountClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Set to 1 only when the text was masked before the click, so the branch below removes
        // masking; otherwise masking is applied.
        int flag = 0;
        switch (this.type) {
            case 0:
                NewClientFragment newClient = (NewClientFragment) target;
                newClient.requestDiscountLayout.setVisibility(View.VISIBLE);
                return;
            case 1:
                ExistingClientFragment existingClient = (ExistingClientFragment) target;
                existingClient.discountLayout.setVisibility(View.VISIBLE);
                return;

            case 2:
                int i = MaterialDatePicker.INPUT_MODE_CALENDAR;
                ((MaterialDatePicker) target).getSelection();
                throw null;
            case 3:
                ClearTextIcon clearIcon = (ClearTextIcon) target;
                EditText editText = clearIcon.editText;
                // Without a bound edit text there is nothing to clear, and the icon state is left
                // as it is.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // Refreshed after clearing, so the icon matches the now-empty field.
                    clearIcon.refreshState();
                    return;
                }
                return;
            case 4:
                ((ClickableIcon) target).handleClick();
                return;
            default:
                PasswordToggleIcon toggleIcon = (PasswordToggleIcon) target;
                TextView textView = toggleIcon.textView;
                if (textView != null) {
                    // The cursor end is captured before masking is switched and put back
                    // afterwards, so the toggle leaves the caret where the user had it.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = toggleIcon.textView;
                    if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        flag = 1;
                    }
                    if (flag != 0) {
                        toggleIcon.textView.setTransformationMethod(null);
                    } else {
                        toggleIcon.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // getSelectionEnd gives -1 when there is no selection, so only a real position
                    // is restored.
                    if (selectionEnd >= 0) {
                        toggleIcon.textView.setSelection(selectionEnd);
                    }
                    toggleIcon.refreshState();
                    return;
                }
                return;
        }
    }
}
