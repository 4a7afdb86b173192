/*
 * Defines the one call a session sender implements to deliver a Session.
 */
package com.cyvotia.app734538.session;

import android.content.Context;

public interface ISessionTransport {
	boolean send(Context context, Session session) throws Exception;
}
