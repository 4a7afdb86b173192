/*
 * Supplies the SQLite hooks for the runner. Selects become a raw query wrapped in a CursorResult,
 * which the caller must close. Inserts and updates compile a statement, execute it once and close
 * it even when execution throws.
 */
package com.cyvotia.app734538.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * An implementation that provides Android Sqlite database hooks.
 *
 */
public class SqlLiteRunner extends AndroidSqlRunner
{

	private SQLiteDatabase db;

	public SqlLiteRunner(SQLiteDatabase db, String scriptName)
	{
		super(scriptName);

		this.db = db;
	}

	@Override
	public SqlResult executeSelect(String sql)
	{
		// No selection arguments are passed, so the SQL text must be complete as given.
		Cursor cursor = db.rawQuery(sql, null);

		CursorResult result = new CursorResult(cursor);

		return result;
	}

	@Override
	public void executeInsert(String sql)
	{
		SQLiteStatement stmt = db.compileStatement(sql);
		try
		{
			stmt.execute();
		}
		finally
		{
			stmt.close();
		}
	}

	@Override
	public void executeUpdate(String sql)
	{
		SQLiteStatement stmt = db.compileStatement(sql);
		try
		{
			stmt.execute();
		}
		finally
		{
			stmt.close();
		}
	}
}
