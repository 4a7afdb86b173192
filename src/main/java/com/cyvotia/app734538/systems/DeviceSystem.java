/*
 * Captures the default display's metrics and the app resources once at creation and returns them
 * to callers.
 */
package com.cyvotia.app734538.systems;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/*This systems stores device specific information needed by the application.*/
public class DeviceSystem extends BaseSystem {

	private DisplayMetrics displayMetrics;
	private Resources resources;
	
	@Override
	protected boolean doOnCreate(Context context) throws Exception {
        displayMetrics = new DisplayMetrics();
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The metrics are a snapshot that is never refreshed, so values read after a rotation
        // still reflect creation time.
        display.getMetrics(displayMetrics);
        resources = context.getResources();
        return true;
	}
	
	/**
	 * Null until doOnCreate has run.
	 */
	public final DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}
	
	public final Resources getResources(){
		return resources;
	}
	
}
