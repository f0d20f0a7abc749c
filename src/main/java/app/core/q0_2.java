package app.core;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.leads.SubmitRequest;

import com.qualator.nyumbalink.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forgot-password sheet of MainActivity, merged by R8; kind picks the role: 2 the send
 * button, which posts the phone number to reset_password.php, 3 that request's reply, which shows
 * the new password in the sheet.
 */
public final class q0_2 implements View.OnClickListener, b2.q, b2.p_2 {
    public final MainActivity activity;
    public final EditText phoneEdit;
    public final TextView resultText;
    public final LinearLayout resultLayout;
    public final int kind;

    public q0_2(MainActivity activity, EditText phoneEdit, TextView resultText, LinearLayout resultLayout, int kind) {
        this.activity = activity;
        this.phoneEdit = phoneEdit;
        this.resultText = resultText;
        this.resultLayout = resultLayout;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        String phone = phoneEdit.getText().toString().trim();
        if (phone.isEmpty()) {
            phoneEdit.setError("Required");
            return;
        }
        q0_2 reply = new q0_2(activity, phoneEdit, resultText, resultLayout, 3);
        SubmitRequest request = new SubmitRequest(activity, com.bumptech.glide.e_2.c + "reset_password.php", reply, reply, phone, 3);
        request.k = new b2.e_2(0);
        activity.requestQueue.a(request);
    }

    // {"success":bool, "password":String, "message":String}
    @Override
    public final void h(Object response) {
        try {
            JSONObject reply = new JSONObject((String) response);
            resultText.setText(reply.getBoolean("success") ? reply.getString("password") : reply.getString("message"));
            resultLayout.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void c(b2.v_2 error) {
        Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
    }
}
