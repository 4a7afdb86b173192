package com.cyvotia.app734538.log;

import android.util.Log;

public class AndroidLogger extends Logger
{
	public static final int DEBUG = 1;
	public static final int ERROR = 4;
	public static final int INFO = 2;
	private static final String defaultTag = "CyvoTia";
	public static final int WARN = 3;
	private int logLevel = 1;

	public void debug(String message)
	{
		if (logLevel <= 1)
			Log.d("CyvoTia", message);
	}

	public void error(String message)
	{
		if (logLevel <= 4)
			Log.e("CyvoTia", message);
	}

	public void error(String message, Throwable t)
	{
		if (logLevel <= 4)
			Log.e("CyvoTia", message, t);
	}

	public final int getLogLevel()
	{
		return logLevel;
	}

	public void info(String message)
	{
		if (logLevel <= 2)
			Log.i("CyvoTia", message);
	}

	public boolean isDebugEnabled()
	{
		return logLevel <= 1;
	}

	public boolean isInfoEnabled()
	{
		return logLevel <= 2;
	}

	public final void setLogLevel(int logLevel)
	{
		this.logLevel = logLevel;
	}

	public void warn(String message)
	{
		if (logLevel <= 3)
			Log.w("CyvoTia", message);
	}

	public void warn(String message, Throwable t)
	{
		if (logLevel <= 3)
			Log.w("CyvoTia", message, t);
	}
}
