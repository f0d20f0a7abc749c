/*
 * Receives the listing-information reply for a ListingSpecsFragment. It fills the fragment's text
 * views, map coordinates and title from the "info" object. Every response goes through
 * parseListingInfo whatever the kind. The kind only decides whether parsing runs or throws, and
 * whether errors throw or become a toast chosen by Volley error type.
 */
package app.leads;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

//Callback for the listing information response and its errors
public final class ListingInfoCallback implements Response.Listener<String>, Response.ErrorListener {
  public final ListingSpecsFragment target;
  /**
   * Kind 0 selects the throwing branch in parseListingInfo and kind 1 the one in onErrorResponse.
   * Other values both parse responses and toast errors.
   */
  public final int kind;

  public ListingInfoCallback(ListingSpecsFragment target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onResponse(String response) {
    switch (kind) {
      case 0:
      default:
        parseListingInfo(response);
        break;
    }
  }

  //Displays information to the <code>TextView</code>'s
  public final void parseListingInfo(String response) {
    // Responses are not handled for kind 0
    if (kind == 0) {
      throw new NullPointerException();
    }
    try {
      JSONObject parentObject = new JSONObject(response);
      JSONObject info = parentObject.getJSONObject("info");
      // All ten fields are read before any view is set, so a missing key here leaves every view
      // untouched.
      String countryCode = info.getString("li_countrycode");
      String listingFor = info.getString("li_for");
      String category = info.getString("li_category");
      String type = info.getString("li_type");
      String units = info.getString("li_units");
      String landTitle = info.getString("li_landtitle");
      String town = info.getString("li_town");
      String county = info.getString("li_county");
      String owner = info.getString("li_owner");
      String website = info.getString("li_website");

      // The website string is rendered as HTML and given a link movement method so its links
      // respond to taps.
      target.websiteText.setText(Html.fromHtml(website));
      target.websiteText.setMovementMethod(LinkMovementMethod.getInstance());
      target.addressText.setText(owner);
      target.unitTypeText.setText(units);
      target.landTitleText.setText(landTitle);  
      target.townText.setText(town);
      target.countyText.setText(county);
      target.countryText.setText(countryCode);
      target.propertyText.setText(listingFor);
      target.categoryText.setText(category);
      target.propertyTypeText.setText(type);
      // These are read after the views are filled. A missing key here stops the remaining
      // assignments while the text already set stays.
      target.latitude = info.getString("li_latitude");
      target.longitude = info.getString("li_longtude");
      target.title = info.getString("li_title");

    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Runs even when parsing failed, so the map button still gets its ButtonActionListener (kind
    // 6, holding this callback).
    Linkify.addLinks(target.websiteText, Linkify.ALL);
    target.mapButton.setOnClickListener(new ButtonActionListener(6, this));
  }

  @Override
  public final void onErrorResponse(VolleyError error) {
    Context context;
    String message;
    switch (kind) {
      case 1:
        // Errors are not handled for kind 1
        throw new NullPointerException();
      default:
        // No toast is shown once the fragment is detached and getContext() is null.
        // NoConnectionError is checked before its superclass NetworkError so it gets "No
        // Network!", and unlisted error types show nothing.
        if (target.getContext() != null) {
          if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            context = target.getContext();
            message = "No Network!";
          } else if (error instanceof AuthFailureError) {
            context = target.getContext();
            message = "Authentication Error!";
          } else if (error instanceof ServerError) {
            context = target.getContext();
            message = "Server Side Error!";
          } else if (error instanceof NetworkError) {
            context = target.getContext();
            message = "Network Error!";
          } else if (error instanceof ParseError) {
            context = target.getContext();
            message = "Parse Error!";
          } else
            return;
          Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }
}
