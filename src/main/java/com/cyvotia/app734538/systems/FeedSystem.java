/*
 * Sets up feed loading at creation. An HTTP client downloader and a URL downloader are wrapped in
 * a FallbackDownloader, a FeedUrlProvider reads feeds through it, and a database-backed feed store
 * holds the results. The store can be replaced through setFeedStore, and the downloader is
 * destroyed along with the system.
 */
package com.cyvotia.app734538.systems;

import android.content.Context;

import com.cyvotia.app734538.config.SystemConfig;
import com.cyvotia.app734538.feed.IFeedStore;
import com.cyvotia.app734538.feed.provider.FeedUrlProvider;
import com.cyvotia.app734538.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app734538.net.FallbackDownloader;
import com.cyvotia.app734538.net.HttpClientDownloader;
import com.cyvotia.app734538.net.IDownloader;
import com.cyvotia.app734538.net.URLDownloader;
import com.cyvotia.app734538.orm.DBFeedStore;

public class FeedSystem extends BaseSystem{

	private FeedUrlProvider provider;
	private IFeedStore feedStore;
	private IDownloader feedDownloader;
	
	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		//create the feed downloader
        HttpClientDownloader feedHttpDownloader = new HttpClientDownloader(context);
        URLDownloader feedUrlDownloader = new URLDownloader(context);
        
        // The default limit is 5242880 bytes (5 MiB), read from feed.provider.maxDataSizeBytes.
        feedHttpDownloader.setMaxDataSizeBytes(SystemConfig.getInstance()
        		.getLongProperty("feed.provider.maxDataSizeBytes", 5242880L));
        
        //propagate
        feedUrlDownloader.setMaxDataSizeBytes(feedHttpDownloader.getMaxDataSizeBytes());
        
        feedDownloader = new FallbackDownloader(feedHttpDownloader, feedUrlDownloader);
        
        //create the feed provider
        feedDownloader.init(context);
        // The downloader is initialised before the provider receives it.
        provider = new FeedUrlProvider(new CyvoTiaFeedReader(),feedDownloader);
        
        //just default to DB feed store for now
        feedStore = new DBFeedStore(context);
        
		return true;
	}
	
	/**
	 * Unchecked cast to the caller's chosen type. Requesting the wrong store type fails with
	 * ClassCastException where the result is assigned.
	 */
	public <S extends IFeedStore> S getFeedStore() {
		return (S) feedStore;
	}

	/**
	 * Replaces the store for all later getFeedStore calls; the replaced store is not closed here.
	 */
	public void setFeedStore(IFeedStore feedStore) {
		this.feedStore = feedStore;
	}

	public final IDownloader getFeedDownloader(){
		return feedDownloader;
	}
	
	public final FeedUrlProvider getProvider(){
		return provider;
	}
	
	@Override
	protected void doOnDestroy(Context context) throws Exception {
		//shut down the feed downloader
		if(feedDownloader != null) feedDownloader.destroy(context);
		super.doOnDestroy(context);
	}

}
