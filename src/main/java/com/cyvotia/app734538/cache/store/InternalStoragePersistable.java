/*
 * File-backed persistable whose file name is prefix plus filename, read and written through the
 * Context's app-private file streams. MODE_PRIVATE truncates the file on each save.
 */
package com.cyvotia.app734538.cache.store;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves to internal storage in /data/data/[package]/files
 */
public abstract class InternalStoragePersistable extends FilePersistable {

    private File path;

    private String prefix = "";

    private String filename;

    public InternalStoragePersistable(String filename) {
        this.filename = filename;
    }

    public InternalStoragePersistable(String filename, String prefix) {
        this.prefix = prefix;
        this.filename = filename;
    }

    protected OutputStream getOut(Context context) throws IOException {
        return context.openFileOutput(prefix + filename, Context.MODE_PRIVATE);
    }

    /**
     * openFileInput throws FileNotFoundException for a missing file rather than returning null, so
     * restore propagates that exception instead of returning false.
     */
    protected InputStream getIn(Context context) throws IOException {
        return context.openFileInput(prefix + filename);
    }

    public boolean destroy(Context context) throws Exception {
        File file = getFilePath(context);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * The path is built on the first call and cached, so later calls return it whatever Context
     * they pass.
     */
    public final File getFilePath(Context context) {
        if (path == null) {
            path = new File(context.getFilesDir().getAbsolutePath()
                            + System.getProperty("file.separator")
                            + prefix
                            + filename);
        }
        return path;
    }

    public final String getName() {
        return filename;
    }

    public boolean exists(Context context) {
        return (getFilePath(context).exists());
    }
}
