/*
 * Opens the app's ORMLite database and starts a background purge of old feed records. doOnCreate
 * reads the database version and name from the system config. It then installs a helper factory in
 * the shared SingletonOpenHelperManager and gets the helper from it; creation succeeds only if a
 * helper comes back. In test mode the name is random and no purger starts. doOnDestroy cancels the
 * purger, releases the shared helper and clears the DAO cache.
 */
package com.cyvotia.app734538.systems;

import android.content.Context;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.feed.FeedEntityPurgerTask;
import com.cyvotia.app734538.orm.CyvoTiaOrmLiteSqliteOpenHelper;
import com.cyvotia.app734538.orm.SingletonOpenHelperManager;
import com.cyvotia.app734538.util.Base64;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

public class ORMSystem extends BaseSystem {
    private String dbName;
    private int dbVersion;
    private OrmLiteSqliteOpenHelper helper;
    private FeedEntityPurgerTask purger = null;
    /**
     * Must be set before doOnCreate, which uses it to choose the database name and to decide
     * whether to start the purger.
     */
    private boolean testMode = false;

    public boolean isAutoInit() {
        return false;
    }

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        this.dbVersion = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("db.version", 1);
        if (testMode) {
            // The text of a random double, Base64-encoded, gives each test-mode creation a
            // database under a new name.
            dbName = Base64.encodeBytes(String.valueOf(Math.random()).getBytes());
        } else {
            dbName = SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("db.name", "cyvotia.db");
        }
        // The factory reads dbName and dbVersion only when it builds a helper, so both fields are
        // assigned above before getHelper is called.
        OpenHelperManager.SqliteOpenHelperFactory f = new OpenHelperManager.SqliteOpenHelperFactory() {
            public OrmLiteSqliteOpenHelper getHelper(Context context) {
                return new CyvoTiaOrmLiteSqliteOpenHelper(context, dbName, null, dbVersion);
            };
        };

        SingletonOpenHelperManager.getInstance().setFactory(f);
        helper = SingletonOpenHelperManager.getInstance().getHelper(context);

        if (helper != null) {
            // once we are successful here, we can launch the background
            // purger to go destroy old records
            if (!testMode) {
                // A repeated create cancels the earlier purger before it starts a new one.
                if (purger != null) {
                    purger.cancel(true);
                }
                purger = new FeedEntityPurgerTask();
                purger.execute(context);
            }
        }
        return (helper != null);
    }


    @Override
    protected void doOnDestroy(Context context) throws Exception {
        try {
            if (purger != null) {
                purger.cancel(true);
                purger = null;
            }
            SingletonOpenHelperManager.getInstance().release();
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
        finally {
            // Runs even if release throws, so cached DAOs are dropped either way.
            DaoManager.clearCache();
        }
        super.doOnDestroy(context);
    }

    public final String getDbName() {
        return dbName;
    }

    public final int getDbVersion() {
        return dbVersion;
    }

    public final OrmLiteSqliteOpenHelper getHelper() {
        return helper;
    }

    public final boolean isTestMode() {
        return testMode;
    }

    public final void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
