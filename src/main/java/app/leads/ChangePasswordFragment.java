/*
 * Shows a full-screen password change dialog over Agent_Profile. onCreateView finds the three
 * password fields, the response text and two buttons, and onClick either closes the dialog or
 * posts the change through Volley. When the "lockExit" argument is "yes", the close path is
 * locked, and a close click starts MainActivity instead of dismissing. The submit path shows a
 * progress dialog and passes it to two PasswordResponseHandler instances, one as the success
 * listener and one as the error listener.
 */
package app.leads;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import androidx.fragment.app.DialogFragment;
import com.qualator.nyumbalink.Agent_Profile;
import com.qualator.nyumbalink.MainActivity;
import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.ServerUrls;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Timer;

public class ChangePasswordFragment extends DialogFragment implements View.OnClickListener {
    public final String changePasswordUrl = ServerUrls.companyUrl + "changePassword.php";
    public Agent_Profile agentProfile;
    public Bundle arguments;
    /**
     * Holds "no" or "yes". It becomes "yes" only in onCreateView, and onClick reads it to choose
     * between starting MainActivity and dismissing.
     */
    public String lockState = "no";
    public EditText confirmPasswordField;
    public MaterialButton closeButton;
    public EditText currentPasswordField;
    public EditText newPasswordField;
    public TextView responseText;
    public RequestQueue requestQueue;
    public MaterialButton submitButton;
    public Timer timer;

    public ChangePasswordFragment() {
        super();
    }

    @Override  // androidx.fragment.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate and not
        // in onCreateView.
        setStyle(STYLE_NORMAL, R.style.SettingsDialogTheme);

    }

    @Override  // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_dialog, container, false);
        // getArguments() must return a bundle holding a "lockExit" string, because equals is
        // called on that value directly.
        this.arguments = this.getArguments();
        MaterialButton buttonClose = v.findViewById(R.id.fullscreen_dialog_close);
        this.closeButton = buttonClose;
        if(this.arguments.getString("lockExit").equals("yes")) {
            this.lockState = "yes";
            this.closeButton.setText("CHANGE PASSWORD TO PROCEED");
            // The button starts disabled while locked, so the MainActivity path in onClick only
            // runs once the button is enabled again.
            this.closeButton.setEnabled(false);
        }
        EditText newPassword = v.findViewById(R.id.editNewPassword);
        this.newPasswordField = newPassword;

        EditText confirmPassword = v.findViewById(R.id.editConfirmPassword);
        this.confirmPasswordField = confirmPassword;

        EditText currentPassword = v.findViewById(R.id.editCurrentPassword);
        this.currentPasswordField = currentPassword;

        MaterialButton buttonSubmit = v.findViewById(R.id.submit);
        this.submitButton = buttonSubmit;

        TextInputLayout confirmPasswordLayout = v.findViewById(R.id.txtInputLayoutConfirmPassword);
        // Whatever getActivity() returns must be an Agent_Profile, or the cast throws.
        this.agentProfile = (Agent_Profile) this.getActivity();
        TextView response = v.findViewById(R.id.textResponse);
        this.responseText = response;
        // A new request queue is created each time the view is created, and the submit path adds
        // its request to it.
        this.requestQueue = Volley.newRequestQueue(this.getContext());
        // The watcher is attached only after every view field above is assigned.
        this.confirmPasswordField.addTextChangedListener(new InputWatcher(4, this));
        this.closeButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        return v;
    }

    /**
     * Opens the encrypted preferences file "secure_prefs" with a master key from MasterKeys, using
     * AES256_SIV for keys and AES256_GCM for values. Each failure is only printed: a failed key
     * lookup leaves the alias null, and a failed create makes the method return null, so callers
     * must check for null.
     */
    public final SharedPreferences buildCredentials() {
        String keyAlias;
        try {
            keyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
        } catch(GeneralSecurityException | IOException e) {
            e.printStackTrace();
            keyAlias = null;
        }

        SharedPreferences credentials = null;
        try {
            credentials = EncryptedSharedPreferences.create("secure_prefs", keyAlias, this.getContext(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch(GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
        return credentials;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fullscreen_dialog_close) {
                if(this.lockState.equals("yes")) {
                    this.startActivity(new Intent(this.getContext(), MainActivity.class));
                    return;
                }

                this.dismiss();
                return;
        } else if (id == R.id.submit) {
                // Initiate progress dialog
                ProgressDialog dialog = new ProgressDialog(getContext());
                // Both response handlers are given this one dialog instance.
                dialog.setMessage("Generating Password...");
                dialog.show();
                // Hides the previous server reply so it is not shown while the new request runs.
                this.responseText.setVisibility(View.GONE);

                // For response handling
                PasswordResponseHandler listener = new PasswordResponseHandler(this, dialog);
                PasswordResponseHandler errorListener = new PasswordResponseHandler(this, dialog);

                // Instantiate and add request to queue
                StringRequest request = new ApiRequest(this, changePasswordUrl, listener, errorListener, 14);
                // The retry policy is replaced before the request is queued, because the queue takes
                // the request as it is at that moment.
                request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The policy set above gives an initial timeout of 0 ms and keeps Volley's default
                // retry count and backoff multiplier.
                requestQueue.add(request);
        }
    }

}
