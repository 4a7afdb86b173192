/*
 * Keeps the stored entries of one feed in step with a freshly fetched list by implementing the
 * EntityMerger hooks: identifier lookups, then batch create, update and delete. Entries are keyed
 * by URL, which is both the Entity id and the value FeedEntity rows hold in entity_id. A create
 * writes each entry together with its FeedEntity link to this feed inside one transaction. A
 * delete only marks entries STATUS_DELETED, and FeedEntryPurger removes them later. SQL failures
 * go to ErrorHandler instead of being thrown, so callers see null or a count of 0.
 */
package com.cyvotia.app734538.feed;

import android.content.Context;

import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.feed.components.Entity;
import com.cyvotia.app734538.feed.components.Feed;
import com.cyvotia.app734538.feed.components.FeedEntity;
import com.cyvotia.app734538.orm.EntityMerger;
import com.cyvotia.app734538.orm.IEntity;
import com.cyvotia.app734538.orm.SingletonOpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

public class FeedEntryMerger extends EntityMerger<Entity, String> {
	
	private OrmLiteSqliteOpenHelper helper;
	private Dao<Entity, String> entityDao;
	private Dao<FeedEntity, String> feedEntityDao;
	private Feed feed;
	/**
	 * Every batch write runs through this manager, so a failed batch rolls back as a whole instead
	 * of leaving some rows written.
	 */
	private TransactionManager tx;
	
	/**
	 * Passed to queryRaw when the SQL text has no ? placeholders.
	 */
	private static final String [] EMPTY_ARGS = new String[0];
	
	/**
	 * The feed is the one that new entries get linked to and whose entry URLs getAllIdentifiers
	 * returns, so its id must already be set.
	 */
	public FeedEntryMerger(Context context, Feed feed) throws SQLException {
		helper = SingletonOpenHelperManager.getInstance().getHelper(context);
		entityDao = helper.getDao(Entity.class);
		feedEntityDao = helper.getDao(FeedEntity.class);
		this.feed = feed;
		
		tx = new TransactionManager(helper.getConnectionSource());
	}
	
	@Override
	public Collection<String> getAllIdentifiers() {
		GenericRawResults<String[]> result = null;
		Set<String> ids = null;
		try {
			String query = "SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?";
			result = entityDao.queryRaw(query, String.valueOf(feed.getId()));
			ids = new TreeSet<String>();
			List<String[]> r = result.getResults();
			for (String [] items : r) {
				ids.add(items[0]);
			}
		} catch (SQLException e) {
			ErrorHandler.handleException(e);
		} finally {
			if (result != null) {
				try {
					result.close();
				} catch (SQLException e) {
					ErrorHandler.handleException(e);
				}
			}
		}
		
		return ids;
	}

	@Override
	public Collection<String> getMatchingIdentifiers(
			Collection<Entity> items) {
		Set<String> ids = null;
		
		if (items != null && items.size() > 0) {
			GenericRawResults<String[]> result = null;
			try {
				StringBuilder query = new StringBuilder();
				query.append("SELECT E.url FROM Entity E WHERE E.url IN (");
				int count = 0;
				for (Entity item : items) {
					if (count > 0) {
						query.append(",");
					}
					
					//Each URL is written as an SQL string literal, embedded quotes doubled.
					String url = item.getUrl();
					query.append("'");
					query.append(url == null ? null : url.replace("'", "''"));
					query.append("'");					
					count++;
				}
				query.append(")");
				// The whole batch is checked with one IN query instead of one lookup per item.
				result = entityDao.queryRaw(query.toString(), EMPTY_ARGS);
				ids = new TreeSet<String>();
				List<String[]> r = result.getResults();
				for (String [] row : r) {
					ids.add(row[0]);
				}
				
			} catch (SQLException e) {
				ErrorHandler.handleException(e);
			} finally {
				if (result != null) {
					try {
						result.close();
					} catch (SQLException e) {
						ErrorHandler.handleException(e);
					}
				}
			}
		}
		
		return ids;
	}
	
	@Override
	public int update(final Collection<Entity> entities) {
		int result = 0;
		if (entities != null) {
			try {
				result = tx.callInTransaction(new Callable<Integer>() {

					public Integer call() throws Exception {
						int result = 0;
						Calendar date = Calendar.getInstance();
						for (Entity entity : entities) {
							boolean l_result = false;
							// Advancing the time before each use gives the batch distinct,
							// increasing timestamps: a start time t yields t+1s, t+2s, t+3s for
							// three entities.
							date.add(Calendar.SECOND, 1);
							entity.setDateModified(date.getTime());
							
							l_result = (entityDao.update(entity) == 1);
							
							if (l_result) {
								result++;
							}
						}
						return result;
					}
					
				});				
			} catch (SQLException e) {
				ErrorHandler.handleException(e);
			}
		}
		
		return result;
	}

	@Override
	public int create(final Collection<Entity> entities) {
		int result = 0;
		
		if (entities != null) {
			try {
				result = tx.callInTransaction(new Callable<Integer>() {

					public Integer call() throws Exception {
						int result = 0;
						
						Calendar date = Calendar.getInstance();
						
						for (Entity entity : entities) {
							boolean l_result = false;
							date.add(Calendar.SECOND, 1);
							// Same one-second stepping as update. Among entries with equal
							// pubdate, FeedManager.loadByFeed sorts by dateCreated ascending, so
							// the batch order is kept.
							entity.setDateCreated(date.getTime());
							
							l_result = (entityDao.create(entity) == 1);
							
							FeedEntity feedEntity = new FeedEntity();
							feedEntity.setFeed(feed);
							feedEntity.setEntity(entity);
							
							// Both inserts have already run by this point; an entry counts only
							// when the Entity row and its link row each report one row created.
							l_result = l_result & (feedEntityDao.create(feedEntity) == 1);
							
							if (l_result) {
								result++;
							}
						}
						
						return result;
					}
					
				});
			} catch (SQLException e) {
				ErrorHandler.handleException(e);
			}
			
		}
		
		return result;
	}

	@Override
	public int delete(final Collection<String> identifiers) {
		int result = 0;
		
		if (identifiers != null) {			
			try {
				result = tx.callInTransaction(new Callable<Integer>() {

					public Integer call() throws Exception {
						int delCount = 0;
						
						for (String itemId : identifiers) {
							Entity item = entityDao.queryForId(itemId);
							boolean success = false;
							if (item != null) {
								item.setStatus(IEntity.STATUS_DELETED);
								item.setDateModified(new Date());
								success = entityDao.update(item) == 1;
							}
							
							if (success) {
								delCount++;
							}
						}
						
						return delCount;
					}
					
				});
			} catch (SQLException e) {
				ErrorHandler.handleException(e);
			}
			
		}
		
		return result;
	}

	@Override
	public boolean delete(String id) {
		
		try {
			Entity item = entityDao.queryForId(id);
			if (item != null) {
				item.setStatus(IEntity.STATUS_DELETED);
				item.setDateModified(new Date());
				return (entityDao.update(item) == 1);
			}
		} catch (SQLException e) {
			ErrorHandler.handleException(e);
		}
		
		return false;
	}
}
