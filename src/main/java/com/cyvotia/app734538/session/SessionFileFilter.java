/*
 * Picks regular files whose names start with session_, skipping directories and the single file
 * named session_download.
 */
package com.cyvotia.app734538.session;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files sessions save, named with the "session_" prefix, but the download record,
 * which NewDownload keeps and sends itself.
 */
public class SessionFileFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		return file.isFile() && file.getName().startsWith("session_") && !file.getName().equals("session_download");
	}
}
