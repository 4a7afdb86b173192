/*
 * Connects the app to Flurry and Crittercism reporting, using ids and keys from the system config.
 * Creation initialises Crittercism and attaches app metadata. onStart opens a Flurry session and
 * logs a SESSION event, and onStop closes it. The validSession flag records whether a session is
 * open, so error reports and session ends are only sent between a successful onStart and the
 * following onStop, and only while flurry.enabled is not turned off.
 */
package com.cyvotia.app734538.systems;

import android.content.Context;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.config.AppConfig;
import com.cyvotia.app734538.config.SystemConfig;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.util.ErrorUtils;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class AnalyticsSystem extends BaseSystem{

	private static final AnalyticsSystem instance = new AnalyticsSystem();
	
	private String flurryId = null;
	
	private boolean validSession = false;
	
	public static final AnalyticsSystem getInstance(){
		return instance;
	}
	
	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		getFlurryId();
		
		//setup crittercism
		initCrittercism(context);
		
		return true;
	}

	protected void initCrittercism(Context context) {
		String id = SystemManager.getInstance().getConfigSystem().
					getSysConfig().getProperty("crittercism.id");
		String key = SystemManager.getInstance().getConfigSystem().
					getSysConfig().getProperty("crittercism.key");
		String secret = SystemManager.getInstance().getConfigSystem().
					getSysConfig().getProperty("crittercism.secret");
		
		Crittercism.init(context.getApplicationContext(),id, key, secret);
		
		try{
			AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
			int appId = appConfig.getAppID();
			// Metadata is attached only for a positive app id; an app id of 0 or less skips it.
			if(appId > 0){
				JSONObject extraData = new JSONObject();
				extraData.put("APP_ID", String.valueOf(appId));
				extraData.put("BUILD_ID", appConfig.getBuildID());
				extraData.put("USER_ID", appConfig.getUser());
				extraData.put("Display name", appConfig.getAppName());
				extraData.put("Revision", appConfig.getVersion());
				
				Crittercism.setMetadata(extraData);
			}
		} catch (Exception e) {
			// Metadata failures go to the error handler, so they do not abort creation.
			ErrorHandler.handleException(e);
		}
		
	}
	
	public final void reportError(Throwable t) {
		if(isEnabled() && validSession){
			// A throwable without a message is reported under its simple class name. For example,
			// a bare NullPointerException is sent as "NullPointerException".
			String message = (t.getMessage() == null) ? t.getClass().getSimpleName() : t.getMessage(); 
			FlurryAgent.onError(message, ErrorUtils.stackTraceToString(t, 255), t.getClass().getSimpleName());
		}
	}
	
	public void recordAppSession(){
		AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
		int appId = appConfig.getAppID();
		if(appId > 0){
			HashMap<String,String> sessionParameters = new HashMap<String,String>();
			sessionParameters.put("APP_ID", String.valueOf(appId));
			sessionParameters.put("BUILD_ID", appConfig.getBuildID());
			sessionParameters.put("USER_ID", appConfig.getUser());
			sessionParameters.put("Display name", appConfig.getAppName());
			sessionParameters.put("Revision", appConfig.getVersion());
			FlurryAgent.logEvent("SESSION", sessionParameters);
		}
	}
	
	@Override
	public void onStart(Context context) throws Exception {
		super.onStart(context);
		if(isEnabled()){
			LogSystem.getLogger().info("Flurry start session");
			// Flurry continues the existing session, rather than counting a new one, when a
			// session restarts within 10 s (10000 ms) of the last end.
			FlurryAgent.setContinueSessionMillis(10000L);
			FlurryAgent.onStartSession(context, getFlurryId());
			recordAppSession();
			// Set only after the session calls succeed. If one of them throws, reportError and
			// onStop stay inactive.
			validSession = true;
		}
	}
	
	@Override
	public void onStop(Context context) throws Exception {
		super.onStop(context);
		if(isEnabled() && validSession){
			LogSystem.getLogger().info("Flurry end session");
			FlurryAgent.onEndSession(context);
			validSession = false;
		}
	}
	
	private final String getFlurryId(){
		// Read once and cached. A missing property leaves it null, so the config is read again on
		// the next call.
		if(flurryId == null){
			flurryId = SystemManager.getInstance().getConfigSystem().
				getSysConfig().getProperty("flurry.id");
		}
		return flurryId;
	}
	
	/**
	 * If false no reporting will be done.
	 */
	private final boolean isEnabled(){
		SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
		// With no system config loaded, reporting is treated as disabled.
		return (sysConfig != null) ? 
				sysConfig.getBooleanProperty("flurry.enabled", true) :
					false;
	}

}
