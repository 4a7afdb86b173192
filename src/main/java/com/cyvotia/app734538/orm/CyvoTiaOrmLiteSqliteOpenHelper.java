/*
 * Builds and upgrades the SQLite schema by running XML scripts through SqlLiteRunner, ignoring the
 * ORMLite connection source. Creating a database runs the create script and then calls onUpgrade
 * from version 0 to 1, so a fresh database also gets the update script. Script failures are passed
 * to ErrorHandler and not rethrown, so creation or upgrade carries on after a failed script.
 */
package com.cyvotia.app734538.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app734538.error.DBException;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.sql.SqlLiteRunner;
import com.cyvotia.app734538.systems.LogSystem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class CyvoTiaOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper { 
	private static final String SCRIPT_CREATE_NAME = "db_create.xml";
	private static final String SCRIPT_UPDATE_NAME = "db_update.xml";
	
	/**
	 * Kept because SqlLiteRunner.execute needs a context to read the script files.
	 */
	private Context context;
	private String databaseName;
	
	public CyvoTiaOrmLiteSqliteOpenHelper(final Context context, final String databaseName, final SQLiteDatabase.CursorFactory factory, final int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
		this.context = context;
		this.databaseName = databaseName;
	}
	
	@Override
	public void onCreate(final SQLiteDatabase db, final ConnectionSource source) { //Ignore connection source
		LogSystem.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
		
		//create
		final SqlLiteRunner runner = new SqlLiteRunner(db, SCRIPT_CREATE_NAME);
		try {
			runner.execute(context);
		} catch (DBException e) {
			// The update step below still runs after a failed create script.
			ErrorHandler.handleException(e);
		}
		
		//update
		onUpgrade(db, source, 0, 1);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, final ConnectionSource source, final int oldVersion, final int newVersion) { //Ignore connection source
		LogSystem.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		
		//update
		if (newVersion > oldVersion) {
			// The whole update script runs whenever newVersion is greater, however many versions
			// apart; for example, 2 to 2 runs nothing, while 0 to 1 from onCreate runs it.
			final SqlLiteRunner runner = new SqlLiteRunner(db, SCRIPT_UPDATE_NAME);
			try {
				runner.execute(context);
			} catch (DBException e) {
				ErrorHandler.handleException(e);
			}
		}
		
	}
}
