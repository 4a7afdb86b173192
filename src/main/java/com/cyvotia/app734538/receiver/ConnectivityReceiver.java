/*
 * Updates the shared ConnectionSystem state each time this receiver gets a broadcast. Airplane
 * mode takes priority, so with it on the state is AIRPLANE_MODE even if a network reports as
 * available.
 */
package com.cyvotia.app734538.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.systems.ConnectionSystem;
import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.util.ConnectionUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectionSystem connectionSystem = SystemManager.getInstance().getConnectionSystem();
		boolean airplaneOn = ConnectionUtils.isAirplaneModeOn(context);
		// Each call sets exactly one of three states, AIRPLANE_MODE, CONNECTED or DISCONNECTED,
		// replacing the previous one.
		if (airplaneOn) {
			LogSystem.getLogger().info("Airplane mode on");
			connectionSystem.setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);
		}
		else {
			// With airplane mode off, the state follows whether a network is connected.
			connectionSystem.setConnectionState(ConnectionUtils.isNetworkAvailable(context)
					? ConnectionSystem.State.CONNECTED : ConnectionSystem.State.DISCONNECTED);
		}
	}

}
