/*
 * On a broadcast, opens ApprovalsDetails and copies the task_id, agent_id and role extras across
 * unchanged; a missing extra is passed on as null.
 */
package com.qualator.nyumbalink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.toolbox.Volley;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Volley.newRequestQueue(context);
        Intent detailsIntent = new Intent(context,ApprovalsDetails.class);
        detailsIntent.putExtra("task_id",intent.getStringExtra("task_id"));
        detailsIntent.putExtra("agent_id",intent.getStringExtra("agent_id"));
        detailsIntent.putExtra("role",intent.getStringExtra("role"));

        // A receiver's Context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(detailsIntent);

    }
}
