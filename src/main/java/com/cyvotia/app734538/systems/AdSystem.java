/*
 * Picks an ad view factory by the ad type in the app config, then uses it to create ad views and
 * trigger ad refreshes. Creation registers the factories and sets the enabled flag from three
 * checks: the system-level ads.enabled switch (default true), a non-empty ad type, and network
 * availability. The flag is only exposed through isEnabled and does not gate createAdView or
 * triggerAdUpdate.
 */
package com.cyvotia.app734538.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.ads.IAdUpdateCallback;
import com.cyvotia.app734538.ads.IAdViewFactory;
import com.cyvotia.app734538.ads.adupon.AdUponAdViewFactory;
import com.cyvotia.app734538.ads.custom.CustomAdViewFactory;
import com.cyvotia.app734538.ads.debug.DebugAdViewFactory;
import com.cyvotia.app734538.ads.millennial.MillennialAdViewFactory;
import com.cyvotia.app734538.util.ConnectionUtils;
import com.cyvotia.app734538.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public class AdSystem extends BaseSystem{

	/**
	 * Keyed by the ad type string from the app config. It is filled during creation, so lookups
	 * made before then find nothing.
	 */
	private final Map<String, IAdViewFactory<?,?>> factories = new TreeMap<String, IAdViewFactory<?,?>>();
	
	private boolean enabled = true;
	
	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		factories.put("debug", new DebugAdViewFactory());
		factories.put("millennial", new MillennialAdViewFactory());
		factories.put("adupon", new AdUponAdViewFactory());
		factories.put("custom", new CustomAdViewFactory());
		//TODO: Add new factories here...
		
		boolean sysEnabled = SystemManager.getInstance().getConfigSystem().getSysConfig()
			.getBooleanProperty("ads.enabled", true);
		
		boolean notNullAdType = !StringUtils.isNull(SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
		
		boolean networkAvail = ConnectionUtils.isNetworkAvailable(context);
		
		// All three checks must hold. For example, ads.enabled set to true with an empty ad type
		// still disables ads.
		enabled = sysEnabled && notNullAdType && networkAvail; 
		
		// Each failing check is logged on its own line, so more than one line can appear.
		if(!enabled && LogSystem.getLogger().isDebugEnabled()){
			if(!sysEnabled) LogSystem.getLogger().debug("Ads disabled in system level config");
			
			if(!notNullAdType) LogSystem.getLogger().debug("Ads disabled due to empty ad type");
			
			if(!networkAvail) LogSystem.getLogger().debug("Ads disabled due to network connection loss");
		}
		
		return true; 
	}
	
	/**
	 * Unchecked cast: the caller's type parameters are assumed to match the stored factory.
	 * Returns null for an unregistered type.
	 */
	private final <T, V extends View> IAdViewFactory<T, V> getFactory(String adType){
		return (IAdViewFactory<T, V>)factories.get(adType);
	}
	
	public void triggerAdUpdate(View adView, IAdUpdateCallback callback){
		
		String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
		
		IAdViewFactory<Object,View> factory = getFactory(adType);
		
		if(factory != null){
			if(factory.isSupported()) factory.triggerAdUpdate(adView, callback);
			else{
				LogSystem.getLogger().warn("Ad factory for ad type [" + adType + "] " +
						"not supported on this platform");
			}
		}
		else{
			LogSystem.getLogger().warn("No ad factory found for ad type [" + adType + "]");
		}
		
	}
	
	public View createAdView(Activity parentActivity, View parentView){
		
		String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
		
		View view = null;
		
		IAdViewFactory<Object,View> factory = getFactory(adType);
		
		// An unknown or unsupported ad type yields a plain empty View rather than null, so the
		// caller still gets something to place in a layout.
		if(factory != null && factory.isSupported()) {
			//create a view 
			LogSystem.getLogger().info("Creating ad view for " + adType);
			view = factory.createAdView(parentActivity, parentView);
		}
		else{
			//create empty view
			view = new View(parentActivity);
		}
		
		return view;
		
	}

	/**
	 * If false ads should not be displayed at all
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
}
