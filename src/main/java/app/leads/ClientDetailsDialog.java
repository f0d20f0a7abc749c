/*
 * Inflates the client_details_dialog layout and fills in the house value directly from the
 * arguments bundle. It then creates a RequestQueue and queues two ClientInfoRequest POSTs: client
 * info with mode 1 and payments with mode 0. Each request gets a pair of PaymentInfoHandler
 * objects that share that request's ProgressDialog. The public fields are the state those requests
 * and handlers work with, and arguments must be set before either request is queued.
 */
package app.leads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.SaleProcessActivity;
import com.qualator.nyumbalink.ServerUrls;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Dialog showing the house value, client info and payments. It queues two requests that each have
 * their own progress dialog. Edit Plan opens the unit's payment plan in the sale screen.
 */
public class ClientDetailsDialog extends AppCompatDialogFragment
{

    public TextView houseValueText;
    public ArrayList payments;
    public RecyclerView paymentsRecycler;
    public MultiTypeAdapter paymentsAdapter;
    public TextView totalPaymentText;
    public TextView clientNameText;
    public TextView phoneText;
    public TextView emailText;
    public TextView croText;
    public final String paymentsUrl = ServerUrls.companyUrl + "get_payments.php";
    public final String clientInfoUrl = ServerUrls.companyUrl + "get_client_info.php";
    public int totalPaid = 0;
    public Bundle arguments;
    public String totalPaidText;
    public RequestQueue requestQueue;

    public View dialogView;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());
        dialogView = requireActivity().getLayoutInflater().inflate(R.layout.client_details_dialog, null);
        dialogBuilder.setView(dialogView)
                .setPositiveButton("Back", new NoOpDialogListener(0))
                .setNegativeButton("Edit Plan", (dialog, which) -> startActivity(new Intent(getContext(), SaleProcessActivity.class)
                        .putExtras(arguments).putExtra("edit_payplan", "")));
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.custom_anim);
        dialogView.setAnimation(anim);
        dialogView.startAnimation(anim);
        houseValueText = dialogView.findViewById(R.id.texthousevalueImageDialog);
        totalPaymentText = dialogView.findViewById(R.id.textTotalPayment);
        clientNameText = dialogView.findViewById(R.id.textClientName);
        phoneText = dialogView.findViewById(R.id.textPhone);
        emailText = dialogView.findViewById(R.id.textEmail);
        croText = dialogView.findViewById(R.id.textCRO);
        totalPaidText = "";
        // Every call to onCreateDialog creates a new RequestQueue for this dialog.
        requestQueue = Volley.newRequestQueue(getContext());
        requireActivity().getSharedPreferences("checkbox", Context.MODE_PRIVATE);
        paymentsRecycler = dialogView.findViewById(R.id.recyclerviewpayment);
        paymentsRecycler.setHasFixedSize(true);
        paymentsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        payments = new ArrayList();
        // arguments must be assigned before the requests are queued, because ClientInfoRequest
        // reads unit_id and user_id from this field when Volley builds the request body.
        arguments = getArguments();
        // hs_value must be a whole-number string within int range: a missing value, a decimal or
        // anything larger makes parseInt throw, and missing arguments fail one step earlier. For
        // example, 2500000 is displayed as 2,500,000 by the US number format.
        int houseValueInt = Integer.parseInt(arguments.getString("hs_value"));
        String houseValue = NumberFormat.getNumberInstance(Locale.US).format(houseValueInt);
        houseValueText.setText(houseValue);
        final ProgressDialog clientInfoDialog = new ProgressDialog(getContext());
        // Each progress dialog is shown before its request is queued, so it is already visible
        // when that request's handler runs.
        clientInfoDialog.show();
        // Handler codes 2 and 3 are the client-info response and error listeners, and codes 0 and
        // 1 play the same roles for payments.
        ClientInfoRequest clientInfoRequest = new ClientInfoRequest(this, clientInfoUrl, new PaymentInfoHandler(this, clientInfoDialog, 2), new PaymentInfoHandler(this, clientInfoDialog, 3), 1);
        requestQueue.add(clientInfoRequest);
        final ProgressDialog paymentsDialog = new ProgressDialog(getContext());
        paymentsDialog.setMessage("Loading Payments");
        paymentsDialog.show();
        ClientInfoRequest paymentsRequest = new ClientInfoRequest(this, paymentsUrl, new PaymentInfoHandler(this, paymentsDialog, 0), new PaymentInfoHandler(this, paymentsDialog, 1), 0);
        requestQueue.add(paymentsRequest);
        return dialogBuilder.create();
    }
}
