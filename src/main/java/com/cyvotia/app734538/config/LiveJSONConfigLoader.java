/*
 * Must be set up with init and setDownloader before loadConfig, which relies on both. loadConfig
 * tries the stored copy if it is still fresh, otherwise a download that is parsed and then saved,
 * then the stored copy whatever its age, and finally the asset file.
 */
package com.cyvotia.app734538.config;

import android.content.Context;

import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.net.IDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Loads the config of a build from host + "/config/" + buildId + ".json" and keeps a copy under
 * the same file name in the app's files dir. Falls back to that copy, then to the asset.
 */
public class LiveJSONConfigLoader extends AssetJSONConfigLoader {
	private final String url;
	private IDownloader downloader;
	private long maxLifeMinutes = -1;
	private File stored;

	public LiveJSONConfigLoader(String file, String host, String buildId) {
		super(file);
		// A host "H" and build "B" give the url "H/config/B.json".
		url = host + "/config/" + buildId + ".json";
	}

	public void init(Context context) {
		stored = new File(context.getFilesDir(), file);
	}

	public void setDownloader(IDownloader downloader) {
		this.downloader = downloader;
	}

	/**
	 * A stored copy younger than this is used without a download; -1 always downloads.
	 */
	public void setMaxLifeMinutes(long maxLifeMinutes) {
		this.maxLifeMinutes = maxLifeMinutes;
	}

	@Override
	public AppConfig loadConfig(Context context) throws Exception {
		// For a missing file lastModified is 0, so it is never fresh. With 30 minutes, a copy
		// under 1,800,000 ms old counts as fresh.
		boolean fresh = maxLifeMinutes > 0 && System.currentTimeMillis() - stored.lastModified() < maxLifeMinutes * 60000L;
		if (!fresh) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if ((downloader.get(url, out, null) & Result.MASK) == Result.SUCCESS) {
				try {
					// Parsing happens before the copy is written, so a download that does not
					// parse never reaches the stored copy.
					AppConfig config = read(new ByteArrayInputStream(out.toByteArray()));
					FileOutputStream copy = new FileOutputStream(stored);
					try {
						out.writeTo(copy);
					} finally {
						copy.close();
					}
					return config;
				} catch (Exception e) {
					// Any failure is reported and the loader moves on to the stored copy.
					ErrorHandler.handleException(e);
				}
			}
		}
		if (stored.exists()) {
			try {
				return read(new FileInputStream(stored));
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		}
		// The last resort; an exception from the asset read reaches the caller.
		return super.loadConfig(context);
	}
}
