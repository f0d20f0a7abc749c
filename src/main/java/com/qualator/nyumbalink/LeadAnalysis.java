/*
 * Shows an analysis of one lead: on creation it prepares an empty list, shows a progress dialog,
 * reads lead_id and lead_name from the intent extras and posts leadAnalyse.php through an
 * ApiRequest with code 9. Two LeadAnalysisCallback objects, each built from this activity, fill
 * the request's two callback slots.
 */
package com.qualator.nyumbalink;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import app.leads.ApiRequest;
import app.leads.LeadAnalysisCallback;
import app.leads.LeadAnalysisListener;
import app.leads.MultiTypeAdapter;

public class LeadAnalysis extends AppCompatActivity  implements LeadAnalysisListener {
    public RecyclerView analysisRecycler;
    public RequestQueue requestQueue;
    public ArrayList items;
    public ProgressDialog progressDialog;
    public MultiTypeAdapter adapter;
    public String leadId, leadName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lead_analysis);

        analysisRecycler = findViewById(R.id.recyclerviewleadAnalysis);
        analysisRecycler.setHasFixedSize(true);
        analysisRecycler.setLayoutManager(new LinearLayoutManager(this));
        items = new ArrayList();
        progressDialog = new ProgressDialog(LeadAnalysis.this);
        // Together with setCancelable(true) below, the dialog can be dismissed with the back key
        // but not by touching outside it.
        progressDialog.setCanceledOnTouchOutside(false);

        TextView textDisappear = findViewById(R.id.textEmpty);
        progressDialog.setTitle("Retrieving data");
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);
        progressDialog.show();


        requestQueue = Volley.newRequestQueue(this);

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so the caller must always
        // supply them or this line throws.
        leadId = extras.getString("lead_id");

        leadName = extras.getString("lead_name");

        // leadId and leadName are set before the request is built, since the request receives this
        // activity.
        ApiRequest stringRequest = new ApiRequest(this,ServerUrls.companyUrl + "leadAnalyse.php", new LeadAnalysisCallback(this), new LeadAnalysisCallback(this), 9);

        requestQueue.add(stringRequest);

    }


}
