/*
 * Static helpers that route throwables to the logger obtained from LogSystem. handleException also
 * reports to the analytics system when one is set, then logs with the full stack trace. When no
 * logger exists, logException falls back to printStackTrace and logSimpleException does nothing;
 * the warning helpers call the logger directly.
 */
package com.cyvotia.app734538.error;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.log.Logger;
import com.cyvotia.app734538.systems.LogSystem;

public final class ErrorHandler {

	public static final void logException(Throwable t) {
		Logger logger = LogSystem.getLogger();
		if (logger != null) {
			logger.error(t.getMessage(), t);
		} else {
			t.printStackTrace();
		}
	}

	public static final void logSimpleException(String msg, Throwable t) {
		Logger logger = LogSystem.getLogger();
		if (logger != null) {
			logger.error(msg + ":" + t.getMessage());
		}
	}

	public static final void handleException(Throwable t) {
		if (SystemManager.getInstance().getAnalyticsSystem() != null) {
			SystemManager.getInstance().getAnalyticsSystem().reportError(t);
		}
		logException(t);
	}

	public static final void handleWarning(String msg, Throwable t) {
		LogSystem.getLogger().warn(msg, t);
	}

	public static final void handleSimpleWarning(String msg, Throwable t) {
		if (t != null) {
			LogSystem.getLogger().warn(msg + ":" + t.getMessage());
		} else {
			LogSystem.getLogger().warn(msg);
		}
	}
}
