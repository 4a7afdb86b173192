/*
 * Holds one timed session and persists it as a string map through InternalStoragePersistable.
 * serialize copies the start and end times and the type into the shared data map, and deserialize
 * reads them back. This lets a saved session be rebuilt from its name alone. start and stop set
 * the times. The running flag is never written to the map, so a restored session reports not
 * running.
 */
package com.cyvotia.app734538.session;

import android.content.Context;

import com.cyvotia.app734538.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {
	/**
	 * -1 marks a time that is not set; start and stop overwrite it, and deserialize falls back to
	 * -1 when the key is missing.
	 */
	private long startTimeMS = -1;
	private long endTimeMS = -1;
	
	private boolean running = false;
	private SessionType sessionType = SessionType.OPEN;
	
	/**
	 * serialize returns this same map, so any key a subclass puts here is saved along with the
	 * times and type.
	 */
	protected final Map<String, String> data = new HashMap<String, String>();
	
	/**
	 * Used by SessionQueue.restore with a file name, then filled in by restore.
	 */
	protected Session(String name) {		
		super(name);
	}
	
	public Session(String name, SessionType sessionType) {
		super(name, "session_");
		this.sessionType = sessionType;
	}
	
	public Session(SessionType sessionType){
		// The name is the lowercase type followed by the current millis, so OPEN at 1000 ms gives
		// "open1000".
		this(sessionType.name().toLowerCase() + System.currentTimeMillis(), sessionType);
	}
	
	@Override
	public Map<String, String> serialize(Context context) {
		data.put("startTimeMS", String.valueOf(startTimeMS));
		data.put("endTimeMS", String.valueOf(endTimeMS));
		data.put("sessionType", sessionType.name());
		
		return data;
	}
	
	@Override
	public void deserialize(Context context, Map<String, String> data) {
		// Kept, so subclass keys such as "sent" survive a restore.
		this.data.putAll(data);
		startTimeMS = data.get("startTimeMS") == null ? -1 : Long.parseLong(data.get("startTimeMS"));
		endTimeMS   = data.get("endTimeMS") != null ? Long.parseLong(data.get("endTimeMS")) : -1;
		
		String type = data.get("sessionType");
		if(type != null){
			try {
				// An unknown name falls back to OPEN; a missing key leaves the current type as it
				// was.
				sessionType = SessionType.valueOf(type);
			} catch (Exception e){
				e.printStackTrace();
				sessionType = SessionType.OPEN;
			}
		}
	}
	
	public final long getStartTimeMS() {
		return startTimeMS;
	}

	public final long getEndTimeMS() {
		return endTimeMS;
	}

	public void start(){
		startTimeMS = System.currentTimeMillis();
		// Clears the end time so a restarted session does not keep an old stop time.
		endTimeMS = -1;
		running = true;		
	}
	
	public void stop(){
		endTimeMS = System.currentTimeMillis();
		running = false;		
	}
	
	public boolean isRunning(){
		return running;
	}
	
	public boolean shouldSend(){
		return true;
	}
	
	public SessionType getSessionType() {
		return sessionType;
	}						
}
