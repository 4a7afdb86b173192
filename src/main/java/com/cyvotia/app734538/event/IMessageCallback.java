/*
 * Receives plain text messages; ICallback extends it for result callbacks.
 */
package com.cyvotia.app734538.event;

public interface IMessageCallback {

	void onMessage(String msg);
	
}
