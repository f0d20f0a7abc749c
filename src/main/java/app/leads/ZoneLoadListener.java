/*
 * Handles both outcomes of a zone request made for a CampaignFragment, and each outcome first
 * dismisses the progress dialog. On error it shows one toast per known Volley error type, and only
 * while the fragment still has a context. On success it parses the "zones" array, saves the
 * "projects" object as a string on the fragment, adds zones whose names are not yet listed, and
 * installs a new adapter over the combined list.
 */
package app.leads;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZoneLoadListener implements Response.ErrorListener, Response.Listener<String> {

        public final CampaignFragment owner;
        public final ProgressDialog dialog;

        public ZoneLoadListener(CampaignFragment fragment, ProgressDialog progressDialog){
            owner = fragment;
            dialog = progressDialog;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            dialog.dismiss();
            if (owner.getContext() != null) {
                // NoConnectionError is a NetworkError subclass in Volley, so checking it before
                // NetworkError makes it show "No Network!" and not "Network Error!"; other error
                // types show no toast.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(owner.getContext(), "No Network!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(owner.getContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(owner.getContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(owner.getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(owner.getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onResponse(String reply) {

            dialog.dismiss();
            try {
                JSONObject response = new JSONObject(reply);
                JSONArray projects = response.getJSONArray("zones");
                // A missing "projects" object throws JSONException, which skips everything below,
                // so no adapter is set.
                owner.response = String.valueOf(response.getJSONObject("projects"));
                // With no zones, showZones runs and the loop does nothing, but the adapter is
                // still rebuilt from whatever listingZones already holds.
                if(projects.length()<1) {
                    CampaignFragment.showZones(owner);
                }
                for (int i=0;i<projects.length();i++) {
                    JSONObject project = projects.getJSONObject(i);
                    String zoneName = project.getString("li_zonename");
                    String pnumber = project.getString("project_no");
                    String units = project.getString("total_units");
                    // Names already present are skipped, so the stored index is the position in
                    // this reply; e.g. zones A, B, A on an empty list add A as "1" and B as "2",
                    // and the second A is dropped.
                    if (owner.listingZones.stream().noneMatch(zone -> ((StringQuad) zone).first.equals(zoneName))) {
                        owner.listingZones.add(new StringQuad(zoneName,String.valueOf(i+1),pnumber,units));
                    }
                }
                // LinkedHashSet keeps first-seen order while removing entries that StringQuad's
                // equals and hashCode treat as equal.
                LinkedHashSet<StringQuad> set = new LinkedHashSet<>(owner.listingZones);
                ArrayList<StringQuad> noDupZones = new ArrayList<>(set);
                owner.listingZoneAdapter = new MultiTypeAdapter(owner.getContext(), noDupZones,9);
                owner.listingZoneList.setAdapter(owner.listingZoneAdapter);
                // extra is linked to the fragment only when there is at least one zone to show.
                if(!noDupZones.isEmpty()) {
                    owner.listingZoneAdapter.extra = owner;
                }
            } catch (JSONException e) {
                // Parse failures are only printed; the dialog is already dismissed and the list
                // keeps its previous adapter.
                e.printStackTrace();
            }
        }

    }
