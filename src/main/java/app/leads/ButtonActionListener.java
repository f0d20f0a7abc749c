package app.leads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.ServerUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's button listeners; kind picks the role: 2 the commission dialog's
 * withdraw button, which posts the typed amount to withdraw_commission.php, 3 that request's
 * reply, which shows the server's message and closes the dialog when it accepts, 6 opens the
 * listing's position in a map app (ListingInfoCallback).
 */
public final class ButtonActionListener implements View.OnClickListener, Response.Listener<String>, Response.ErrorListener {
    public final int kind;
    public final Object owner;

    public ButtonActionListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                CommissionDialogFragment dialog = (CommissionDialogFragment) owner;
                String amount = ((EditText) dialog.dialogView.findViewById(R.id.editwithdrawCommissionDialog)).getText().toString().trim();
                ButtonActionListener reply = new ButtonActionListener(3, dialog);
                dialog.requestQueue.add(new SubmitRequest(dialog, ServerUrls.companyUrl + "withdraw_commission.php", reply, reply, amount, 4));
                return;
            }
            default: {
                // latitude, longitude and title of the listing, e.g. geo:-1.28,36.82?q=-1.28,36.82(Title)
                ListingSpecsFragment fragment = ((ListingInfoCallback) owner).target;
                String point = fragment.latitude + "," + fragment.longitude;
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point + "(" + fragment.title + ")")));
            }
        }
    }

    // {"success":boolean,"message":String}; the dialog's view keeps its context after a Back.
    @Override
    public final void onResponse(String response) {
        CommissionDialogFragment dialog = (CommissionDialogFragment) owner;
        try {
            JSONObject reply = new JSONObject(response);
            Toast.makeText(dialog.dialogView.getContext(), reply.getString("message"), Toast.LENGTH_SHORT).show();
            if (reply.getBoolean("success")) dialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(((CommissionDialogFragment) owner).dialogView.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
    }
}
