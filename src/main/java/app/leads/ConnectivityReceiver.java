/*
 * Turns connectivity-change broadcasts into handleConnectionState calls, passing "false" when the
 * noConnectivity extra is true and "true" otherwise.
 */
package app.leads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualator.nyumbalink.MainActivity;

public final class ConnectivityReceiver extends BroadcastReceiver {

	/**
	 * Must be set, and must be a MainActivity, before a broadcast arrives.
	 */
	public static ConnectivityListener mainActivity;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()))
			if (intent.getBooleanExtra("noConnectivity", false))
				((MainActivity) mainActivity).handleConnectionState("false");
			else
				((MainActivity) mainActivity).handleConnectionState("true");
	}
}
