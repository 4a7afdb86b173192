package com.cyvotia.app734538.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvotia.app734538.error.DBException;
import com.cyvotia.app734538.error.ErrorHandler;

public class SqlLiteHelper extends SQLiteOpenHelper
{
	/**
	 * Name of the script asset.
	 */
	private final String scriptName = "db.xml";

	private Context context = null;

	/**
	 * Create the helper.
	 * @param context ApplicationContext
	 * @param name Name of the SQLITE database.
	 * @param version version of the SQLITE schema.
	 */
	public SqlLiteHelper(Context context, String name, int version)
	{
		super(context, name, null, version);

		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The same script runs on create and on upgrade, so its statements must be guarded by
		// dependencies to be safe to run again.
		SqlLiteRunner runner = new SqlLiteRunner(db, scriptName);

		try
		{
			runner.execute(this.context);
		}
		catch (DBException e)
		{
			// Script errors are only reported, so the database still opens even if the script
			// failed.
			ErrorHandler.handleException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		SqlLiteRunner runner = new SqlLiteRunner(db, scriptName);

		try
		{
			runner.execute(this.context);
		}
		catch (DBException e)
		{
			ErrorHandler.handleException(e);
		}
	}
}
