package com.cyvotia.app734538.systems;

import android.content.Context;

import com.cyvotia.app734538.config.AppConfig;
import com.cyvotia.app734538.config.AssetJSONConfigLoader;
import com.cyvotia.app734538.config.LiveJSONConfigLoader;
import com.cyvotia.app734538.config.SystemConfig;
import com.cyvotia.app734538.net.FallbackDownloader;
import com.cyvotia.app734538.net.HttpClientDownloader;
import com.cyvotia.app734538.net.URLDownloader;

public class ConfigSystem extends BaseSystem {

	private AppConfig appConfig;
	private SystemConfig sysConfig;
	private FallbackDownloader downloader;
	
	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		// Loads only what is missing. doOnDestroy nulls both configs, so a later create reloads
		// them.
		if(appConfig == null || sysConfig == null){
			//start by reading in the system level configuration
			sysConfig = SystemConfig.getInstance();
			sysConfig.init(context);
			
			//read in the local config file
			AssetJSONConfigLoader localLoader = new AssetJSONConfigLoader("config.json");
			appConfig = localLoader.loadConfig(context);
			
			//check to see if live config is enabled
			if(sysConfig.getBooleanProperty("config.live.enabled", true)){
				//yes lets parse the cyvotia host and build id from the local config
				
				String host = appConfig.getCyvotiaHost();
				// Host and build id for the live loader come from the bundled config.json.
				String buildId = appConfig.getBuildID();
				
				//create the live loader
				LiveJSONConfigLoader loader = new LiveJSONConfigLoader("config.json", host, buildId);
				
				loader.init(context);
				
				//create downloader
				HttpClientDownloader httpDownloader = new HttpClientDownloader(context);
				URLDownloader urlDownloader = new URLDownloader(context);
				downloader = new FallbackDownloader(httpDownloader,urlDownloader);
				downloader.init(context);
				
				//attach the downloader
				loader.setDownloader(downloader);
				loader.setMaxLifeMinutes(sysConfig.getLongProperty(
						"config.max.life", -1L));
				
				//load the config
				appConfig = loader.loadConfig(context);
			}
		}
		return true;
	}
	
	@Override
	protected void doOnDestroy(Context context) throws Exception {
		sysConfig = null;
		appConfig = null;
		if(downloader != null) downloader.destroy(context);
	}

	public final AppConfig getAppConfig() {
		return appConfig;
	}
	
	public final SystemConfig getSysConfig() {
		return sysConfig;
	}
}
