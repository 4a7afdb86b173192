package com.cyvotia.app734538.sql;

import android.content.Context;

import com.cyvotia.app734538.error.DBException;
import com.cyvotia.app734538.error.ErrorHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * An abstract SqlRunner for Android platforms.  It loads a script from the
 * application assets and executes it against the database implementation
 * provided by the subclass.
 *
 */
public abstract class AndroidSqlRunner extends SqlRunner
{

	private String scriptName;

	public AndroidSqlRunner(String scriptName)
	{
		this.scriptName = scriptName;
	}

	/**
	 * Execute a script.
	 * @param context The current context
	 * @return The result of the statement (as represented by number of statements executed).
	 * @throws DBException
	 */
	public int execute(Context context) throws DBException
	{
		// Stays -1 only if no script was loaded; otherwise it holds the number of statements that
		// ran without an exception.
		int result = -1;

		InputStream in = null;
		SqlScript script = null;
		try
		{
			in = context.getAssets().open(scriptName);
			script = SqlScript.loadScript(in);
		}
		catch (Exception e)
		{
			// Any failure to open or parse the asset reaches the caller as a DBException.
			throw new DBException(e);
		}
		finally
		{
			if (in != null) {
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					// A failed close is only reported, so it never hides the loaded script or the
					// exception from loading.
					ErrorHandler.handleException(e);
				}
			}
		}

		// With failOnError false, a failing statement is logged and the rest of the script still
		// runs.
		if (script != null)
			result = execute(script.getStatements(), false);

		return result;
	}
}
