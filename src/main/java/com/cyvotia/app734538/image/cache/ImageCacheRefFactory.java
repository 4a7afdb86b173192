/*
 * Builds an ImageCacheRef for a key, using the key as the reference's url and reading the
 * thumbnail size from config with a default of 100 by 100. It also binds the reference to the
 * given cache, so the reference can reach the image provider even before it is put.
 */
package com.cyvotia.app734538.image.cache;

import com.cyvotia.app734538.cache.ICacheableFactory;
import com.cyvotia.app734538.config.SystemConfig;

public class ImageCacheRefFactory implements ICacheableFactory<String, ImageCacheRef>{
	private ImageCache imageCache;
	
	public ImageCacheRefFactory(ImageCache imageCache) {
		this.imageCache = imageCache;
	}
	
	@Override
	public ImageCacheRef create(String key) {
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(key);
		ref.setThumbnailWidth(SystemConfig.getInstance().getIntProperty("image.thumbnail.width", 100));
		ref.setThumbnailHeight(SystemConfig.getInstance().getIntProperty("image.thumbnail.height", 100));
		ref.setCache(imageCache);
		return ref;
	}
}
