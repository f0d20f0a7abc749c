/*
 * Acts only in afterTextChanged; kind picks the behaviour and target is cast to what it needs.
 * Kind 2 restarts a timer that later runs SearchDebounceTask; kind 3 regroups the digits; any
 * other kind checks a password confirmation.
 */
package app.leads;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;
import java.util.Timer;

/**
 * The app's text watchers; kind picks the role: 2 debounced lead search (LeadsFragment),
 * 3 thousands separators on a number field (EditText), 4 confirm-password check
 * (ChangePasswordFragment).
 */
public final class InputWatcher implements TextWatcher {
    public final int kind;
    public final Object target;
    /**
     * Each kind 2 change cancels the old timer, so only the last pending search runs; the task
     * runs on the timer's daemon thread, not the UI thread.
     */
    public Timer timer;

    public InputWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Drops the grouping commas that kind 3 adds, e.g. "1,500,000" gives "1500000".
    public static String stripGrouping(String text) {
        return text.replace(",", "");
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 2: {
                // The search runs 600 ms after the last change.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer(true);
                timer.schedule(new SearchDebounceTask(this, s), 600);
                return;
            }
            case 3: {
                EditText field = (EditText) target;
                String raw = stripGrouping(s.toString());
                int dot = raw.indexOf('.');
                String whole = dot < 0 ? raw : raw.substring(0, dot);
                String text;
                try {
                    // 12345.6 gives whole 12345, formatted 12,345 plus tail .6; .5 has no whole
                    // part and stays; a whole part like - or one beyond a long throws, leaving the
                    // field as typed.
                    text = whole.isEmpty() ? raw : String.format(Locale.US, "%,d", Long.parseLong(whole)) + raw.substring(whole.length());
                } catch (NumberFormatException e) {
                    return;
                }
                if (!text.equals(s.toString())) {
                    // Detached during setText, otherwise the rewrite would re-enter
                    // afterTextChanged.
                    field.removeTextChangedListener(this);
                    field.setText(text);
                    field.setSelection(text.length());
                    field.addTextChangedListener(this);
                }
                return;
            }
            default: {
                ChangePasswordFragment fragment = (ChangePasswordFragment) target;
                // Both fields empty counts as a match and enables submit.
                boolean same = s.toString().equals(fragment.newPasswordField.getText().toString());
                fragment.confirmPasswordField.setError(same ? null : "Passwords do not match");
                fragment.submitButton.setEnabled(same);
            }
        }
    }
}
