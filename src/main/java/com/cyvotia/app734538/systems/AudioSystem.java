/*
 * Starts the audio service when created and keeps the creating context, so the same service can be
 * stopped later.
 */
package com.cyvotia.app734538.systems;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app734538.media.audio.AudioService;

/**
 * Audio System starts the audio service.
 */
public class AudioSystem extends BaseSystem {
	private Intent audioServiceIntent = null;
	private Context context = null;
		
	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		audioServiceIntent = new Intent(context, AudioService.class);
		context.startService(audioServiceIntent);
		this.context = context;
		return true;
	}
	
	/**
	 * Stops the audio service started in doOnCreate.
	 */
	public final void stopAudioService(){
		// Before creation the context is null, so stopping does nothing.
		if(context != null) context.stopService(audioServiceIntent);
	}
}
