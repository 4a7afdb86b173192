/*
 * Lifecycle callbacks that an app-level system receives, plus isAutoInit, which BaseSystem answers
 * true by default.
 */
package com.cyvotia.app734538.systems;

import android.content.Context;

public interface IAppSystem {
	
	public void onCreate(Context context) throws Exception;
	
	public void onStart(Context context) throws Exception;
	
	public void onStop(Context context) throws Exception;
	
	public void onPause(Context context) throws Exception;
	
	public void onResume(Context context) throws Exception;
	
	public void onDestroy(Context context) throws Exception;
	
	/**
	 * BaseSystem returns true unless a subclass overrides it.
	 */
	public boolean isAutoInit();
}
