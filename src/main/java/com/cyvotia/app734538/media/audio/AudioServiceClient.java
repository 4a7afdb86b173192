/*
 * Wraps the bind to AudioService and queues work asked for before the connection arrives. The
 * Context is static, so once any instance has bound with a context, later instances bind through
 * the no-argument form. While service is null, play, release and unbind only record their request.
 * onServiceConnected then replays them in order: release first, then the pending play, then the
 * unbind.
 */
package com.cyvotia.app734538.media.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds to AudioService. doBindService(Context) remembers the application context, so a client
 * made later with the no-argument form binds with it. Calls made before the connection arrives
 * are carried out once it does.
 */
public class AudioServiceClient implements ServiceConnection {
	/**
	 * Static and shared by every instance; it holds the application context, so it does not keep
	 * an activity alive.
	 */
	private static Context context;
	private AudioService service;
	private AudioService.Listener listener;
	private String pendingUrl;
	private boolean bound;
	private boolean releasePending;
	private boolean unbindPending;

	public void doBindService(Context ctx) {
		context = ctx.getApplicationContext();
		doBindService();
	}

	/**
	 * Does nothing when no client has bound yet, since no audio can be playing then.
	 */
	public void doBindService() {
		if (context != null && !bound) {
			bound = context.bindService(new Intent(context, AudioService.class), this, Context.BIND_AUTO_CREATE);
		}
	}

	public void doUnbindService() {
		// Bound but not yet connected: unbinding now would drop the queued play or release, so the
		// unbind waits for onServiceConnected.
		if (bound && service == null) {
			unbindPending = true;
		} else if (bound) {
			context.unbindService(this);
			bound = false;
			service = null;
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// Any other binder is ignored, and every pending request stays queued.
		if (!(binder instanceof AudioService.LocalBinder)) return;
		service = ((AudioService.LocalBinder) binder).getService();
		// A release asked for before a play is applied first, so the later play is not undone.
		if (releasePending) service.release();
		if (pendingUrl != null) service.play(pendingUrl, listener);
		releasePending = false;
		pendingUrl = null;
		// The unbind runs last, so the queued release and play reach the service before the
		// connection goes.
		if (unbindPending) doUnbindService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	public void play(String url, AudioService.Listener listener) {
		this.listener = listener;
		if (service != null) service.play(url, listener);
		else pendingUrl = url;
	}

	public void pause() {
		if (service != null) service.pause();
	}

	public void resume() {
		if (service != null) service.resume();
	}

	/**
	 * Stops and frees the player.
	 */
	public void release() {
		// Clearing the queued url means a play asked for before the connection never starts after
		// a release.
		pendingUrl = null;
		if (service != null) service.release();
		else releasePending = true;
	}

	public boolean isPlaying() {
		return service != null && service.isPlaying();
	}

	public int getPosition() {
		return service != null ? service.getPosition() : 0;
	}

	public int getDuration() {
		return service != null ? service.getDuration() : 0;
	}
}
