/*
 * One BroadcastReceiver class serves several unrelated receivers, and the kind given at
 * construction picks which one it acts as. onReceive switches on kind and casts target to the type
 * that case expects. Kind 0 forwards to a ReceiverRegistrar. Kind 1 tracks connectivity for a
 * NetworkStateMonitor and restarts image requests on reconnect. Kinds 2, 3, 6 and 7 open a
 * finished DownloadManager download in a viewer, and kinds 4 and 5 reload lists on a screen. Every
 * other kind, including the 8 set by the one-argument constructor, posts airplane-mode and
 * connectivity changes to a NetworkStateDispatcher's Handler.
 */
package app.core;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.RequestManagerConnectivityListener;
import androidx.core.content.FileProvider;

import app.leads.FollowUpFragment;
import app.leads.LeadsFragment;
import app.leads.NewFollowUpDialog;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestTracker;

import monitor.NetworkStateMonitor;

import network.NetworkStateDispatcher;

import com.qualator.nyumbalink.ApprovalsDetails;
import com.qualator.nyumbalink.Listing_Info;
import com.qualator.nyumbalink.MainActivity;

import java.io.File;

public final class EventReceiver extends BroadcastReceiver {
    /**
     * Selects the branch in onReceive: values 0 to 7 have their own case, and any other value,
     * such as 8, takes the default branch.
     */
    public final int kind;
    /**
     * Must be an instance of the type that the kind's case casts to, or onReceive throws
     * ClassCastException on the first broadcast it gets.
     */
    public final Object target;

    public EventReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The receiver keeps no state of its own. Case 1 reads and writes the monitor's isConnected,
     * and the download cases read ids stored on the target screen.
     */
    @Override public final void onReceive(Context ctx, Intent intent) {
        switch (kind) {
            case 0: {
                ReceiverRegistrar r = (ReceiverRegistrar) target;
                r.onEvent();
                break;
            }
            case 1: {
                NetworkStateMonitor r = (NetworkStateMonitor) target;
                // The previous value is kept so that only a transition acts. A broadcast that
                // repeats the current state neither logs nor restarts requests.
                boolean prevConnectionStatus = r.isConnected;
                r.isConnected = NetworkStateMonitor.checkConnected(ctx);

                // Example: a change from false to true logs and restarts requests, and a change
                // from true to false only logs.
                if (prevConnectionStatus != r.isConnected) {
                    // The line is built only when debug logging is enabled for this tag.
                    if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
                        Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + r.isConnected);
                    }
                    RequestManagerConnectivityListener listener = r.listener;
                    // The restart runs only on a change to connected, never on a change to
                    // disconnected. It holds the lock on listener.requestManager while it runs.
                    if (r.isConnected) {
                        synchronized ((RequestManager) listener.requestManager) {
                            ((RequestTracker) listener.requestTracker).restartRequests();
                        }
                    }
                }
                break;
            }
            case 2: {
                // The key is the value of DownloadManager.EXTRA_DOWNLOAD_ID, and -1 is the default
                // when the broadcast lacks it.
                long downloadId = intent.getLongExtra("extra_download_id", -1);
                ApprovalsDetails a = (ApprovalsDetails) target;
                // Only the download whose id this activity stored is handled, and completions with
                // any other id are ignored.
                if (a.downloadId == downloadId) {
                    Toast.makeText(a, "Download Completed", Toast.LENGTH_SHORT).show();
                    Intent intent2;
                    Context context = a.getApplicationContext();

                    // Looks up the download's row by its id to read the status, local URI and
                    // media type.
                    DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(a.downloadId);
                    Cursor c = downloadManager.query(query);
                    // An empty cursor skips the viewer but still reaches the close call below.
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = c.getInt(columnIndex);
                        String localURL =  c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        String mediaType =  c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

                        // Only a successful download with a local file is opened. Any other status
                        // leaves just the completion toast shown above.
                        if (status == DownloadManager.STATUS_SUCCESSFUL && localURL != null) {

                            Uri uri = Uri.parse(localURL);
                            if (uri != null) {
                                if ("file".equals(uri.getScheme())) {
                                    File file = new File(uri.getPath());
                                    uri = FileProvider.getUriForFile(a.getApplicationContext(),"com.qualator.marwa", file);

                                }
                                intent2= new Intent(Intent.ACTION_VIEW);
                                // The media type from DownloadManager lets the system choose an
                                // app that can view this file type.
                                intent2.setDataAndType(uri,mediaType);
                                // The read grant lets the viewer open the content URI.
                                // FLAG_ACTIVITY_NEW_TASK is needed because context is the
                                // application context, not an Activity.
                                intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    context.startActivity(intent2);
                                } catch (ActivityNotFoundException e) {
                                    // Reached when no installed app handles this media type.
                                    Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    }
                    // Runs whether or not a row was found, so the cursor is released on each path
                    // past the query.
                    c.close();
                }
                break;
            }
            case 3: {
                // Same flow as kind 2, but matched against the fragment's downloadId, with the
                // fragment's context from getContext().
                long downloadId = intent.getLongExtra("extra_download_id", -1);
                FollowUpFragment a = (FollowUpFragment) target;
                if (a.downloadId == downloadId) {
                    Toast.makeText(a.getContext(), "Download Completed", Toast.LENGTH_SHORT).show();
                    Intent intent2;
                    Context context = a.getContext();

                    DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(a.downloadId);
                    Cursor c = downloadManager.query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = c.getInt(columnIndex);
                        String localURL =  c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        String mediaType =  c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

                        if (status == DownloadManager.STATUS_SUCCESSFUL && localURL != null) {

                            Uri uri = Uri.parse(localURL);
                            if (uri != null) {
                                if ("file".equals(uri.getScheme())) {
                                    File file = new File(uri.getPath());
                                    uri = FileProvider.getUriForFile(a.getContext(),"com.qualator.marwa", file);

                                }
                                intent2= new Intent(Intent.ACTION_VIEW);
                                intent2.setDataAndType(uri,mediaType);
                                // Unlike kinds 2 and 6, no FLAG_ACTIVITY_NEW_TASK is set, so
                                // startActivity succeeds only if the fragment's context is an
                                // Activity.
                                intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    context.startActivity(intent2);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    }
                    // Runs whether or not a row was found.
                    c.close();
                }
                break;
            }
            case 4: {
                // The message extra is only logged, and the refresh runs the same way whatever it
                // says.
                String msg = intent.getStringExtra("message");
                Log.d("receiver", "Got message: " + msg);
                LeadsFragment f = (LeadsFragment) target;
                // The list is emptied before loadAgentCampaigns is called, and the adapter is
                // notified right after that call returns.
                f.campaignItems.clear();
                LeadsFragment.loadAgentCampaigns(f);
                f.campaignAdapter.notifyDataSetChanged();
                break;
            }
            case 5: {
                // As in kind 4, the message is only logged.
                String msg = intent.getStringExtra("message");
                Log.d("receiver", "Got message: " + msg);
                // The listing screen reloads its clients
                ((Listing_Info) target).clientsFragment.loadClients();
                break;
            }
            case 6: {
                // DownloadManager reports only this app's downloads, so kind 6 opens whichever
                // finished.
                long downloadId = intent.getLongExtra("extra_download_id", -1);

                MainActivity a = (MainActivity) target;

                // Unlike kinds 2, 3 and 7, no stored id is compared. Any id other than the -1
                // default is looked up.
                if (downloadId != -1) {
                    Toast.makeText(a.getApplicationContext(), "Download Completed", Toast.LENGTH_SHORT).show();
                    Intent intent2;
                    Context context = a.getApplicationContext();

                    DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Query query = new DownloadManager.Query();
                    // Filters by the broadcast's id, since this screen stores none.
                    query.setFilterById(downloadId);
                    Cursor c = downloadManager.query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = c.getInt(columnIndex);
                        String localURL =  c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        String mediaType =  c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

                        if (status == DownloadManager.STATUS_SUCCESSFUL && localURL != null) {

                            Uri uri = Uri.parse(localURL);
                            if (uri != null) {
                                if ("file".equals(uri.getScheme())) {
                                    File file = new File(uri.getPath());
                                    // The activity itself is passed as the Context for the content
                                    // URI. The authority string must match a FileProvider declared
                                    // for the app.
                                    uri = FileProvider.getUriForFile(a,"com.qualator.nyumbalink", file);

                                }
                                intent2= new Intent(Intent.ACTION_VIEW);
                                intent2.setDataAndType(uri,mediaType);
                                // The application context is not an Activity, hence
                                // FLAG_ACTIVITY_NEW_TASK.
                                intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    context.startActivity(intent2);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    }
                    c.close();
                }
                break;
            }
            case 7: {
                // Same flow as kind 3, for the dialog's timestamp (its download id).
                long downloadId = intent.getLongExtra("extra_download_id", -1);
                NewFollowUpDialog a = (NewFollowUpDialog) target;
                // A completion matches only when timestamp equals the finished download's id.
                if (a.timestamp == downloadId) {
                    Toast.makeText(a.getContext(), "Download Completed", Toast.LENGTH_SHORT).show();
                    Intent intent2;
                    Context context = a.getContext();

                    DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(a.timestamp);
                    Cursor c = downloadManager.query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = c.getInt(columnIndex);
                        String localURL =  c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        String mediaType =  c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));

                        if (status == DownloadManager.STATUS_SUCCESSFUL && localURL != null) {

                            Uri uri = Uri.parse(localURL);
                            if (uri != null) {
                                if ("file".equals(uri.getScheme())) {
                                    File file = new File(uri.getPath());
                                    uri = FileProvider.getUriForFile(a.getContext(),"com.qualator.nyumbalink", file);

                                }
                                intent2= new Intent(Intent.ACTION_VIEW);
                                intent2.setDataAndType(uri,mediaType);
                                // No FLAG_ACTIVITY_NEW_TASK here, so the dialog's context must be
                                // an Activity for startActivity to succeed.
                                intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    context.startActivity(intent2);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(context, "Unable to open file", Toast.LENGTH_LONG).show();
                                }

                            }
                        }
                    }
                    // Runs whether or not a row was found.
                    c.close();
                }
                break;
            }
            default: {
                // Forwards airplane-mode and connectivity changes to the dispatcher's handler
                if (intent != null) {
                    // A null intent skips both branches and sends nothing.
                    final String action = intent.getAction();
                    if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
                        // Without the state extra no message is sent, rather than reporting
                        // airplane mode as off through the false default.
                        if (intent.hasExtra("state")) {
                            NetworkStateDispatcher connectivityMonitor = (NetworkStateDispatcher) target;
                            // Example: state true becomes a message with what 10, arg1 1 and arg2
                            // 0.
                            int airplaneMode = intent.getBooleanExtra("state", false) ? 1 : 0;
                            Handler handler = connectivityMonitor.handler;
                            handler.sendMessage(handler.obtainMessage(10, airplaneMode, 0));
                        }
                    } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkStateDispatcher connectivityMonitor = (NetworkStateDispatcher) target;
                        // getActiveNetworkInfo returns null when no network is active, and that
                        // null is sent as the message object.
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        Handler handler = connectivityMonitor.handler;
                        // Message what 9 carries the NetworkInfo in obj. Handling happens later on
                        // the handler's thread, not inside onReceive.
                        handler.sendMessage(handler.obtainMessage(9, activeNetworkInfo));
                    }
                }
                break;
            }
        }
    }

    /**
     * Kind 8 has no case of its own, so every broadcast to this receiver takes the default branch.
     */
    public EventReceiver(NetworkStateDispatcher target) {
        this.kind = 8;
        this.target = target;
    }
}
