/*
 * Configures the Socialize library from the app config and wraps its activity lifecycle calls.
 * Every lifecycle wrapper calls init before forwarding to Socialize. init writes
 * socialize.properties and puts the credentials, the Facebook app ID and CyvoTiaEntityLoader into
 * Socialize's pre-init config. insertActionBar wraps a layout in a Socialize action bar for one
 * feed entry, or inflates the plain layout when Socialize is off or fails.
 */
package com.cyvotia.app734538.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.config.AppConfig;
import com.cyvotia.app734538.util.StringUtils;
import com.socialize.ActionBarUtils;
import com.socialize.ConfigUtils;
import com.socialize.Socialize;
import com.socialize.config.SocializeConfig;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SocializeUtils {
		
	/**
	 * Package-visible; while it is true, init skips all of its work.
	 */
	static boolean initialized = false;
	
	/**
	 * Does nothing when Socialize is disabled. The properties file is written only when missing.
	 */
	public static void init(Activity context){		
		
			if(!initialized){

                AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();

                // A null app config is treated the same as Socialize being disabled.
                if(config != null && config.isSocializeEnabled()){
                    // Resolves to the same private file that openFileOutput writes below.
                    File file = context.getFileStreamPath("socialize.properties");

                    // The file is written only on a run where no file exists yet; the pre-init
                    // config is set on every run.
                    if(!file.exists()){
                        Properties props = new Properties();

                        // These two values must be non-null: Properties rejects null values, and
                        // this put sits outside the try.
                        props.put("socialize.consumer.key", config.getSocializeConsumerKey());
                        props.put("socialize.consumer.secret", config.getSocializeConsumerSecret());

                        // The Facebook ID is optional and is left out when empty, which also keeps
                        // a null value out of the Properties map.
                        if(!StringUtils.isEmpty(config.getFacebookAppId())) {
                            props.put("facebook.app.id", config.getFacebookAppId());
                        }

                        FileOutputStream out = null;

                        try {
                            out = context.openFileOutput("socialize.properties", Context.MODE_PRIVATE);
                            props.store(out, null);
                        } catch(Exception e) {
                            e.printStackTrace();
                        } finally {
                            if(out != null) {
                                try {
                                    out.close();
                                } catch (IOException ignore) {
                                    ignore.printStackTrace();
                                }
                            }
                        }
                    }

                    String socializeConsumerKey = config.getSocializeConsumerKey();
                    String socializeConsumerSecret = config.getSocializeConsumerSecret();
                    String fbId = config.getFacebookAppId();

                    SocializeConfig socializeConfig = ConfigUtils.getPreInitConfig();

                    // Routes entity loading to CyvoTiaEntityLoader so Socialize links open in
                    // the app's web view.
                    socializeConfig.setProperty("socialize.entity.loader", CyvoTiaEntityLoader.class.getName());
                    socializeConfig.setSocializeCredentials(socializeConsumerKey, socializeConsumerSecret);
                    // Unlike the file, the pre-init config receives the Facebook ID even when it
                    // is null or empty.
                    socializeConfig.setFacebookAppId(fbId);
                }

			}
	}
	
	/**
	 * Each wrapper runs init first, so the config is in place whichever lifecycle callback reaches
	 * Socialize first.
	 */
	public static void onCreate(Activity context, Bundle savedInstanceState){
		init(context);
		Socialize.onCreate(context, savedInstanceState);
	}
	
	public static void onPause(Activity context){
		init(context);
		Socialize.onPause(context);
	}
	
	public static void onResume(Activity context){
		init(context);
		Socialize.onResume(context);
	}
	
	public static void onDestroy(Activity context){
		init(context);
		Socialize.onDestroy(context);
	}
	
	/**
	 * An instance method, unlike the static lifecycle wrappers. It returns the Socialize view
	 * built around layout resId, or the plain inflated layout.
	 */
	public View insertActionBar(
            Activity parent,
			int resId,            
			String feedUrl,
			String entryUrl,
			String caption){
		
		try {

			AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
			
			// A null app config throws here and is caught, which leads to the plain layout.
			if(config.isSocializeEnabled()){
				// The entry URL is the entity key and the feed URL its metadata, matching
				// CyvoTiaEntityLoader.
				Entity entity = Entity.newInstance(entryUrl, caption);
				entity.setMetaData(feedUrl);					
				
				ActionBarOptions options = new ActionBarOptions();
				// Asks Socialize not to add its own scroll view.
				options.setAddScrollView(false);
				
				return ActionBarUtils.showActionBar(parent, resId, entity, options, null);
			}
			
		} catch (Exception e){
			e.printStackTrace();
		}
		
		// Reached when Socialize is disabled or any step above threw. The layout is inflated with
		// no parent, so it is not attached to any container.
		LayoutInflater layoutInflater = (LayoutInflater)parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return layoutInflater.inflate(resId, null);
	}
}
