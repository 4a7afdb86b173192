/*
 * Builds the image download and caching stack at creation. An HTTP client downloader and a URL
 * downloader are wrapped in a FallbackDownloader, an ImageProvider sits on top, and an ImageCache
 * uses that provider. Cache contents are restored from the "image.cache" store right after setup
 * and saved back on destroy, and pause and resume are forwarded to the cache.
 */
package com.cyvotia.app734538.systems;

import android.content.Context;

import com.cyvotia.app734538.cache.store.AndroidCacheStore;
import com.cyvotia.app734538.config.SystemConfig;
import com.cyvotia.app734538.image.cache.ImageCache;
import com.cyvotia.app734538.image.cache.ImageCacheRef;
import com.cyvotia.app734538.image.cache.ImageCacheRefFactory;
import com.cyvotia.app734538.image.provider.ImageProvider;
import com.cyvotia.app734538.net.FallbackDownloader;
import com.cyvotia.app734538.net.HttpClientDownloader;
import com.cyvotia.app734538.net.IDownloader;
import com.cyvotia.app734538.net.URLDownloader;

public class CacheSystem extends BaseSystem{

	private ImageCache imageCache;
	private AndroidCacheStore<String, ImageCacheRef,ImageCache> imageStore;
	
	private IDownloader imageDownloader;
	private ImageProvider imageProvider;
	
	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		
		
	    //create the image downloader
        HttpClientDownloader imageHttpDownloader = new HttpClientDownloader(context);
        URLDownloader imageUrlDownloader = new URLDownloader(context);
        
        // The default limit is 5242880 bytes, i.e. 5 × 1024 × 1024 = 5 MiB.
        imageHttpDownloader.setMaxDataSizeBytes(SystemConfig.getInstance()
        		.getLongProperty("image.provider.maxDataSizeBytes", 5242880L));
        
        //propagate
        imageUrlDownloader.setMaxDataSizeBytes(imageHttpDownloader.getMaxDataSizeBytes());
        
        // Both downloaders now carry the same size limit, so whichever one serves a download
        // enforces the same value.
        imageDownloader = new FallbackDownloader(imageHttpDownloader, imageUrlDownloader);
        
        imageDownloader.init(context);
      	
	    imageProvider = new ImageProvider(imageDownloader);
		imageCache = new ImageCache(context);
		imageCache.setImageProvider(imageProvider);
		imageCache.setObjectFactory(new ImageCacheRefFactory(imageCache));
		imageCache.setMaxAttempts(SystemConfig.getInstance()
				.getIntProperty("image.cache.maxAttempts", 5));
		// The cache is fully configured and initialised before the store is created and restore
		// runs, because restore fills this cache.
		imageCache.init(context);
		
		imageStore = new AndroidCacheStore<String, ImageCacheRef,ImageCache>("image.cache");
		
		restore(context);
		
		return true;
	}
	
	@Override
	protected void doOnDestroy(Context context) throws Exception {
		save(context);
	}

	@Override
	public void onPause(Context context) throws Exception {
		// Null-guarded because pause or resume can arrive before creation has built the cache.
		if(imageCache != null) imageCache.pause();
		super.onPause(context);
	}

	@Override
	public void onResume(Context context) throws Exception {
		if(imageCache != null) imageCache.resume();
		super.onResume(context);
	}
	
	public ImageCache getImageCache(){
		return imageCache;
	}
	
	public void save(Context context) throws Exception {
		imageStore.save(context, imageCache);
	}
	
	public void restore(Context context) throws Exception {
		imageStore.restore(context,imageCache);
	}
	
	public void destroy(Context context) throws Exception {
		// Not called by doOnDestroy, which only saves. Callers must invoke it separately to
		// release the cache and the provider.
		if(imageCache != null) imageCache.destroy(context);
		if(imageProvider != null) imageProvider.destroy(context);
	}
	
}
