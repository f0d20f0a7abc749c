package app.leads;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClientsResponseListener implements Response.Listener<String>, Response.ErrorListener {
    public final ClientsFragment fragment;
    public ClientsResponseListener(@NonNull ClientsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String clientsJson) {

        // The list is emptied before parsing. If the JSON is malformed, the exception is only
        // logged and the adapter is notified of the rows parsed so far.
        fragment.clients.clear();
        try {
            JSONObject jsonObject = new JSONObject(clientsJson);
            jsonObject = jsonObject.getJSONObject("clients");
            JSONArray clientsList = jsonObject.getJSONArray("Myclients");
            JSONObject clientObject;
            for (int i = 0; i < clientsList.length(); i++) {
                clientObject = clientsList.getJSONObject(i);
                String clientName = clientObject.getString("client_name");
                String clientSpecs = clientObject.getString("unit_name");
                String clientState = clientObject.getString("state_no");
                String clientBalance = clientObject.getString("unit_state");
                String clientId = clientObject.getString("client_id");
                // The numbering is a 1-based display string: index 0 becomes "1".
                fragment.clients.add(new app.leads.ClientItem(clientId, String.valueOf(i + 1), clientName, clientSpecs, clientState, clientBalance));

            }
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.adapter.notifyDataSetChanged();
            // The listener is set after the first notify, so it is in place before any row can be
            // tapped.
            fragment.adapter.extra = fragment;

        } catch (JSONException e) {
            e.printStackTrace();
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The raw error text is shown to the user as it is, while getContext() is non-null.
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
