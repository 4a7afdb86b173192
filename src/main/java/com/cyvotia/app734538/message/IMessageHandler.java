/*
 * Declares the callback a BaseActivity hands each received android.os.Message to, passing itself
 * so a handler can do work that needs an activity.
 */
package com.cyvotia.app734538.message;

import android.os.Message;

import com.cyvotia.app734538.activity.BaseActivity;

public interface IMessageHandler {
	/**
	 * Handles any message received on a {@link BaseActivity}.
	 * @param activity The activity whose message handlers contain this
	 * message handler. Messages must be handled on an activity level because
	 * the handling may require an activity: for example, a simple action of
	 * showing an alert dialog requires an activity.
	 * @param message Message to handle.
	 */
	public void handleMessage(BaseActivity activity, Message message);
}
