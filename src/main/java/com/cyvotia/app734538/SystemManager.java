/*
 * Holds one instance of each application subsystem, keyed by integer ID, and forwards the
 * lifecycle callbacks to them. The first getInstance call registers all sixteen systems; lifecycle
 * calls then visit the systems in registration order, except onDestroy, which walks a reversed
 * copy taken during onCreate. A failure in one system goes to ErrorHandler and the loop moves on
 * to the next. onDestroy empties the registry and clears the initialized flag, so a later
 * getInstance registers fresh system objects.
 */
package com.cyvotia.app734538;

import android.content.Context;

import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.systems.AdSystem;
import com.cyvotia.app734538.systems.AnalyticsSystem;
import com.cyvotia.app734538.systems.AudioSystem;
import com.cyvotia.app734538.systems.CacheSystem;
import com.cyvotia.app734538.systems.ConfigSystem;
import com.cyvotia.app734538.systems.ConnectionSystem;
import com.cyvotia.app734538.systems.DeviceSystem;
import com.cyvotia.app734538.systems.FeedSystem;
import com.cyvotia.app734538.systems.HistorySystem;
import com.cyvotia.app734538.systems.IAppSystem;
import com.cyvotia.app734538.systems.LocationSystem;
import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.systems.MessageSystem;
import com.cyvotia.app734538.systems.ORMSystem;
import com.cyvotia.app734538.systems.SessionSystem;
import com.cyvotia.app734538.systems.StorageSystem;
import com.cyvotia.app734538.systems.ViewSystem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SystemManager implements IAppSystem {

	/**
	 * Created eagerly, but no systems are registered until getInstance first runs init.
	 */
	private static SystemManager instance = new SystemManager();

	public static int LOG_SYSTEM = 10;
	public static int DEVICE_SYSTEM = 20;
	public static int CONFIG_SYSTEM = 30;
	public static int STORAGE_SYSTEM = 40;
	public static int CACHE_SYSTEM = 50;
	public static int MESSAGE_SYSTEM = 60;
	public static int HISTORY_SYSTEM = 70;
	public static int AD_SYSTEM = 80;
	public static int ANALYTICS_SYSTEM = 90;
	public static int VIEW_SYSTEM = 100;
	public static int SESSION_SYSTEM = 110;
	public static int CONNECTION_SYSTEM = 120;
	public static int ORM_SYSTEM = 130;
	public static int FEED_SYSTEM = 140;
	public static int LOCATION_SYSTEM = 150;
	public static int AUDIO_SYSTEM = 160;

	/**
	 * Lookup table by ID only; lifecycle order comes from systemSet, not the TreeMap's key order.
	 */
	private Map<Integer, IAppSystem> systemMap = new TreeMap<Integer, IAppSystem>();
	/**
	 * Registration order, in which onCreate, onStart, onStop, onPause and onResume visit the
	 * systems.
	 */
	private List<IAppSystem> systemSet = Collections.synchronizedList(new LinkedList<IAppSystem>());
	/**
	 * Reversed snapshot of systemSet, rebuilt only in onCreate, so a system swapped in later by
	 * replaceSystem is not in it until onCreate runs again.
	 */
	private List<IAppSystem> systemSetReversed = Collections.synchronizedList(new LinkedList<IAppSystem>());
	private boolean initialized = false;

	private SystemManager() {
		// singleton
	}

	public static SystemManager getInstance() {
		if (!instance.initialized) instance.init();
		return instance;
	}

	@Override
	public boolean isAutoInit() {
		return true;
	}

	private void init() {

		instance.addSystem(LOG_SYSTEM, new LogSystem());
		instance.addSystem(DEVICE_SYSTEM, new DeviceSystem());
		instance.addSystem(CONFIG_SYSTEM, new ConfigSystem());
		instance.addSystem(STORAGE_SYSTEM, new StorageSystem());
		instance.addSystem(CACHE_SYSTEM, new CacheSystem());
		// ORM is registered right after Cache and before Message, so despite its ID of 130 it is
		// created before Message (60) and destroyed after it.
		instance.addSystem(ORM_SYSTEM, new ORMSystem());
		instance.addSystem(MESSAGE_SYSTEM, new MessageSystem());
		instance.addSystem(HISTORY_SYSTEM, new HistorySystem());
		instance.addSystem(AD_SYSTEM, new AdSystem());
		instance.addSystem(ANALYTICS_SYSTEM, new AnalyticsSystem());
		instance.addSystem(VIEW_SYSTEM, new ViewSystem());
		instance.addSystem(SESSION_SYSTEM, new SessionSystem());
		instance.addSystem(CONNECTION_SYSTEM, new ConnectionSystem());
		instance.addSystem(FEED_SYSTEM, new FeedSystem());
		instance.addSystem(LOCATION_SYSTEM, new LocationSystem());
		instance.addSystem(AUDIO_SYSTEM, new AudioSystem());


		// Set only after every system is in place; getInstance checks it to avoid registering
		// twice.
		this.initialized = true;
	}

	public LogSystem getLogSystem() {
		return this.<LogSystem> getSystem(LOG_SYSTEM);
	}

	public DeviceSystem getDeviceSystem() {
		return this.<DeviceSystem> getSystem(DEVICE_SYSTEM);
	}

	public ConfigSystem getConfigSystem() {
		return this.<ConfigSystem> getSystem(CONFIG_SYSTEM);
	}

	public StorageSystem getStorageSystem() {
		return this.<StorageSystem> getSystem(STORAGE_SYSTEM);
	}

	public CacheSystem getCacheSystem() {
		return this.<CacheSystem> getSystem(CACHE_SYSTEM);
	}

	public MessageSystem getMessageSystem() {
		return this.<MessageSystem> getSystem(MESSAGE_SYSTEM);
	}

	public HistorySystem getHistorySystem() {
		return this.<HistorySystem> getSystem(HISTORY_SYSTEM);
	}
	
	public AdSystem getAdSystem() {
		return this.<AdSystem> getSystem(AD_SYSTEM);
	}

	public AnalyticsSystem getAnalyticsSystem() {
		return this.<AnalyticsSystem> getSystem(ANALYTICS_SYSTEM);
	} 
	
	public ViewSystem getViewSystem(){
		return this.<ViewSystem> getSystem(VIEW_SYSTEM);
	}

	public SessionSystem getSessionSystem() {
		return this.<SessionSystem> getSystem(SESSION_SYSTEM);
	}
	
	public ConnectionSystem getConnectionSystem() {
		return this.<ConnectionSystem> getSystem(CONNECTION_SYSTEM);
	}

	public ORMSystem getORMSystem() {
		return this.<ORMSystem> getSystem(ORM_SYSTEM);
	}
   
	public FeedSystem getFeedSystem() {
		return this.<FeedSystem> getSystem(FEED_SYSTEM);
	}
    
	public LocationSystem getLocationSystem() {
	    return this.<LocationSystem> getSystem(LOCATION_SYSTEM);
	}

	/**
	 * A repeated ID replaces the map entry but appends a second list entry, so both objects would
	 * get lifecycle calls.
	 */
	private void addSystem(int id, IAppSystem system) {
		systemMap.put(id, system);
		systemSet.add(system);
	}

	/**
	 * The new system is appended to the end of systemSet, so it receives lifecycle calls after all
	 * others regardless of where the old one sat.
	 */
	public void replaceSystem(int id, IAppSystem system) {

		IAppSystem current = systemMap.get(id);
		systemMap.put(id, system);
		// With no existing entry, current is null, the removal fails and a warning is logged, yet
		// the new system is still stored and added.
		if (!systemSet.remove(current)) {
			LogSystem.getLogger().warn("Could not locate existing system with ID [" + id + "] during replace");
		}
		systemSet.add(system);

	}

	/**
	 * Unchecked cast: an unknown ID returns null, and asking for the wrong type fails with
	 * ClassCastException where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public <T extends IAppSystem> T getSystem(int id) {
		return (T) systemMap.get(id);
	}

	@Override
	public synchronized void onCreate(Context ctx) {

		// Snapshot taken before creation so onDestroy can tear systems down in the opposite order,
		// e.g. Audio first and Log last.
		systemSetReversed.clear();
		systemSetReversed.addAll(systemSet);
		Collections.reverse(systemSetReversed);

		for (IAppSystem system : systemSet) {
			try {
				// Systems whose isAutoInit is false get no lifecycle calls from this manager.
				if(system.isAutoInit()){
					LogSystem.getLogger().info("Creating " + system.getClass().getSimpleName());
					system.onCreate(ctx);
				}
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		}

		LogSystem.getLogger().info("System Manager Created");
	}

	@Override
	public synchronized void onDestroy(Context ctx) {

		for (IAppSystem system : systemSetReversed) {
			try {
				if(system.isAutoInit()){
					LogSystem.getLogger().info("Destroying " + system.getClass().getSimpleName());
					system.onDestroy(ctx);
				}
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		}

		// Emptying the map and list plus the flag reset makes the next getInstance register new
		// instances.
		systemMap.clear();
		systemSet.clear();
		this.initialized = false;
		LogSystem.getLogger().info("System Manager Destroyed");
	}

	@Override
	public synchronized void onStart(Context ctx) {

		for (IAppSystem system : systemSet) {
			try {
				if(system.isAutoInit()){
					system.onStart(ctx);
				}
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		}

	}

	@Override
	public synchronized void onStop(Context ctx) {

		// Stop runs in registration order, not in the reversed order used by onDestroy.
		for (IAppSystem system : systemSet) {
			try {
				if(system.isAutoInit()){
					system.onStop(ctx);
				}
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		}

	}

	@Override
	public synchronized void onPause(Context ctx) {
		for (IAppSystem system : systemSet) {
			try {
				if(system.isAutoInit()){
					system.onPause(ctx);
				}
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		}
	}

	@Override
	public synchronized void onResume(Context ctx) {
		for (IAppSystem system : systemSet) {
			try {
				if(system.isAutoInit()){
					system.onResume(ctx);
				}
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		}
	}

}
