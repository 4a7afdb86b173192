package com.cyvotia.app734538.orm;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.feed.FeedManager;
import com.cyvotia.app734538.feed.IFeedStore;
import com.cyvotia.app734538.feed.components.Entity;
import com.cyvotia.app734538.feed.components.Feed;
import com.cyvotia.app734538.feed.provider.FeedProviderResult;
import com.cyvotia.app734538.util.ConnectionUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Serves feeds from the local database; the async load falls back to a network fetch when the
 * database has no feed for the URL.
 */
public class DBFeedStore implements IFeedStore {
	private Context context;
	private LoadDBFeedTask task;


	public DBFeedStore(final Context context) {
		this.context = context;
	}

	@Override
	public Feed getFeed(final String feedUrl) {
		Feed feed = null;
		try {
			feed = loadFeedFromDB(feedUrl, false);
		} catch (Exception e){
			ErrorHandler.handleException(e);
		}
		return feed;
	}

	@Override
	public Feed getFeedShallow(final String feedUrl) {
		Feed feed = null;
		try {
			feed = loadFeedFromDB(feedUrl, true);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return feed;
	}
	
	@Override
	public Entity getFeedEntry(final String feedUrl, final String entryUrl) {
		Entity entity = null;
		try {
			entity = FeedManager.getInstance().loadEntryByUrl(entryUrl);
		} catch (SQLException e) {
			ErrorHandler.handleException(e);
		}
		return entity;
	}

	@Override
	public void getFeed(final String feedUrl, final ICallback<Feed> callback) {
		// Only one async load is tracked, so a new request cancels the previous one.
		if (task != null)
			cancelLast();
		task = new LoadDBFeedTask(context, callback);
		task.execute(feedUrl);
	}

	
	/**
	 * A shallow load skips loading entries; returns null when the database has no feed for the
	 * URL.
	 */
	private final Feed loadFeedFromDB(final String feedUrl, final boolean shallow) throws Exception {
		Feed feed = FeedManager.getInstance().loadFeedByUrl(feedUrl);
		if (feed != null && !shallow) {
			final List<Entity> entries = FeedManager.getInstance().loadByFeed(feed);
			feed.setEntries(entries);
		}
		return feed;
	}

	@Override
	public void cancelLast() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	/**
	 * Blocks the caller until the current task ends, but only if it is already running; failures
	 * are only printed.
	 */
	public final void waitForGet() {
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			try {
				task.get();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private final class LoadDBFeedTask extends AsyncTask<String, Void, Integer> {
		private Context context;
		private ICallback<Feed> callback;
		private Exception error;
		private Feed feed;

		public LoadDBFeedTask(final Context context, final ICallback<Feed> callback) {
			this.callback = callback;
			this.context = context;
		}

		@Override
		protected Integer doInBackground(final String... params) {
			// Set to the success code when the feed comes from the database; replaced by the provider's
			// code after a fetch.
			Integer result = Result.RESULT_FAIL_NOT_FOUND; //Loading database and then maybe updating
			try {
				feed = loadFeedFromDB(params[0], false); // not doing shallow load, just all of it
				FeedProviderResult feedProviderResult = null;
				if (feed == null) { //there was no valid feed in the database
					if (ConnectionUtils.isNetworkAvailable(context)) {
						ICallback<Feed> feedLoadCallback = null;
						if (callback != null) {
								feedLoadCallback = new ICallback<Feed>() {
									@Override
									public void onMessage(String message) {
										// The wrapper forwards progress messages but keeps errors
										// on the task, so they reach the caller through
										// onPostExecute.
										LoadDBFeedTask.this.callback.onMessage(message);
									}
									
									@Override
									public void onError(Exception e, Integer result) {
										LoadDBFeedTask.this.error = e;
									}
									
									@Override
									public void onCompleteUI(Feed object, Integer result) {
										//Not needed
									}
									
									@Override
									public void onCompleteImmediate(Feed object, Integer result) {
										//Not needed 
									}
								};
						}
						//pull the feed from the internet and return the completion result
						feedProviderResult = FeedManager.getInstance().updateFeed(context, params[0], feedLoadCallback);
						if (feedProviderResult != null) {
							result =  feedProviderResult.getResult();
						}
					}
					else { //There is no network connection, so say so
						result = Result.RESULT_FAIL_NO_CONNECTION;
					}
				} else {
					result = Result.SUCCESS;
				}
				if (callback != null) {
					if (feed != null) { //This is what happens if the database was loaded
						// onCompleteImmediate runs on the background thread; onCompleteUI follows
						// on the UI thread in onPostExecute.
						callback.onCompleteImmediate(feed, Result.SUCCESS);
					}
					else if (feedProviderResult != null) { //Else if there was a FeedProvider call made, then the code falls in here
						feed = feedProviderResult.getData();//Get a feed from the internet
						if (feed != null) {//A valid feed was returned from the internet
							callback.onCompleteImmediate(feed, Result.SUCCESS);
						} else if (error == null) {//Something was wrong, so an error is returned
							callback.onCompleteImmediate(null, feedProviderResult.getResult());
						}
					} else { //It would seem the device is not connected to the network
						callback.onCompleteImmediate(null, result); //result contains code for no internet connection
					}
				}
			} catch (final Exception e) {
				// The result keeps its last value, so onPostExecute may still see a success code.
				error = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(final Integer result) {
			// Only codes with SUCCESS set and RESULT_FAIL clear pass; SUCCESS passes,
			// RESULT_FAIL_NOT_FOUND does not.
			if ((result.intValue() & Result.MASK) == Result.SUCCESS) { // This gets called if a feed was returned to doInBackground
				if (callback != null) {
					if (feed != null) {//The ordinary case
						callback.onCompleteUI(feed, Result.SUCCESS);
					} else {
						callback.onCompleteUI(null, Result.RESULT_FAIL_NOT_FOUND);
					}
				}
			} else { //Should only make it here if there was an error
				if (error != null && callback != null) { //If there was an error, pass it up to the UI thread via callback
					callback.onError(error, result);
				}
			}
		}
	}
}
