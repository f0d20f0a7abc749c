package app.textfield;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/** TextInputLayout's clear-text end icon: its click empties editText, then refreshState. */
public class ClearTextIcon {
    public final TextInputLayout layout;
    public final EditText editText;

    public ClearTextIcon(TextInputLayout layout) {
        this.layout = layout;
        editText = layout.getEditText();
    }

    public void refreshState() {
        layout.refreshEndIconDrawableState();
    }
}
