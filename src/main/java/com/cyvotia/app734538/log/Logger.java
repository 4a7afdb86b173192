/*
 * Logging contract with debug, info, warn and error messages, where warn and error may carry a
 * Throwable, plus checks that tell callers whether debug or info output is on.
 */
package com.cyvotia.app734538.log;

public abstract class Logger
{
	public abstract void debug(String message);
	public abstract void error(String message);
	public abstract void error(String message, Throwable t);
	public abstract void info(String message);
	public abstract boolean isDebugEnabled();
	public abstract boolean isInfoEnabled();
	public abstract void warn(String message);
	public abstract void warn(String message, Throwable t);
}
