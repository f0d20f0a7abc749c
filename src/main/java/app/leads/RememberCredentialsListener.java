/*
 * Checkbox handler for MainActivity: checking the box stores the current email and password fields
 * plus a remember flag in getSecurePrefs() and toasts "Saved", while unchecking it only toasts a
 * prompt and leaves any stored values as they are.
 */
package app.leads;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.qualator.nyumbalink.MainActivity;

public final class RememberCredentialsListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity host;

    public RememberCredentialsListener(MainActivity mainActivity) {
        this.host = mainActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Context applicationContext;
        String str;
        if (compoundButton.isChecked()) {
            SharedPreferences.Editor edit = this.host.getSecurePrefs().edit();
            String email = this.host.emailField.getText().toString();
            edit.putString("email", email);
            edit.putString("password", this.host.passwordField.getText().toString());
            edit.putString("remember", "true");
            // apply() writes the preferences in the background, so the toast does not wait on
            // storage.
            edit.apply();
            applicationContext = this.host.getApplicationContext();
            str = "Saved";
        } else if (compoundButton.isChecked()) {
            return;
        } else {
            applicationContext = this.host.getApplicationContext();
            str = "Enter your credentials";
        }
        Toast.makeText(applicationContext, str, Toast.LENGTH_SHORT).show();
    }
}
