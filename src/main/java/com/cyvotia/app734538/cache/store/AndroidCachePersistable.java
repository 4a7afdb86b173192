package com.cyvotia.app734538.cache.store;

import android.content.Context;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.cache.ICacheable;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>
 * AndroidCachePersistable extends {@link FilePersistable} to try
 * to keep what is saved off the cache and retrieved on restore
 * within the cache directory.
 * </p><br />
 * <p>
 * Note: store is Base64 encoded. Be sure to apply encoding and
 * 		 decoding if objected stored is still Base64'd
 * </p>
 *
 * @param <K>
 */
public abstract class AndroidCachePersistable<K extends Comparable<K>> extends FilePersistable implements ICacheable<K> {

    private File file;

    /**
     * Default function to destroy the underlying data source from an {@link ICacheable}
     * <b>Note:</b> Override with care!
     *
     * @param context
     * @return	<code>true</code> on success
     */
    public boolean destroy(Context context) {
        // Returns false when no file exists, so false does not always mean a delete failed.
        File file = getFile(context);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * The path is fixed at the first call; a later change to what getFileName returns does not
     * move it, and later contexts are ignored.
     */
    public final File getFile(Context context) {
        if (file == null) {
            File path = getFilePath(context);
            file = new File(path.getAbsolutePath()
                      + System.getProperty("file.separator")
                      + getFileName());
        }
        return file;
    }

    public boolean exists(Context context) {
        return getFile(context).exists();
    }

    public abstract String getFileName();

    protected final File getFilePath(Context context) {
        return new File(SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context)
                .getAbsolutePath());
    }

    public long getSizeInBytes(Context context) {
        File file = getFile(context);
        return file != null && file.exists() ? file.length() : 0L;
    }

    /**
     * Only expired removals delete the file; other removals leave it on disk and report true.
     */
    public boolean onRemove(Context context, boolean expired) {
        if (expired) {
            File file = getFile(context);
            if (file != null && file.exists()) {
                LogSystem.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");
                return file.delete();
            }
        }
        return true;
    }

    /**
     * Exceptions from save are handed to ErrorHandler and reported as false instead of
     * propagating.
     */
    public boolean onPut(Context context, K key) {
        try {
            return save(context);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
        return false;
    }

    public boolean onGet(Context context) {
        try {
            return restore(context);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
        return false;
    }

    @Override
    protected OutputStream getOut(Context context) throws IOException {
        // Opening a FileOutputStream truncates any existing file, so every save rewrites it
        // completely.
        return new FileOutputStream(getFile(context));
    }

    @Override
    protected InputStream getIn(Context context) throws IOException {
        return new FileInputStream(getFile(context));
    }

}
