/*
 * Handles the success and error callbacks of client requests made for an existing-client picker,
 * with mode deciding what a success does. Mode 0 marks the client step done on the sale process
 * screen, returns result code 2 to its caller and stores the picked names. Other modes parse the
 * agent's client list and feed it to the picker's autocomplete field. In every mode an error only
 * shows a toast with the error text.
 */
package app.leads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.qualator.nyumbalink.R;
import com.qualator.nyumbalink.SaleProcessActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClientResponseListener implements Response.Listener<String>, Response.ErrorListener {
    public final ExistingClientFragment owner;


    public ClientResponseListener(ExistingClientFragment owner,int mode) {
        this.mode = mode;
        this.owner = owner;

    }

    public final int mode;

    /**
     * The error text is shown only while getContext() is non-null; otherwise the error is dropped.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {

        switch (mode){

            case 1:{

                if (owner.getContext() != null) {
                    Toast.makeText(owner.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            }

            default:{

                if (owner.getContext() != null) {
                    Toast.makeText(owner.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            }

        }






    }

    @Override
    public final void onResponse(String response) {
        switch (mode){

            case 0:{

                handleResponse(response);
                break;
            }

            default:{

                handleResponse(response);
                break;
            }

        }



    }

    public final void handleResponse(String response){

        switch (mode){

            case 0:{

                // The owner's listener must be the SaleProcessActivity. The response text is not
                // parsed in this mode.
                SaleProcessActivity salesActivity = (SaleProcessActivity) owner.listener;
                PaymentPlanFragment infoFragment =  salesActivity.paymentPlanFragment;
                infoFragment.clientDebugText.setText("set");
                infoFragment.clientDebugText.setVisibility(View.GONE);
                // The activity that started the sale process receives result code 2 with an empty
                // Intent when the sale process screen finishes.
                salesActivity.setResult(2,new Intent());

                SharedPreferences.Editor editor = owner.getActivity().getSharedPreferences("client_info",Context.MODE_PRIVATE).edit();
                editor.putString("client_name",owner.nameList.toString());
                // commit writes synchronously on this thread. The stored value is the toString
                // form of nameList, not a parsed list.
                editor.commit();


                break;
            }

            default:{

                // The progress bar is hidden before parsing, so it also goes away when the JSON is
                // malformed.
                ProgressBar progressBar= (ProgressBar) owner.rootView.findViewById(R.id.progressLoading);
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dataArray = jsonObject.getJSONArray("agent_clients");


                    for(int i = 0; i < dataArray.length() ; i++) {
                        JSONObject dataobj = dataArray.getJSONObject(i);

                        String client_name = dataobj.getString("client_name");
                        String client_phone = dataobj.getString("client_phone");
                        String client_id = dataobj.getString("client_id");
                        // Builds the label shown in the dropdown; name X and phone 123 give X
                        // (123), and clientMap maps that label back to the id. Two clients with
                        // the same label keep the later id in the map but appear twice in the
                        // list.
                        String client_fullname = client_name + " (" + client_phone + ")";

                        owner.clientMap.put(client_fullname, client_id);
                        // Entries are appended and nothing here clears clientList or clientMap, so
                        // a second load adds the same labels again.
                        owner.clientList.add(client_fullname);
                    }

                    if(owner.getContext() != null){

                        // The adapter is attached only while getContext() is non-null. CommaTokenizer lets
                        // the field hold several comma-separated clients.
                        ArrayAdapter adapter = new ArrayAdapter(owner.getContext(),
                                android.R.layout.simple_list_item_1, owner.clientList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        owner.clientsInput.setAdapter(adapter);
                        owner.clientsInput.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());


                    }


                } catch (JSONException e) {
                    // A missing key or bad JSON stops the loop; rows added before the failure
                    // stay, and the adapter is not attached.
                    e.printStackTrace();
                }
                break;
            }

        }



    }
}
