package app.textfield;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/** TextInputLayout's password-toggle end icon: its click flips textView's masking, then refreshState. */
public class PasswordToggleIcon {
    public final TextInputLayout layout;
    public final EditText textView;

    public PasswordToggleIcon(TextInputLayout layout) {
        this.layout = layout;
        textView = layout.getEditText();
    }

    public void refreshState() {
        layout.refreshEndIconDrawableState();
    }
}
