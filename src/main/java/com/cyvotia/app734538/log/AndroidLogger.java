/*
 * Writes messages to Android's Log under one fixed tag and drops those below the current
 * threshold. Levels rise from DEBUG (1) to ERROR (4). A message is written when logLevel is at or
 * below its level, so setLogLevel(WARN) keeps only warnings and errors.
 */
package com.cyvotia.app734538.log;

import android.util.Log;

public class AndroidLogger extends Logger
{
	public static final int DEBUG = 1;
	public static final int ERROR = 4;
	public static final int INFO = 2;
	private static final String defaultTag = "CyvoTia";
	public static final int WARN = 3;
	/**
	 * Starting at DEBUG filters nothing; a value above 4 silences every method.
	 */
	private int logLevel = DEBUG;

	public void debug(String message)
	{
		if (logLevel <= DEBUG)
			Log.d(defaultTag, message);
	}

	public void error(String message)
	{
		if (logLevel <= ERROR)
			Log.e(defaultTag, message);
	}

	public void error(String message, Throwable t)
	{
		if (logLevel <= ERROR)
			Log.e(defaultTag, message, t);
	}

	public final int getLogLevel()
	{
		return logLevel;
	}

	public void info(String message)
	{
		if (logLevel <= INFO)
			Log.i(defaultTag, message);
	}

	public boolean isDebugEnabled()
	{
		return logLevel <= DEBUG;
	}

	public boolean isInfoEnabled()
	{
		return logLevel <= INFO;
	}

	public final void setLogLevel(int logLevel)
	{
		this.logLevel = logLevel;
	}

	public void warn(String message)
	{
		if (logLevel <= WARN)
			Log.w(defaultTag, message);
	}

	public void warn(String message, Throwable t)
	{
		if (logLevel <= WARN)
			Log.w(defaultTag, message, t);
	}
}
