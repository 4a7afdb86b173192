/*
 * Coordinates feed loading for the UI and feed refreshes against the ORMLite database through one
 * shared instance. loadFeed and loadAlbum put the loader view on screen and ask the feed store for
 * data. Feed loads also cancel the previous feed request. getAndMerge downloads a feed through the
 * provider, saves the feed if it is new, merges its entries with FeedEntryMerger, then reloads the
 * live entries and stamps lastUpdated. updateFeed runs that on the calling thread, and
 * updateFeedAsync runs it in FeedUpdateTask.
 */
package com.cyvotia.app734538.feed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.activity.BaseActivity;
import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.feed.callback.FeedLoadCallBack;
import com.cyvotia.app734538.feed.components.Entity;
import com.cyvotia.app734538.feed.components.Feed;
import com.cyvotia.app734538.feed.components.FeedEntity;
import com.cyvotia.app734538.feed.provider.FeedProviderResult;
import com.cyvotia.app734538.message.Messages;
import com.cyvotia.app734538.orm.IEntity;
import com.cyvotia.app734538.provider.SimpleUrlProvidable;
import com.cyvotia.app734538.section.SectionAdapter;
import com.cyvotia.app734538.systems.LogSystem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class FeedManager {
	private final static FeedManager instance = new FeedManager();
	/**
	 * The callback of the latest loadFeed call, kept so the next loadFeed can cancel it. loadAlbum
	 * never sets it.
	 */
	private FeedLoadCallBack currentCallback;
	
	public final static FeedManager getInstance() {		
		return instance;
	}
		
	public final FeedLoadCallBack loadFeed(BaseActivity activity, String feedUrl, String feedName, boolean updateBackstack) {
		LogSystem.getLogger().info("Loading feed [" + feedUrl + "]");
		((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
		final View imgRefresh = activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
		imgRefresh.setVisibility(View.GONE);
		
		// The old callback is cancelled first, then the store's last request, so a slower earlier
		// load cannot deliver into the newer one.
		if (currentCallback != null) {
			currentCallback.cancel();
			SystemManager.getInstance().getFeedSystem().getFeedStore().cancelLast();
		}
		SystemManager.getInstance().getViewSystem().showView(R.id.loaderview);
		
		currentCallback = new FeedLoadCallBack(activity, feedUrl, 
				feedName, R.id.feedview, R.id.slider, 
				Messages.FEED_LOADED, Messages.FEED_ERROR, updateBackstack);
		SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(feedUrl, currentCallback);
		
		return currentCallback;
	}
	
	/**
	 * Unlike loadFeed, this neither cancels an earlier request nor records its callback, and it
	 * leaves the progress and refresh views unchanged.
	 */
	public final void loadAlbum(BaseActivity activity, String albumUrl, String albumName, boolean updateBackstack) {
		LogSystem.getLogger().info("Loading album [" + albumUrl + "]");
		((TextView) activity.findViewById(R.id.slider_text)).setText("Loading...");
		SystemManager.getInstance().getViewSystem().showView(R.id.loaderview);
		FeedLoadCallBack callback = new FeedLoadCallBack(activity, albumUrl, 
				albumName, R.id.albumview, R.id.slider, 
				Messages.ALBUM_LOADED, Messages.FEED_ERROR, updateBackstack);
		SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(albumUrl, callback);
	}
	
	/**
	 * Returns the first Feed row whose url matches, or null when the feed has never been saved.
	 */
	public final Feed loadFeedByUrl(String feedUrl) throws SQLException {
		Dao<Feed, String> feedDao = getFeedDao();
		return feedDao.queryForFirst(feedDao.queryBuilder().where().eq("url", feedUrl).prepare());		
	}
	
	//Queries the database; call it from a background thread to keep the UI responsive.
	public final Entity loadEntryByUrl(String entryUrl) throws SQLException {
		Dao<Entity, String> feedEntryDao = getFeedEntryDao();
		return feedEntryDao.queryForFirst(feedEntryDao.queryBuilder().where().eq("url", entryUrl).prepare());
	}
	
	public final Dao<Feed, String> getFeedDao() throws SQLException {
		OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getORMSystem().getHelper();
		return helper.getDao(Feed.class);
	}
	
	public final Dao<Entity, String> getFeedEntryDao() throws SQLException {
		OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getORMSystem().getHelper();
		return helper.getDao(Entity.class);		
	}
	
	/**
	 * Returns the feed's entries that are not soft-deleted, newest pubdate first, with ties kept
	 * in creation order. The FeedEntity subquery selects only entity_id, so the IN compares entry
	 * URLs with link targets.
	 */
	public final List<Entity> loadByFeed(Feed feed) throws SQLException {
		OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getORMSystem().getHelper();
		Dao<Entity, String> feedEntryDao = helper.getDao(Entity.class);
		Dao<FeedEntity, Integer> feedEntityDao = helper.getDao(FeedEntity.class);
		QueryBuilder<FeedEntity, Integer> feedEntityQB = feedEntityDao.queryBuilder();
		feedEntityQB.selectColumns("entity_id");
		feedEntityQB.where().eq("feed_id", feed.getId());
		QueryBuilder<Entity, String> feedEntryQB = feedEntryDao.queryBuilder();
		feedEntryQB.where()
		.in("url", feedEntityQB)
		.and()
		.ne("status", IEntity.STATUS_DELETED);
		feedEntryQB.orderBy("pubdate", false);
		feedEntryQB.orderBy("dateCreated", true);
		
		return feedEntryDao.query(feedEntryQB.prepare());
	}
	
	/**
	 * Keys entries by URL in a TreeMap, so the map iterates in URL order. Should two entries share
	 * a URL, the later one in pubdate order replaces the earlier.
	 */
	public final Map<String, Entity> loadAsMap(Feed feed) throws SQLException {
		List<Entity> entities = loadByFeed(feed);
		Map<String, Entity> entityMap = null;
		
		if (entities != null) {
			entityMap = new TreeMap<String, Entity>();
			
			for (Entity entity : entities) {
				entityMap.put(entity.getUrl(), entity);
			}
		}
		
		return entityMap;
	}
	
	/**
	 * Returns at once; the merge runs on the AsyncTask's background thread, and the callback is
	 * also told through onCompleteUI when it ends.
	 */
	public final void updateFeedAsync(Context c, String url, ICallback<Feed> callback) {
		FeedUpdateTask task = new FeedUpdateTask(c, callback);
		task.execute(url);
	}
	
	public final FeedProviderResult updateFeed(Context c, String url, ICallback<Feed> callback) {
		return getAndMerge(c, url, callback);
	}

	public final void loadSections(BaseActivity activity, AdapterView.OnItemClickListener listener) {
		ListView list = (ListView) activity.findViewById(R.id.section_list);
		SectionAdapter adapter = new SectionAdapter(activity);
		list.setAdapter(adapter);
		list.setOnItemClickListener(listener);
	}
	
	/**
	 * On download success the feed is stored the first time it is seen, the downloaded entries are
	 * merged into it, and then its live entries and lastUpdated are written back. On failure the
	 * callback gets onError with the result code. On an SQLException it gets
	 * RESULT_FAIL_INTERNAL_ERROR.
	 */
	private final FeedProviderResult getAndMerge(Context c, String url, ICallback<Feed> callback) {
		Feed savedFeed = null;
		Feed feed = null;
		FeedProviderResult presult = null;
		try {
			savedFeed = loadFeedByUrl(url);
			SimpleUrlProvidable ref = new SimpleUrlProvidable(url);
			presult = SystemManager.getInstance().getFeedSystem().getProvider().getData(c, ref, callback);
			// Only the bits under Result.MASK decide success, so other bits in the result do not
			// turn a successful download into an error.
			if ((presult.getResult() & Result.MASK) == Result.SUCCESS) {
				if (callback != null) {
					callback.onMessage("Saving...");
				}
				feed = presult.getData();
				if (feed != null) {
					List<Entity> entries = null;
					// A first download has no stored row, so the downloaded Feed is created and
					// becomes the merge target.
					if (savedFeed == null) {
						savedFeed = feed;
						OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getORMSystem().getHelper();
						Dao<Feed, String> feedDao = helper.getDao(Feed.class);
						feedDao.create(savedFeed);
					}
					
					entries = feed.getEntries();
					FeedEntryMerger merger = new FeedEntryMerger(c, savedFeed);
					merger.merge(entries, callback);
				}
				
				// The entry list is reloaded from the database, so it reflects the merge and omits
				// soft-deleted entries instead of holding the raw download.
				if (savedFeed != null) {
					savedFeed.setEntries(loadByFeed(savedFeed));
					savedFeed.setLastUpdated(new Date());
					getFeedDao().update(savedFeed);
				}
				if (callback != null) {
					// onCompleteImmediate runs on whatever thread called getAndMerge, which is a
					// background thread for updateFeedAsync.
					callback.onCompleteImmediate(savedFeed, presult.getResult());
				}
			} else {
				if (callback != null) {
					callback.onError(new Exception("Feed download failed with result [" + Result.decode(presult.getResult()) + "]"), presult.getResult());
				}
			}
		} catch (SQLException e) {
			ErrorHandler.handleException(e);
			if (callback != null) {
				callback.onError(e, Result.RESULT_FAIL_INTERNAL_ERROR);
			}
		}
		
		// The provider's data is replaced by the stored feed. When an SQLException came before any
		// provider result existed, a NOT_FOUND result is returned instead, so callers never get
		// null.
		if (presult != null) {
			presult.setData(savedFeed);
		} else {
			presult = new FeedProviderResult();
			presult.setResult(Result.RESULT_FAIL_NOT_FOUND);
		}		
		return presult;
	}
	
	/**
	 * Runs getAndMerge off the UI thread and keeps its result, so that onPostExecute can pass the
	 * result code to the callback.
	 */
	private final class FeedUpdateTask extends AsyncTask<String, Void, Feed> {
		private FeedProviderResult presult;
		private ICallback<Feed> callback;
		private Context c;
		
		public FeedUpdateTask(Context c, ICallback<Feed> callback) {
			this.callback = callback;
			this.c = c;
		}
		
		@Override
		protected Feed doInBackground(String... params) {
			presult = getAndMerge(c, params[0], callback);
			return presult.getData();
		}
		
		@Override
		protected void onPostExecute(final Feed result) {
			if (callback != null) {
				// onPostExecute runs on the UI thread, so onCompleteUI may touch views, unlike
				// onCompleteImmediate.
				callback.onCompleteUI(result, presult.getResult());
			}
		}
		
	}
}
