/*
 * Runs a started, foreground location service for an agent. Each start command first asks for
 * coarse and fine location permission, then registers the notification channel on Android O and
 * later and shows a notification that reopens MainActivity. After that it creates the Volley
 * queue, reads agent_id from the intent, sends one location report and schedules a RepeatingTask
 * on the main looper eight minutes later. requestQueue is assigned only in onStartCommand, so
 * sendAgentLocation must not run before a start command has reached that point.
 */
package com.qualator.nyumbalink;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.leads.ApiRequest;
import app.leads.LocationPermissionHandler;


import com.google.android.gms.location.LocationRequest;
import com.nabinbhandari.android.permissions.Permissions;



public class LocationService extends Service {
    public LocationRequest locationRequest;
    public RequestQueue requestQueue;
    public String agentId;
    public double latitude, longitude;

    /**
     * Returning null means clients cannot bind, so the service works only through
     * startService-style start commands.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    public final void requestLocationPermissions() {
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        Permissions.Options options = new Permissions.Options();
        options.setSettingsDialogTitle("Warning!");
        options.setRationaleDialogTitle("Location Permissions");
        // The grant or denial outcome goes to the LocationPermissionHandler built with code 0, not
        // back into this method, so nothing after this call waits for permission.
        Permissions.check(this, permissions, "Location permissions required to get User Location", options, new LocationPermissionHandler(this, 0));
    }

    public final void sendAgentLocation (){
        // The success and error listeners are two separate LocationPermissionHandler instances,
        // and the request is only queued here, so the reply arrives later on those handlers.
        ApiRequest apiRequest = new ApiRequest(this, ServerUrls.companyUrl + "agent_locations.php", new LocationPermissionHandler(this),new LocationPermissionHandler(this),12);
        requestQueue.add(apiRequest);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        requestLocationPermissions();
        // A missing inputExtra gives null, and that null becomes the notification's content text
        // below.
        String input = intent.getStringExtra("inputExtra");
        // NotificationChannel exists only from API 26, so older devices skip channel creation and
        // rely on the builder alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationChannel serviceChannel = new NotificationChannel("ForegroundServiceChannel", "Foreground Service Channel", NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Android 12 and later reject PendingIntents that declare neither FLAG_IMMUTABLE nor
        // FLAG_MUTABLE, so the flag here is required there.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder options;
        options = new NotificationCompat.Builder(this, "ForegroundServiceChannel");
        options.setContentTitle("Location monitoring activated");
        options.setContentText(input);
        options.setSmallIcon(R.drawable.houses);
        options.setContentIntent(pendingIntent);
        Notification notification = options.build();

        // On Android O and later the notification channel is registered above before this point.
        // The options names the channel id "ForegroundServiceChannel".
        startForeground(1, notification);
        // Every start command builds a fresh queue and replaces the previous one, so a second
        // start drops the reference to the first queue.
        requestQueue = Volley.newRequestQueue(this);
        agentId = intent.getStringExtra("agent_id");
        sendAgentLocation();
        Handler handler = new Handler(Looper.getMainLooper());
        // 480000 ms is 8 minutes; each start command posts its own task on a new Handler, so two
        // starts schedule two independent chains.
        handler.postDelayed(new RepeatingTask(this,6, handler), 480000);
        // With START_NOT_STICKY the system does not recreate the service with a null intent after
        // killing it, which the getStringExtra calls above depend on.
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
