/*
 * Fills the spinners of a NewLeadDialog from Volley JSON replies and reports request failures as
 * toasts. Each instance is bound to one mode. onResponse sends every mode to populateSpinners,
 * which picks the JSON array to read, the host list to append to and the spinner to feed.
 * onErrorResponse decides whether a toast is shown and what it says. Host lists are appended to
 * and never cleared here, so repeating a request for the same mode adds its names again. Most
 * branches skip adapter setup when host.getContext() returns null.
 */
package app.leads;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance acts as both the success and the error listener of a single request, so its mode
 * must match that request.
 */
public final class FilterSpinnerCallback implements Response.Listener<String>, Response.ErrorListener {
    /**
     * Picks the branch in both handlers. populateSpinners treats any value other than 0, 2 and 5
     * as the lifecycle request.
     */
    public final int mode;
    /**
     * Dialog whose public lists, spinners, progress bars and layouts the callbacks update
     * directly.
     */
    public final NewLeadDialog host;

    public FilterSpinnerCallback(NewLeadDialog host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    /**
     * Each branch parses the body as an object holding one array. It copies a string field from
     * every element into a host list, then wraps that list in a simple ArrayAdapter for one
     * spinner. A JSONException stops the loop partway, keeps the names collected so far and is
     * only printed.
     */
    public final void populateSpinners(String response) {
        int i = 0;
        switch (mode) {
            case 0: {
                // The progress bar is hidden before parsing, so it goes away even when the body is
                // malformed.
                host.loadingBar.setVisibility(View.GONE);
                try {
                    // The raw campaign array is kept on the host alongside the names extracted
                    // from it.
                    host.responseArray = new JSONObject(response).getJSONArray("agent_campaigns");
                    while (i < host.responseArray.length()) {
                        JSONObject c = host.responseArray.getJSONObject(i);
                        String name = c.getString("camp_name");
                        host.campaignList.add(name);
                        ++i;
                    }
                    // Unlike the other branches, this one builds the adapter without checking
                    // host.getContext().
                    ArrayAdapter array = new ArrayAdapter(host.getContext(), android.R.layout.simple_list_item_1, host.campaignList);
                    array.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    host.campaignSpinner.setAdapter(array);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 2: {
                try {
                    // The "type" array feeds listingTypeList, which backs projectSpinner.
                    JSONArray array2 = new JSONObject(response).getJSONArray("type");
                    while (i < array2.length()) {
                        JSONObject c2 = array2.getJSONObject(i);
                        String type = c2.getString("type_name");
                        host.listingTypeList.add(type);
                        ++i;
                    }
                    // Names are collected even when `host.getContext()` is null; only the adapter step is
                    // skipped.
                    if (host.getContext() != null) {
                        ArrayAdapter array3 = new ArrayAdapter(host.getContext(), android.R.layout.simple_list_item_1, host.listingTypeList);
                        array3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        host.projectSpinner.setAdapter(array3);
                    }
                    return;
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    return;
                }
            }
            case 5: {
                // As in mode 0, the names progress bar is hidden before parsing, whatever the
                // outcome.
                host.loadingNamesBar.setVisibility(View.GONE);
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray forwardNamesArray = json.getJSONArray("users_names");
                    // The input layout is only made visible when at least one name arrives; an
                    // empty array leaves its visibility unchanged.
                    if (forwardNamesArray.length() > 0) {
                        host.forwardInputLayout.setVisibility(View.VISIBLE);
                    }
                    while (i < forwardNamesArray.length()) {
                        JSONObject c3 = forwardNamesArray.getJSONObject(i);
                        String name2 = c3.getString("user_fname");
                        String id = c3.getString("user_id");
                        String number = c3.getString("user_mobile");
                        // The label joins name and mobile, e.g. "Jo" and "0700" give "Jo (0700)".
                        // That label is the key used to look the user_id back up.
                        String list_name = name2 + " " + "(" + number + ")";
                        host.forwardNameList.add(list_name);
                        // Two users with the same name and mobile give two identical list rows but
                        // a single map key, which holds the later user_id.
                        host.forwardNameMap.put(list_name, id);
                        ++i;
                    }
                    // With no context the names stay collected but no adapter is installed.
                    if (host.getContext() == null) return;
                    ArrayAdapter array4 = new ArrayAdapter(host.getContext(), android.R.layout.simple_list_item_1, host.forwardNameList);
                    array4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    host.forwardLeadSpinner.setAdapter(array4);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
            default: {
                try {
                    // Every mode other than 0, 2 and 5 lands here and reads the "cycle" array into
                    // lifecycleNames.
                    JSONArray array5 = new JSONObject(response).getJSONArray("cycle");
                    while (i < array5.length()) {
                        JSONObject c4 = array5.getJSONObject(i);
                        String name3 = c4.getString("cycle_name");
                        host.lifecycleNames.add(name3);
                        ++i;
                    }
                    if (host.getContext() == null) return;
                    ArrayAdapter array6 = new ArrayAdapter(host.getContext(), android.R.layout.simple_list_item_1, host.lifecycleNames);
                    array6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    host.lifecycleSpinner.setAdapter(array6);
                    return;
                } catch (JSONException e3) {
                    e3.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * All four cases call populateSpinners, which repeats the same mode switch itself.
     */
    @Override
    public final void onResponse(String response) {
        switch (mode) {
            case 0: {
                this.populateSpinners(response);
                return;
            }
            case 2: {
                this.populateSpinners(response);
                return;
            }
            case 5: {
                this.populateSpinners(response);
                return;
            }
            default:
                this.populateSpinners(response);
        }
    }

    /**
     * Modes 3 and 4 toast only when host.getContext() is non-null. Mode 6 shows the raw error
     * text. Mode 1 and unlisted modes toast without that check.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        switch (mode) {
            case 1: {
                // `TimeoutError` and `NoConnectionError` both give the same "No Network!" text.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(host.getContext(), "No Network!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (error instanceof AuthFailureError) {
                    Toast.makeText(host.getContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (error instanceof ServerError) {
                    Toast.makeText(host.getContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // NoConnectionError extends Volley's NetworkError, so this test must stay after
                // the first one or offline errors would read "Network Error!".
                if (error instanceof NetworkError) {
                    Toast.makeText(host.getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (error instanceof ParseError) {
                    Toast.makeText(host.getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Error types matching none of the checks show nothing.
                return;
            }
            case 3: {
                // Same classification as mode 1, but only while host.getContext() is non-null.
                if (host.getContext() != null) {
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(host.getContext(), "No Network!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (error instanceof AuthFailureError) {
                        Toast.makeText(host.getContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (error instanceof ServerError) {
                        Toast.makeText(host.getContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (error instanceof NetworkError) {
                        Toast.makeText(host.getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (error instanceof ParseError) {
                        Toast.makeText(host.getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
                return;
            }
            case 4: {
                if (host.getContext() != null) {
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(host.getContext(), "No Network!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (error instanceof AuthFailureError) {
                        Toast.makeText(host.getContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (error instanceof ServerError) {
                        Toast.makeText(host.getContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (error instanceof NetworkError) {
                        Toast.makeText(host.getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (error instanceof ParseError) {
                        Toast.makeText(host.getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                }
                return;
            }
            case 6: {
                if (host.getContext() != null) {
                    // Mode 6 skips classification and shows the error's toString text.
                    Toast.makeText(host.getContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            default: {
                // Unlisted modes classify exactly as mode 1 and end silently for unmatched types.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(host.getContext(), "No Network!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (error instanceof AuthFailureError) {
                    Toast.makeText(host.getContext(), "Authentication Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (error instanceof ServerError) {
                    Toast.makeText(host.getContext(), "Server Side Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (error instanceof NetworkError) {
                    Toast.makeText(host.getContext(), "Network Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (error instanceof ParseError) {
                    Toast.makeText(host.getContext(), "Parse Error!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }
}
