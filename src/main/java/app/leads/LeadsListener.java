package app.leads;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.qualator.nyumbalink.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Handles the lead list responses and their errors
public final class LeadsListener implements Response.Listener<String>, Response.ErrorListener {
    public final int mode;
    public final NewClientFragment fragment;
    public LeadsListener(NewClientFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

        /**
         * Mode 1, the lead-names request, also hides the lead-name progress bar; every other mode
         * also dismisses the fragment's progress dialog. The toast text is the error's toString().
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            // Handle error
            switch (mode) {
                case 1:
                    if (fragment.getContext() != null) {
                        String message = error.toString();
                        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                    ((ProgressBar) fragment.rootView.findViewById(R.id.progressLoadingleadname)).setVisibility(View.GONE);
                    break;
                default:

                    if (fragment.getContext() != null) {
                        String message = error.toString();
                        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                    fragment.progressDialog.dismiss();
                    break;

            }
        }

    @Override
    public void onResponse(String response) {

        // Both branches call populateLeads, which does its own switch on mode.
        switch (mode) {
            case 0:
                populateLeads(response);
                break;
            default:
                populateLeads(response);
                break;
        }

    }
    /**
     * Mode 0 fills leadNames and the key-to-id map from agent_leads. Any other mode fills
     * leadValues from leads.myleads, with pick first.
     */
    public void populateLeads(String result) {
        switch (mode) {
            default:
                fragment.progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("leads");
                    JSONArray jsonArray = jsonObject1.getJSONArray("myleads");

                    //Fetch Lead Names
                    String pick = jsonObject.getString("pick");
                    // pick is added before the names so it sits at index 0 of the spinner. Nothing
                    // here clears leadValues, so each response appends to its existing contents.
                    fragment.leadValues.add(pick);

                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);


                        String leadName = jsonObject2.getString("in_fname");

                        fragment.leadValues.add(leadName);


                    }

                    try {
                        // The spinner gets an array snapshot, so later additions to leadValues
                        // don't show until this runs again.
                        fragment.spinnerValues = (String[]) fragment.leadValues.toArray(new String[fragment.leadValues.size()]);
                        if (fragment.getContext() != null) {
                            ArrayAdapter<String> spinnerArrayAdapter = new  ArrayAdapter<>(fragment.getContext(), android.R.layout.simple_list_item_1, fragment.spinnerValues);
                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            fragment.selectLeadSpinner.setAdapter(spinnerArrayAdapter);
                        }
                    }catch (NullPointerException e){
                        // ignored
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 0:
                ((ProgressBar) fragment.rootView.findViewById(R.id.progressLoadingleadname)).setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("agent_leads");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                        String leadName = jsonObject2.getString("in_fname");
                        String leadPhone = jsonObject2.getString("in_phone");
                        String leadId = jsonObject2.getString("in_id");

                        // Example: name "A" and phone "123" give the key "A (123)". Two leads with
                        // the same key both appear in the list, but dataMap keeps only the
                        // later id.
                        String key=leadName + " (" + leadPhone + ")";

                        fragment.leadNames.add(key);

                        fragment.dataMap.put(key, leadId);
                    }

                    if (fragment.getContext() != null) {
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(fragment.getContext(), android.R.layout.simple_list_item_1, fragment.leadNames);
                        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        fragment.leadNamesView.setAdapter(spinnerArrayAdapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

}
