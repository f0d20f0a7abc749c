/*
 * Drives the login screen: onCreate binds the fields, creates the shared Volley queue, requests
 * storage and call permissions, starts a session check and prefills email and password from
 * encrypted preferences. onStart registers a download-complete receiver and a connectivity
 * receiver, and onStop unregisters both after queueing a session-removal request, so the two
 * methods must stay paired. handleConnectionState switches the screen between online and offline
 * modes. Many helper objects receive this activity together with a numeric code, and they share
 * its public fields such as requestQueue, sessionActive, pendingUrl and localImages.
 */
package com.qualator.nyumbalink;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.leads.AppClickListener;
import app.leads.AuthenticatedRequest;
import app.leads.ConfigHandler;
import app.leads.ConnectivityReceiver;
import app.leads.ContactActionClickListener;
import app.leads.ConnectivityListener;
import app.leads.MainResponseListener;
import app.leads.ProgressResponseHandler;
import app.leads.RememberCredentialsListener;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;


import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import app.core.EventReceiver;
import app.core.PasswordResetListener;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;


public class MainActivity extends AppCompatActivity implements ConnectivityListener {

    public EditText passwordField, emailField;
    public ProgressDialog progressDialog;
    public TextView noNetworkText;
    public RequestQueue requestQueue;
    public static final int DEFAULT_VALUE = 0;
    public String tempValue;
    public ArrayList itemList;

    public LinearLayout mainLayout;
    /**
     * Field initializers run when the object is built, before onCreate, so these helpers receive
     * the activity before any view or the request queue exists.
     */
    public final ConfigHandler configHandler = new ConfigHandler(MainActivity.this,1);
    public final EventReceiver downloadReceiver = new EventReceiver(6, MainActivity.this);
    public final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    public Button loginButton;
    public String pendingUrl, pendingValue;
    /**
     * Within this class only index 1 is written, in the online branch of handleConnectionState.
     */
    public final String[] localImages = new String[5];
    public final String appVersion = "1";
    public String loginUrl, openChangePassword, agentId, contactsJson;
    /**
     * Reset to "no" on every onResume.
     */
    public String resumeState = "no";
    // Server configuration address; the start and the tests set -Dnyumbalink.baseUrl=... to point elsewhere.
    public final String baseUrl = System.getProperty("nyumbalink.baseUrl", "https://apps.portal.example/index.php");
    /**
     * Starts false; while it stays false, each switch to online calls verifySession again.
     */
    public Boolean sessionActive = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            // Request code 211 marks storage requests; onRequestPermissionsResult below takes no
            // action for it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 211);
        }
        passwordField = findViewById(R.id.editPassword);
        emailField = findViewById(R.id.editEmailLogin);
        loginButton = findViewById(R.id.btnLogin);
        TextView registerText = findViewById(R.id.textReg);
        // The queue must exist before verifySession at the end of onCreate, because that method
        // adds a request to it.
        requestQueue = Volley.newRequestQueue(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        itemList = new ArrayList();

        mainLayout = findViewById(R.id.relaMain);
        noNetworkText = findViewById(R.id.no_networkmain);

        // Static hand-off so the connectivity receiver can reach the current screen; each new
        // instance overwrites it with itself.
        ConnectivityReceiver.mainActivity = this;

        // Code 911 is the call-permission code that onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 911);

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 211);

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 211);
        }

        // Runs before the fields are prefilled, so the session check is already queued while
        // stored credentials load.
        verifySession();
        try {
            // Loads the Android keystore; any failure is only printed and onCreate carries on.
            KeyStore.getInstance("AndroidKeyStore").load(null);
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
            e.printStackTrace();
        }

        CheckBox rememberCheckBox = findViewById(R.id.checkBoxRemember);
        // The checkbox listener receives the whole activity, so it can reach the public fields
        // above.
        rememberCheckBox.setOnCheckedChangeListener(new RememberCredentialsListener(this));

        //Set initial Fields value
        emailField.setText(getSecurePrefs().getString("email", ""));
        // Each getSecurePrefs call opens the encrypted store anew; if it returns null, these
        // getString calls throw NullPointerException.
        passwordField.setText(getSecurePrefs().getString("password", ""));
    }

    /**
     * Built at construction like the other field helpers, even though it is declared after
     * onCreate.
     */
    public final ConfigHandler passwordResetHandler = new ConfigHandler(MainActivity.this,0);

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 911 is examined; results for 211 pass through with no action beyond the super
        // calls.
        if (requestCode == 911){
            if (grantResults.length > 0) {
                int callPermissionResult = grantResults[0];
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumeState = "no";

    }

    @Override
    public final void onStart() {
        super.onStart();
        IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The three-argument registerReceiver overload with an export flag is used from API
            // 26; older devices take the two-argument form.
            registerReceiver(downloadReceiver, downloadFilter, Context.RECEIVER_EXPORTED);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(downloadReceiver, downloadFilter, Context.RECEIVER_EXPORTED);
            }else{
                registerReceiver(downloadReceiver, downloadFilter);
            }
        }
        //Network status receiver
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity changes are delivered to connectivityReceiver, which reaches this activity
        // through the static field set in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(connectivityReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(connectivityReceiver, intentFilter);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Each stop, including going to the background, queues a removeSession call with codes 0
        // and 1 for its success and error listeners.
        AuthenticatedRequest authenticatedRequest = new AuthenticatedRequest(this, ServerUrls.picassoUrl + "/apps/agents/removeSession.php", new MainResponseListener(this, 0), new MainResponseListener(this, 1),0);
        // The policy is built with timeout argument 0 and Volley's default retry count and backoff
        // multiplier.
        authenticatedRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(authenticatedRequest);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so these two calls rely on onStart having registered both.
        MainActivity.this.unregisterReceiver(downloadReceiver);
        MainActivity.this.unregisterReceiver(connectivityReceiver);
    }

    public final void verifySession() {
        // The dialog is local, so only the handler passed below holds it after this method
        // returns.
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.show();

        // The same ProgressResponseHandler type, each holding the dialog, serves success and
        // error, so either outcome can act on it; the final argument is 2.
        AuthenticatedRequest authenticatedRequest = new AuthenticatedRequest(this, baseUrl, new ProgressResponseHandler(this, progress), new ProgressResponseHandler(this, progress),2);
        requestQueue.add(authenticatedRequest);
    }

    /**
     * Fetches or creates the AES256-GCM master key, then opens the encrypted "secure_prefs" file
     * with it; each failure is only printed, and the method returns null if
     * EncryptedSharedPreferences.create throws.
     */
    public final SharedPreferences getSecurePrefs(){
        String masterKeyAlias = null;
        try {
            masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }

        SharedPreferences sharedPreferences = null;
        try {
            sharedPreferences = EncryptedSharedPreferences.create(
                    "secure_prefs", masterKeyAlias, MainActivity.this,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
        }
        return sharedPreferences;

    }

    /**
     * Any string other than "false" counts as online, e.g. "true" or ""; a null state throws
     * NullPointerException at equals.
     */
    public final void handleConnectionState(String state){
        if (!state.equals("false")){
            noNetworkText.setVisibility(View.GONE);
            // Repeats the session check on reconnect only while no session is marked active.
            if (!sessionActive)
                verifySession();
            Toast.makeText(getApplicationContext(), "Online", Toast.LENGTH_SHORT).show();

            // Method 0 is a GET; the image list reply and its error go to listener codes 5 and 6.
            StringRequest getImagesUrl = new StringRequest(0, ServerUrls.companyUrl + "mainImages.php", new MainResponseListener(this, 5), new MainResponseListener(this, 6));
            getImagesUrl.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(getImagesUrl);

            //Check App Version
            AuthenticatedRequest versionUpdate = new AuthenticatedRequest(this, ServerUrls.companyUrl + "check_app_version.php", new MainResponseListener(this, 3), new MainResponseListener(this, 4), 1);
                requestQueue.add(versionUpdate);

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                sharedPreferences.getString("mainImages", "");
                // Online mode gives the login button action 2; the offline branch swaps in action
                // 3, so the button's behaviour follows the last reported state.
                loginButton.setOnClickListener(new ContactActionClickListener(this, 2));

            // Copies whatever pendingUrl holds right now, which is null until other code sets it.
            localImages[1] = pendingUrl;
            }
            else {
                loginButton.setOnClickListener(new ContactActionClickListener(this, 3));
                noNetworkText.setVisibility(View.VISIBLE);
                Snackbar.make(mainLayout, "No internet connection", Snackbar.LENGTH_LONG).show();
            }
    }

    /**
     * Shows the contact support options.
     */
    public void showContactSupportDialog(View view) {
        // Takes a View, which matches the onClick handler signature; the argument itself is not
        // read.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
                MainActivity.this, R.style.BottomSheetDialogTheme);

        // Inflated with a null parent because the bottom sheet, not a view group, becomes its
        // container.
        View bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.contact_bottomsheet, null);
        //Close Button
        bottomSheetView.findViewById(R.id.btnContactDismiss).setOnClickListener(new AppClickListener(
                MainActivity.this,13,bottomSheetDialog));
        bottomSheetView.findViewById(R.id.imgCallSupport).setOnClickListener(new ContactActionClickListener(this,0));//Call Support
        bottomSheetView.findViewById(R.id.imgEmailSupport).setOnClickListener(new ContactActionClickListener(this,1));//Email Support
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    public void showForgotPasswordDialog(View view) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
                MainActivity.this,R.style.BottomSheetDialogTheme);
        View bottomSheetView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.reset_password, null);

        TextView resetTextSuccess = bottomSheetView.findViewById(R.id.textNewPassword);
        EditText phoneNumber = bottomSheetView.findViewById(R.id.phone_ResetPassword);
        LinearLayout layoutResult = bottomSheetView.findViewById(R.id.layoutNewPass);

        // The listener receives the phone input and both result views, so it can read the number
        // and fill in the outcome inside this sheet; 2 is its code.
        bottomSheetView.findViewById(R.id.button_send_ResetPassword).setOnClickListener(new PasswordResetListener(
                MainActivity.this, phoneNumber,resetTextSuccess,layoutResult,2));

        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

}
