/*
 * A daemon thread that polls a VideoView every sleepTime milliseconds and reports playback
 * progress and buffer percentage to subclass callbacks, only when a value changes. Progress is the
 * current position divided by the duration read once in the constructor. pause() makes the loop
 * wait until unpause() or finish() calls notifyAll. finish() ends the loop. Both callbacks run on
 * this thread.
 */
package com.cyvotia.app734538.media.video;

import android.widget.VideoView;

public abstract class VideoViewWatcher extends Thread {
	private VideoView vv;
	private boolean running = false;
	private long sleepTime = 500;
	private int length;
	private int lastPosition = -1;
	private int lastBuffer = -1;
	private boolean paused = false;
	
	public VideoViewWatcher(VideoView vv) {
		this.vv = vv;
		this.length = vv.getDuration();
		this.setDaemon(true);
	}
	
	public void run() {
		running = true;
		while (running) {
			if (vv.isPlaying()) {
				int current = vv.getCurrentPosition();
				// Reports only on change, so a stalled position fires once. After reset() the next
				// poll during playback reports the position even if it has not moved.
				if (lastPosition != current) {
					onPositionChange((float)current / (float)length);
					lastPosition = current;
				}
				
			}
			int currentBuffer = vv.getBufferPercentage();
			if (lastBuffer != currentBuffer) {
				onBufferChange(currentBuffer);
				lastBuffer = currentBuffer;
			}
			
			synchronized(this) {
				// Rechecking under the lock means a finish() that ran before the lock was taken
				// skips the wait instead of blocking forever while paused.
				if (running) {
					try {
						if (paused)
							this.wait();
						else
							this.wait(sleepTime);
					} catch (InterruptedException e) {}
				}
			}
		}
	}
	
	public void pause() {
		paused = true;
	}
	
	public synchronized void unpause() {
		paused = false;
		notifyAll();
	}
	
	public void reset() {
		lastPosition = -1;
	}
	
	public final synchronized void finish() {
		running = false;
		notifyAll();
	}
	
	public abstract void onPositionChange(float position);
	public abstract void onBufferChange(float percent);
	
	public final long getSleepTime() {
		return sleepTime;
	}
	
	public final void setSleepTime(long sleepTime) {
		this.sleepTime = sleepTime;
	}
}
