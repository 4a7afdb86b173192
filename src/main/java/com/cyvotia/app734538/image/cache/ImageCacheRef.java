/*
 * One cached image that keeps only a small thumbnail bitmap in memory. The full image lives in the
 * file from getFile, and the thumbnail lives beside it with a "_thumb" suffix. loadFromLocalStore
 * builds the thumbnail from those files, while loadFromProvider fetches the bitmap from the owning
 * cache's provider and writes both files. Both load paths recycle the full bitmap once the
 * thumbnail exists. save writes only the thumbnail, and onRemove recycles it and can delete its
 * file.
 */
package com.cyvotia.app734538.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.cache.remote.RemoteCachePersistable;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.image.provider.ImageProviderResult;
import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.ui.SafeBitmapDrawable;
import com.cyvotia.app734538.util.ImageUtils;
import com.cyvotia.app734538.util.Vector2D;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {
	
	/**
	 * This is the only bitmap kept between calls; every full-size bitmap decoded here is recycled
	 * or handed to the caller.
	 */
	private Bitmap thumbnail;
	private SafeBitmapDrawable thumbnailDrawable;
	private ImageCache cache;
	private int thumbnailWidth = 100;
	private int thumbnailHeight = 100;

	/**
	 * Width and height of the last full image decoded or received, created lazily.
	 */
	private Vector2D originalDimensions;
	
	/**
	 * Gets the image from the filesystem, or null if it isn't stored there.
	 */
	public final SafeBitmapDrawable getImage(Context context) {
		SafeBitmapDrawable drawable = null;
		// The full image is decoded from disk on every call, so the caller owns the new bitmap;
		// this returns null when the file is absent or decoding failed.
		Bitmap image = loadImage(context);
		if ( image != null )
			drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), image);
		return drawable;
	}
	
	public final SafeBitmapDrawable getThumbnail() {
		// The thumbnail is wrapped once, and that drawable is reused until onRemove clears it.
		if ( thumbnailDrawable == null && thumbnail != null )
			thumbnailDrawable = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), thumbnail);
		return thumbnailDrawable;
	}
	
	private final Bitmap loadImage(Context context) {
		Bitmap image = null;
		File file = getFile(context);

		// IO and out-of-memory failures are reported to ErrorHandler and yield null instead of
		// propagating.
		if (file.exists()) {
			try {
				LogSystem.getLogger().info("Loading image from disk");
				image = ImageUtils.load(file);
				setOriginalDimensions(image);
			} catch (IOException e) {
				ErrorHandler.handleException(e);
			} catch (OutOfMemoryError e) {
				ErrorHandler.handleException(e);
			}
		}
		
		return image;
	}
	
	@Override
	public synchronized boolean save(Context context) throws Exception {
		return saveThumbnail(context);
	}
	
	public File getThumbnailFile(Context context) {
		return new File(getFile(context).getAbsolutePath() + "_thumb");
	}
	
	private boolean saveThumbnail(Context context) throws IOException {
		boolean savedThumbnail = false;
		
		if( thumbnail != null ) {
			File thumbnailFile = getThumbnailFile(context);
			// An existing thumbnail file counts as saved and is never overwritten, so changing the
			// thumbnail size does not rewrite a file already on disk.
			if ( !thumbnailFile.exists()) {
				OutputStream out = null;
				try {
					if (thumbnail != null) {
						out = new FileOutputStream(thumbnailFile);
						// Bitmap.compress ignores the quality value for lossless PNG.
						thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
						savedThumbnail = true;
					}
					else
						LogSystem.getLogger().error("Thumbnail is null, but CANNOT BE!");
				}  finally {
					if (out != null)
						out.close();
				}
			} else {
				savedThumbnail = true;
			}
		}
		
		return savedThumbnail;
	}

	private boolean saveImage(Context context, Bitmap image) throws IOException {
		boolean savedFile = false;
		File file = getFile(context);

		// An existing image file counts as saved; a null image with no file returns false.
		if ( !file.exists() ) {
			if(image != null) {
				OutputStream out = null;
				try {
					out = new FileOutputStream(file);
					image.compress(Bitmap.CompressFormat.PNG, 90, out);
					savedFile = true;
				} finally {
					if (out != null)
						out.close();
				}
			}
		} else {
			savedFile = true;
		}
		
		return savedFile;
	}

	@Override
	public boolean isDataLoaded(Context context) {
		// A recycled bitmap can no longer be drawn, so it counts as not loaded.
		return thumbnail != null && ! thumbnail.isRecycled();
	}
	
	@Override
	public synchronized boolean onRemove(Context context, boolean deleteData) {
		// Recycling frees the pixel memory, and the drawable is dropped as well because it wraps
		// the recycled bitmap.
		if ( thumbnail != null ) {
			thumbnail.recycle();
			thumbnail = null;
		}
		thumbnailDrawable = null;
		
		if ( deleteData ) {
			File thumbnailFile = getThumbnailFile(context);
			if ( thumbnailFile.exists() )
				thumbnailFile.delete();
		}
				
		return super.onRemove(context,deleteData);
	}

	@Override
	protected <T> int loadFromLocalStore(Context context, ICallback<T> callback) {
		// Outcomes: a thumbnail file present gives success even without the image file; neither
		// file gives RESULT_FAIL_NOT_FOUND; only the image file yields a thumbnail that is
		// generated and saved.
		int retVal = Result.RESULT_SUCCESS_FILE;
		File thumbnailFile = getThumbnailFile(context);
		try {
			// The full image is decoded even when a thumbnail file exists, which refreshes
			// originalDimensions.
			Bitmap image = loadImage(context);
			try {
				// first attempt to load the existing thumbnail
				if ( thumbnailFile.exists() )
					thumbnail = ImageUtils.load(thumbnailFile);
				// second attempt to get the thumbnail from the image (if it exists)
				else if ( image == null ) 
					retVal = Result.RESULT_FAIL_NOT_FOUND;
				else {
					thumbnail = ImageUtils.getAsThumbnail(image, getThumbnailWidth(), getThumbnailHeight());
					saveThumbnail(context);
				}
			} finally {
				// Only the thumbnail is kept, so the full bitmap is recycled whatever the branch
				// taken.
				if ( image != null ) image.recycle();
			}
		} catch ( IOException e ) {
			retVal = Result.RESULT_FAIL_IO_ERROR;
			ErrorHandler.handleException(e);
		} catch (OutOfMemoryError e) {
			retVal = Result.RESULT_FAIL_OUT_OF_MEMORY;
			ErrorHandler.handleException(e);
		}
		return retVal;
	}

	@Override
	protected <T> int loadFromProvider(Context context, ICallback<T> callback) {
		int retVal;
		// cache must be set, through the factory or a put, before this runs.
		if(cache.getImageProvider() != null) {
			LogSystem.getLogger().info("Loading image from provider");
			ImageProviderResult result = cache.getImageProvider().getData(context, this, callback);
			// The provider's code is returned unless saving fails, in which case
			// RESULT_FAIL_IO_ERROR replaces it.
			retVal = result.getResult();
			if(result.getData() != null) {
				Bitmap image = null;
				try {
					image = result.getData();
					if(image != null) {
						setOriginalDimensions(image);
						try {
							// The thumbnail is cut from the same bitmap before the finally block
							// recycles it; saveImage's result is ignored.
							saveImage(context, image);
							thumbnail = ImageUtils.getAsThumbnail(image, getThumbnailWidth(), getThumbnailHeight());
							saveThumbnail(context);
						} catch(IOException ex) {
							retVal = Result.RESULT_FAIL_IO_ERROR;
							ErrorHandler.handleException(ex);
						}
					}
				} finally {
					// The provider's bitmap is recycled here, so it is unusable after this method
					// returns.
					if(image != null)
						image.recycle();
				}
			}
		} else {
			retVal = Result.RESULT_FAIL_NO_PROVIDER;
		}
			
		return retVal;
	}

	public final ImageCache getCache() {
		return cache;
	}

	/**
	 * ImageCache.put and ImageCacheRefFactory call this from the same package.
	 */
	protected final void setCache(ImageCache cache) {
		this.cache = cache;
	}

	public int getThumbnailWidth() {
		return thumbnailWidth;
	}

	public void setThumbnailWidth(int thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}

	public int getThumbnailHeight() {
		return thumbnailHeight;
	}

	public void setThumbnailHeight(int thumbnailHeight) {
		this.thumbnailHeight = thumbnailHeight;
	}
	
	public final Vector2D getOriginalDimensions() {
		// Before any image is decoded, this returns a freshly created Vector2D.
		if(originalDimensions == null)
			originalDimensions = new Vector2D();
		return originalDimensions;
	}

	private final void setOriginalDimensions(Bitmap image) {
		if(image != null) {
			if(originalDimensions == null)
				originalDimensions = new Vector2D();
			originalDimensions.x = image.getWidth();
			originalDimensions.y = image.getHeight();
		}
	}
}
