package com.cyvotia.app734538.event;

/**
 * Generic over the result type. Adds completion and error hooks to onMessage.
 */
public interface ICallback <T> extends IMessageCallback {

	/**
	 * Called on the current work thread as soon as possible.
	 */
	void onCompleteImmediate(T result, Integer resultCode);

	/**
	 * Called on the UI thread
	 */
	void onCompleteUI(T result, Integer resultCode);

	void onError(Exception e, Integer resultCode);
	
}
