/*
 * Starts location tracking for a LocationService and handles the ways it can fail.
 * startLocationUpdates requests fixes only when both location permissions are granted and stops
 * the service otherwise. onPermissionDenied also stops the service, after logging the denied
 * names. The class is also a Volley listener that ignores replies and turns errors into a toast on
 * the application context.
 */
package app.leads;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import androidx.core.content.ContextCompat;
import com.qualator.nyumbalink.LocationService;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;

public final class LocationPermissionHandler implements Response.Listener<String>, Response.ErrorListener {
  public final LocationService service;

  public LocationPermissionHandler(LocationService service) {
    this.service = service;
  }

  @Override
  public final void onResponse(String response) {
  }

  public final void onPermissionDenied(Context context, ArrayList deniedPermission) {
    // With two denials the log line is "Denied:" followed by both names, each after a space.
    // Entries must be Strings, or the cast throws ClassCastException.
    StringBuilder result = new StringBuilder("Denied:");
    for (Object s : deniedPermission) {
      result.append(" ").append((String) s);
    }
    Permissions.log(result.toString());
    Toast.makeText(context, "Permission Denied.", Toast.LENGTH_SHORT).show();
    service.stopSelf();
  }

  public final void startLocationUpdates() {
    // 0 is PackageManager.PERMISSION_GRANTED; both coarse and fine access are required, and
    // lacking either one stops the service.
    if (ContextCompat.checkSelfPermission(service, "android.permission.ACCESS_COARSE_LOCATION") == 0 &&
        ContextCompat.checkSelfPermission(service, "android.permission.ACCESS_FINE_LOCATION") == 0) {
      // Priority 100 is high accuracy: fixes are wanted every 4 seconds but accepted as often as
      // every 2. Both the fused and the fallback registration deliver on the service's main
      // looper, and the fallback uses a 4000 ms interval with a minimum distance of zero.
      service.locationRequest = LocationRequest.create().setPriority(100).setFastestInterval(2000L).setInterval(4000L);
      // Each fix is kept on the service; sendAgentLocation reports the latest one.
      LocationListener keep = location -> {
        service.latitude = location.getLatitude();
        service.longitude = location.getLongitude();
      };
      // Where Play services can't answer (e.g. under Robolectric) the platform's GPS provider reports.
      LocationServices.getFusedLocationProviderClient(service).requestLocationUpdates(service.locationRequest, keep::onLocationChanged, service.getMainLooper())
          .addOnFailureListener(e -> ((LocationManager) service.getSystemService(Context.LOCATION_SERVICE))
              .requestLocationUpdates(LocationManager.GPS_PROVIDER, 4000L, 0f, keep, service.getMainLooper()));
    } else {
      service.stopSelf();
    }
  }

  @Override
  public final void onErrorResponse(VolleyError error) {
    Context context = this.service;
    String message;
    // Error types other than the five tested here return without a toast.
    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
      context = context.getApplicationContext();
      message = "No Network!";
    } else if (error instanceof AuthFailureError) {
      context = context.getApplicationContext();
      message = "Authentication Error!";
    } else if (error instanceof ServerError) {
      context = context.getApplicationContext();
      message = "Server Side Error!";
    } else if (error instanceof NetworkError) {
      context = context.getApplicationContext();
      message = "Network Error!";
    } else if (error instanceof ParseError) {
      context = context.getApplicationContext();
      message = "Parse Error!";
    } else {
      return;
    }
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }

  /**
   * The kind argument is not stored, so this builds the same handler as the one-argument
   * constructor.
   */
  public LocationPermissionHandler(LocationService service, int kind) {
    this.service = service;
  }
}
