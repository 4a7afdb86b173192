/*
 * Lifecycle base that runs creation and destruction at most once per cycle and gives empty
 * defaults for the other callbacks.
 */
package com.cyvotia.app734538.systems;

import android.content.Context;

public abstract class BaseSystem implements IAppSystem{

	boolean created = false;
	
	@Override
	public final void onCreate(Context context) throws Exception {
		// A false return from doOnCreate leaves created false, so the next onCreate retries
		// creation.
		if(!created) created = doOnCreate(context);
	}

	protected abstract boolean doOnCreate(Context context) throws Exception;

	@Override
	public final void onDestroy(Context context) throws Exception {
		if(created){
			// Cleared before doOnDestroy runs, so a throwing doOnDestroy still counts as destroyed
			// and a later onCreate creates again.
			created = false;
			doOnDestroy(context);
		}
	}

	@Override
	public void onPause(Context context) throws Exception {
		
	}

	@Override
	public void onResume(Context context) throws Exception {
		
	}
	
	protected void doOnDestroy(Context context) throws Exception{
		
	}

	@Override
	public void onStart(Context context) throws Exception {
		
	}

	@Override
	public void onStop(Context context) throws Exception {
		
	}

	@Override
	public boolean isAutoInit() {
		return true;
	}

}
