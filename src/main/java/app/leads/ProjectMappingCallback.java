/*
 * Reads a project-mapping JSON reply into a ProjectMappingFragment. It fills the floor spinner
 * with floor names, bumps per-state unit counters, and lists the units on the floor currently
 * shown. Both outcomes dismiss the progress dialog, and errors toast the raw error text. The
 * counters, filteredSales and listings live on the fragment and are added to, not reset, here. The
 * label texts therefore show the fragment's running totals.
 */
package app.leads;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProjectMappingCallback implements Response.Listener<String>, Response.ErrorListener {
    public final int mode;
    public final ProjectMappingFragment owner;

    public ProjectMappingCallback(ProjectMappingFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Both branches do the same thing: toast the error text, then dismiss the dialog.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (this.mode) {
            case 1: {
                Toast.makeText(this.owner.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                this.owner.progressDialog.dismiss();
                return;
            }
            default: {
                Toast.makeText(this.owner.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                this.owner.progressDialog.dismiss();
            }
        }
    }

    @Override
    public final void onResponse(String response) {
        this.owner.progressDialog.dismiss();
        try {
            JSONObject jsonRes = new JSONObject(response);
            String message = jsonRes.getString("message");
            // Any message other than exactly "Exists" shows the in-progress toast; parsing
            // continues either way.
            if (!message.equals("Exists")) {
                Toast.makeText(this.owner.getContext(), "Project Mapping In Progress", Toast.LENGTH_SHORT).show();
            }
            JSONObject floorsObject = jsonRes.getJSONObject("Floors");
            this.owner.jsonSales = jsonRes.getJSONArray("floor names");
            int i = 0;
            while (i < this.owner.jsonSales.length()) {
                this.owner.filteredSales.add(this.owner.jsonSales.getString(i));
                ++i;
            }
            // A NullPointerException while building the floor spinner is swallowed, so the unit
            // counts and rows are still filled.
            try {
                ProjectMappingFragment salesFragment = this.owner;
                ArrayList arrayList = salesFragment.filteredSales;
                // The accumulated names are copied into floorNames, the array the spinner adapter
                // is built on.
                String[] stringArray = (String[]) arrayList.toArray(new String[arrayList.size()]);
                salesFragment.floorNames = stringArray;
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this.owner.getContext(), android.R.layout.simple_list_item_1, this.owner.floorNames);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.owner.floorSpinner.setAdapter(arrayAdapter);
            }
            catch (NullPointerException e) {
                // empty catch block
            }
            JSONArray salesArray = floorsObject.getJSONArray("Units");
            int j = 0;
            while (j < salesArray.length()) {
                JSONObject salesObject = salesArray.getJSONObject(j);
                String state = salesObject.getString("hs_state");
                String unitName = salesObject.getString("hs_name");
                salesObject.getString("image_url");
                String buId = salesObject.getString("hs_id");
                String buValue = salesObject.getString("hs_value");
                String clientName = salesObject.getString("client_name");
                String propertyType = salesObject.getString("hs_type");
                // State codes map to counters: "1" available, "2" and "3" sold, "4" bookings, "5"
                // and "8" blocked, "6" pending. Any other code is counted nowhere.
                if (state.equals("1")) {
                    this.owner.availableCount = this.owner.availableCount + 1;
                } else if (!state.equals("2")) {
                    if (state.equals("3")) {
                        this.owner.soldCount = this.owner.soldCount + 1;
                    } else if (state.equals("4")) {
                        this.owner.bookingsCount = this.owner.bookingsCount + 1;
                    } else if (state.equals("5")) {
                        this.owner.blockedCount = this.owner.blockedCount + 1;
                    } else if (!state.equals("8")) {
                        if (state.equals("6")) {
                            this.owner.pendingCount = this.owner.pendingCount + 1;
                        }
                    } else {
                        this.owner.blockedCount = this.owner.blockedCount + 1;
                    }
                } else {
                    this.owner.soldCount = this.owner.soldCount + 1;
                }
                JSONObject salesObject2 = salesObject;
                int i2 = j;
                String level = salesObject2.getString("level");
                // Counters cover every unit, but only units whose level equals floorNameText's
                // current text become rows. For example, an "8" unit on another floor raises
                // blockedCount without appearing in the list.
                if (level.equals(this.owner.floorNameText.getText().toString())) {
                    SaleItem saleItem = new SaleItem(state, unitName, buId, buValue, clientName, propertyType);
                    this.owner.listings.add(saleItem);
                }
                j = i2 + 1;
            }
            // Attached and notified after the loop, so every row added above is shown.
            this.owner.salesRecycler.setAdapter(this.owner.salesAdapter);
            this.owner.salesAdapter.notifyDataSetChanged();
            // extra is only set when at least one row has been added.
            if (!this.owner.listings.isEmpty()) {
                this.owner.salesAdapter.extra = this.owner;
            }
            // Labels read like "3 SOLD" and are built from the counter values after this reply.
            this.owner.availableText.setText(this.owner.availableCount + " AVAILABLE");
            this.owner.soldText.setText(this.owner.soldCount + " SOLD");
            this.owner.blockedText.setText(this.owner.blockedCount + " BLOCKED");
            this.owner.bookingsText.setText(this.owner.bookingsCount + " BOOKINGS");
            this.owner.pendingText.setText(this.owner.pendingCount + " PENDING");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
