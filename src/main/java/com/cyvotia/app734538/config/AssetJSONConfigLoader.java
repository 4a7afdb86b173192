/*
 * Builds an AppConfig from a JSON file whose name is resolved against the app's assets; read is
 * shared with subclasses that supply other streams.
 */
package com.cyvotia.app734538.config;

import android.content.Context;

import com.cyvotia.app734538.util.JSONUtils;

import java.io.InputStream;

/**
 * Reads the AppConfig from a JSON file in the assets.
 */
public class AssetJSONConfigLoader {
	protected final String file;

	public AssetJSONConfigLoader(String file) {
		this.file = file;
	}

	public AppConfig loadConfig(Context context) throws Exception {
		return read(context.getAssets().open(file));
	}

	protected final AppConfig read(InputStream in) throws Exception {
		try {
			// The stream is closed even when JSON parsing or AppConfig construction throws.
			return new AppConfig(JSONUtils.read(in));
		} finally {
			in.close();
		}
	}
}
