/*
 * Runs a bound service that owns at most one MediaPlayer and plays a single url through it. play
 * frees any earlier player, builds a new one and prepares it asynchronously, and onPrepared then
 * starts playback and tells the listener. Completion and errors come back through the other two
 * callbacks. The prepared flag guards every query and control call, so pause, resume, position and
 * duration do nothing or read zero until preparation finishes. release clears the listener before
 * freeing the player, so a replaced or stopped player reports nothing further.
 */
package com.cyvotia.app734538.media.audio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.cyvotia.app734538.error.ErrorHandler;

/**
 * Plays one url at a time in a MediaPlayer; clients bind through AudioServiceClient.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * Callbacks are passed through from the current player only; a listener dropped by release or
	 * a later play hears nothing more.
	 */
	public interface Listener {
		void onPrepared();
		void onCompletion();
		void onError();
	}

	public final class LocalBinder extends Binder {
		public AudioService getService() {
			return AudioService.this;
		}
	}

	private final IBinder binder = new LocalBinder();
	private MediaPlayer player;
	private Listener listener;
	/**
	 * True only between onPrepared and the next release; a MediaPlayer cannot be queried before it
	 * is prepared.
	 */
	private boolean prepared;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Starts preparing the url; playback begins once prepared and the listener is told.
	 */
	public void play(String url, Listener listener) {
		// Freeing the old player first means a second play never leaves two players running, and
		// it drops the previous listener so the replaced url reports nothing.
		release();
		this.listener = listener;
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (Exception e) {
			ErrorHandler.handleException(e);
			// A bad data source goes through the same path as a playback error, so the listener
			// still gets onError and the new player is freed.
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public void pause() {
		if (prepared && player.isPlaying()) player.pause();
	}

	public void resume() {
		if (prepared) player.start();
	}

	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	public int getPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return prepared ? player.getDuration() : 0;
	}

	/**
	 * Stops playback and frees the player; the listener hears nothing more.
	 */
	public void release() {
		listener = null;
		prepared = false;
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The flag is set before start and the listener call, so a listener that queries position
		// or duration gets real values.
		prepared = true;
		mp.start();
		if (listener != null) listener.onPrepared();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) listener.onCompletion();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The listener is read before release, which nulls it, so the caller still hears about the
		// error.
		Listener l = listener;
		release();
		if (l != null) l.onError();
		// Returning true marks the error handled, so the player does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}
}
