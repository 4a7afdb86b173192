/*
 * Holds the current connectivity state. Creation sets it from the airplane mode setting, and later
 * changes arrive only through setConnectionState.
 */
package com.cyvotia.app734538.systems;

import android.content.Context;

import com.cyvotia.app734538.util.ConnectionUtils;

public class ConnectionSystem extends BaseSystem{

	public enum State { 
		
		/* Connected to a network */
		CONNECTED, 
		
		/* Airplane mode on */
		AIRPLANE_MODE,
		
		/* Airplane mode off, but no network connected */
		DISCONNECTED,
	}
	
	private State connectionState = State.CONNECTED;
	
	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		// Creation never reports DISCONNECTED: with airplane mode off, the state is CONNECTED
		// whatever the actual network is.
		if(ConnectionUtils.isAirplaneModeOn(context)) connectionState = State.AIRPLANE_MODE;
		else connectionState = State.CONNECTED;
		return true;
	}

	public final State getConnectionState() {
		return connectionState;
	}

	public final void setConnectionState(State connectionState) {
		this.connectionState = connectionState;
	}
	
	
}
