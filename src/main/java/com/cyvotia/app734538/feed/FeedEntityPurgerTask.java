/*
 * Background task that builds a FeedEntryPurger from the first Context passed to execute and
 * purges with the max.entries setting, which defaults to 100. An SQLException is passed to
 * ErrorHandler.
 */
package com.cyvotia.app734538.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.error.ErrorHandler;

import java.sql.SQLException;

public class FeedEntityPurgerTask extends AsyncTask<Context, Void, Void> {

	@Override
	protected Void doInBackground(Context... context) {
		try {
			FeedEntryPurger purger = new FeedEntryPurger(context[0]);
			int maxEntries = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("max.entries", 100);
			purger.purge(maxEntries);
		} catch (SQLException e) {
			ErrorHandler.handleException(e);
		}
		return null;
	}
}
