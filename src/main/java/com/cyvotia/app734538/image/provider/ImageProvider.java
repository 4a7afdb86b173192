/*
 * Turns a downloaded image stream into a Bitmap and reports the outcome through an
 * ImageProviderResult. The UrlDataProvider parent works with the IDownloader. This subclass
 * supplies the result object, gives the ref's own file as the local file for downloads, and asks
 * that the file be kept afterwards. It decodes the stream, wrapping URLs that end in "jpg" in
 * PatchInputStream first.
 */
package com.cyvotia.app734538.image.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.image.cache.ImageCacheRef;
import com.cyvotia.app734538.io.PatchInputStream;
import com.cyvotia.app734538.net.IDownloader;
import com.cyvotia.app734538.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

/**
 * ImageProvider: This class defines the functionality that will be used to grab image data from the network.
 */
public class ImageProvider extends UrlDataProvider<Bitmap, ImageCacheRef, ImageProviderResult> {
	public ImageProvider(IDownloader downloader) {
		super(downloader);
	}

	@Override
	public ImageProviderResult createResult() {
		return new ImageProviderResult();
	}

	@Override
	public void loadFromStream(Context context, ImageProviderResult result, ImageCacheRef ref, InputStream inputStream) throws Exception {
		// Lower-casing makes the suffix test ignore case: "a.JPG" is wrapped, but "a.jpeg" is not,
		// because only "jpg" is matched.
		String url = ref.getUrl().toLowerCase();

		try {
			Bitmap bitmap;

			// JPEG streams are wrapped before decoding
			if (url.endsWith("jpg")) {
				bitmap = BitmapFactory.decodeStream(new PatchInputStream(inputStream));
			} else {
				bitmap = BitmapFactory.decodeStream(inputStream);
			}

			// Data is set only on success, so a failed decode leaves getData returning null on a
			// fresh result.
			if (bitmap != null) {
				result.setData(bitmap);
				result.setResult(Result.RESULT_SUCCESS);
			} else {
				// the stream could not be decoded into a bitmap
				result.setResult(Result.RESULT_FAIL_NOT_FOUND);
			}

		} catch (OutOfMemoryError e) {
			// Only OutOfMemoryError is caught here; any other exception from decoding leaves
			// through the throws clause.
			ErrorHandler.handleException(e);
			// not enough memory to decode the bitmap
			result.setResult(Result.RESULT_FAIL_OUT_OF_MEMORY);
		}
	}

	@Override
	public File getLocalTempFileForDownload(Context context, ImageCacheRef urlRef) {
		return urlRef.getFile(context);
	}

	@Override
	public boolean isRemoveTempFileAfterDownload() {
		// False keeps the file returned by getLocalTempFileForDownload after the download.
		return false;
	}

}
