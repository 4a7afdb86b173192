/*
 * Lets Socialize open an entity inside the app's web view when the entity points to a known feed
 * entry. An entity carries the feed URL as its metadata and the entry URL as its key. canLoad
 * checks both against the feed store, and loadEntity passes them, along with the display name, to
 * WebViewActivity.
 */
package com.cyvotia.app734538.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.activity.WebViewActivity;
import com.cyvotia.app734538.feed.IFeedStore;
import com.cyvotia.app734538.feed.components.Feed;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.util.StringUtils;

public class CyvoTiaEntityLoader implements SocializeEntityLoader {
	
	@Override
	public boolean canLoad(Context context, Entity entity) {

		boolean result = false;

		// Empty metadata means there is no feed URL, so the loader declines without querying the
		// store.
		if(!StringUtils.isEmpty(entity.getMetaData())) {
		
			IFeedStore feedService = SystemManager.getInstance().getFeedSystem().getFeedStore();
			
			Feed feed = feedService.getFeedShallow(entity.getMetaData());
			if (feed != null) {
				// The entry is looked up under the stored feed's own URL rather than the raw
				// metadata string.
				if (feedService.getFeedEntry(feed.getUrl(), entity.getKey()) != null) {
					result = true;
				}
			}

		}

		return result;
		
	}

	@Override
	public void loadEntity(Activity context, Entity entity) {
		
		Intent intent = new Intent(context, WebViewActivity.class);

		intent.putExtra("url", entity.getMetaData());
		intent.putExtra("entry_url", entity.getKey());
		intent.putExtra("caption", entity.getDisplayName());
		
		context.startActivity(intent);
	}

}
