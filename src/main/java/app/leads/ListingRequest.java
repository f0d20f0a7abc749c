/*
 * Builds a POST request (method 1) for one listing. The body carries the fragment's listingId,
 * read when Volley asks for params, and each request sends a bearer token read from SecurePrefs.
 * The kind only selects a switch branch, and each branch of both methods builds the same map.
 */
package app.leads;

import android.content.SharedPreferences;

import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

/**
* String request posting the listing id with the bearer token
*/

public final class ListingRequest extends StringRequest {

	public final ListingSpecsFragment fragment;
	public final int kind;
	
	public ListingRequest(ListingSpecsFragment fragment, String url, ListingInfoCallback listener, ListingInfoCallback errorListener, int kind) {
		super(1, url, listener, errorListener);
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final Map<String, String> getParams() {
		switch(kind) {
			case 0:
			default:
				Map<String, String> paramsMap = new HashMap<>();
				paramsMap.put("listing_id", fragment.listingId);
				return paramsMap;
		}
	}
	
	@Override
	public final Map<String, String> getHeaders() {
		switch (kind) {
			case 0:
				Map<String, String> params = new HashMap<String, String>();
				// The token is looked up on every getHeaders call rather than cached, so a newly
				// stored token is used by the next request.
				SharedPreferences prefs = SecurePrefs.open(fragment.getContext());
				String token = prefs.getString("token","");
				params.put("Authorization", "Bearer "+token);
				return params;
			default:
				params = new HashMap<>();
				prefs = SecurePrefs.open(fragment.getContext());
				token = prefs.getString("token","");
				params.put("Authorization", "Bearer "+token);
				return params;
		}

  }
	

}
