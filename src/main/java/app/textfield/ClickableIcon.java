/*
 * Opens or closes the layout's dropdown on each icon click, reading whether the popup is showing
 * at click time.
 */
package app.textfield;

import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

/** TextInputLayout's dropdown-menu end icon: its click opens or closes the dropdown. */
public class ClickableIcon {
    public final TextInputLayout layout;

    public ClickableIcon(TextInputLayout layout) {
        this.layout = layout;
    }

    public void handleClick() {
        // The cast needs an AutoCompleteTextView inside the layout; any other edit text throws
        // ClassCastException.
        AutoCompleteTextView view = (AutoCompleteTextView) layout.getEditText();
        if (view.isPopupShowing()) {
            view.dismissDropDown();
        } else {
            view.showDropDown();
        }
    }
}
