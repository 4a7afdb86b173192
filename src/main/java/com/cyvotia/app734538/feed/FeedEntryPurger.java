/*
 * Permanently removes entries already marked STATUS_DELETED, along with their FeedEntity links,
 * while leaving the first max of them in place. purge reads the matching URLs through a raw SQLite
 * cursor and closes it. It then deletes the selected rows in one ORMLite transaction.
 */
package com.cyvotia.app734538.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app734538.feed.components.Entity;
import com.cyvotia.app734538.feed.components.FeedEntity;
import com.cyvotia.app734538.orm.IEntity;
import com.cyvotia.app734538.orm.SingletonOpenHelperManager;
import com.cyvotia.app734538.systems.LogSystem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

public final class FeedEntryPurger {
	private OrmLiteSqliteOpenHelper helper;
	
	private Dao<Entity, String> entityDao;
	private Dao<FeedEntity, String> feedEntityDao;
	
	private TransactionManager tx;
	
	public FeedEntryPurger(Context context) throws SQLException {
		helper = SingletonOpenHelperManager.getInstance().getHelper(context);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);
		
		tx = new TransactionManager(helper.getConnectionSource());
	}
	
	/**
	 * Keeps the first max deleted entries in the order the query returns them and purges the rest.
	 * Example: max=2 with 5 such rows purges 3; with exactly 2 rows nothing is purged. Returns the
	 * number of Entity rows removed.
	 */
	public final int purge(int max) throws SQLException {
		Cursor cursor = null;
		int count = 0;
		
		try {
			String query = "SELECT E.url FROM Entity E where E.status=?";
			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db.rawQuery(query, new String []{String.valueOf(IEntity.STATUS_DELETED)});
			
			final Set<String> ids;
			
			int cursorCount = cursor.getCount();
			
			if (cursorCount >= max) {
				// The loop makes max+1 moves from before the first row, leaving the cursor on row
				// index max, which is the first row to purge. With max=2 it stops on index 2, and
				// the do-while collects indexes 2, 3 and 4.
				for (int i=0; i<= max; i++) {
					if (!cursor.moveToNext()) {
						break;
					}
				}
				
				// When there are exactly max rows, the last move fails and the cursor is past the
				// end, so there is nothing to purge.
				if (!cursor.isAfterLast()) {
					ids = new HashSet<String>();
					do {
						ids.add(cursor.getString(0));
					} while (cursor.moveToNext());
				} else {
					ids = null;
				}
			} else {
				ids = null;
			}
			
			// The cursor is released before the delete transaction starts; the finally block only
			// closes it when an exception left it open.
			cursor.close();
			cursor = null;
			
			if (ids != null && ids.size() > 0) {
				count = tx.callInTransaction(new Callable<Integer>() {

					public Integer call() throws Exception {
						int delCount = 0;
						for (final String id : ids) {
							LogSystem.getLogger().info("FeedEntryPurger purging entry " + id);

							// Links are removed before the entry, so no FeedEntity row is left
							// pointing at a purged URL.
							DeleteBuilder<FeedEntity, String> del = feedEntityDao.deleteBuilder();
							del.where().eq("entity_id", id);
							feedEntityDao.delete(del.prepare());
							
							DeleteBuilder<Entity, String> del2 = entityDao.deleteBuilder();
							del2.where().eq("url", id);
							// Only Entity deletions are counted, not link rows.
							delCount += entityDao.delete(del2.prepare());							
						}
						return delCount;
					}
					
				});
			}			
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return count;
	}
}
