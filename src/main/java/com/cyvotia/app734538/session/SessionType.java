/*
 * The two kinds of session, which choose the URL a transport uses.
 */
package com.cyvotia.app734538.session;

public enum SessionType {
	DOWNLOAD,
    OPEN;
}
