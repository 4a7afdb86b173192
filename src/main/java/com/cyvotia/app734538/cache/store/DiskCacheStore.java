/*
 * Writes a whole TTLCache to one text file, one line per entry, and rebuilds the cache from that
 * file. Each line holds the entry's Base64-encoded class name, then '|', then comma-separated
 * Base64 key:value pairs from its serialize map, and the file may be gzip-compressed. restore
 * reverses this: it creates each class by reflection, calls init and then deserialize, and puts
 * the object under its own getKey(). Subclasses supply only the directory through getStorePath.
 * save and getCacheFile join it with the filename the same way, so restore reads the file that
 * save wrote.
 */
package com.cyvotia.app734538.cache.store;

import android.content.Context;

import com.cyvotia.app734538.cache.ICacheable;
import com.cyvotia.app734538.cache.TTLCache;
import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class DiskCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K, T>> implements ICacheStore<K, T, C> {

    /**
     * File name to save cache to
     */
    private String filename;

    /**
     * Compress file stream
     */
    private boolean compressed = true;

    /**
     * Base64 text uses only letters, digits, '+', '/' and '=', so these delimiters never appear
     * inside an encoded class name, key or value.
     */
    private final String classDelimiter = "|";

    private final String valueDelimiter = ":";

    private final String valuePairDelimiter = ",";

    public DiskCacheStore(String filename) {
        this.filename = filename;
    }

    public void restore(Context context, C cache) throws Exception {
        // The cache is cleared first. If restore fails partway through, entries put before the bad
        // line stay in the cache.
        cache.clear();
        boolean corrupt = false;
        File cacheFile = getCacheFile(context);
        // A missing or zero-length file leaves the cache empty and raises no error.
        if (cacheFile != null && cacheFile.exists() && cacheFile.length() > 0) {
            InputStream in = null;
            try {
                in = new FileInputStream(cacheFile);
                if (compressed) {
                    in = new GZIPInputStream(in);
                }
                InputStreamReader reader = new InputStreamReader(in);
                BufferedReader buffer = new BufferedReader(reader);
                String line = buffer.readLine();
                String[] lineSplit;
                String[] objectSplit;
                String[] pairSplit;
                Map<String, String> data = new HashMap<String, String>();
                // Reading stops at end of file or at the first blank line, and any lines after a
                // blank line are ignored.
                while (line != null && line.trim().length() > 0) {
                    data.clear();
                    // split takes a regex, and an unescaped "|" would match the empty string and
                    // split between every character, so it is escaped.
                    lineSplit = line.split("\\" + classDelimiter);
                    // first get the class
                    T object = (T) Class.forName(new String(Base64.decode(lineSplit[0]))).newInstance();
                    object.init(context);
                    // get the data (key/value)
                    objectSplit = lineSplit.length > 1 ? lineSplit[1].split("\\" + valuePairDelimiter) : new String[0];
                    if (objectSplit.length > 0) {
                        for (int i = 0; i < objectSplit.length; i++) {
                            // The -1 limit keeps an empty trailing value, which is how save writes
                            // a null value, so pairSplit[1] exists.
                            pairSplit = objectSplit[i].split("\\" + valueDelimiter, -1);
                            data.put(new String(Base64.decode(pairSplit[0])), new String(Base64.decode(pairSplit[1])));
                        }
                        // invoke deserialization
                        object.deserialize(context, data);
                    }
                    cache.put(object.getKey(), object);
                    line = buffer.readLine();
                }
            } catch (Exception e) {
                corrupt = true;
                // The exception is rethrown after the flag is set, and the finally block then
                // deletes the file so the next restore starts empty.
                throw e;
            } finally {
                if (in != null) {
                    in.close();
                }
                if (corrupt) {
                    LogSystem.getLogger().warn("Possible cache file corruption, purging cache");
                    cacheFile.delete();
                }
            }
        }
    }

    public synchronized void save(Context context, C cache) throws Exception {
        Set<K> keys = cache.keySet();
        String storePath = getStorePath(context).getAbsolutePath();
        String file = storePath + System.getProperty("file.separator") + this.filename;
        // The existing store is first renamed to this "_tmp" name, so the previous contents
        // survive while the new file is written.
        String tmpFile = file + "_tmp";

        OutputStream out = null;
        File current = null;
        File tmp = null;
        try {
            current = new File(file);
            if (current.exists()) {
                tmp = new File(tmpFile);
                if (tmp.exists()) {
                    if (!tmp.delete()) {
                        throw new IOException("Could not delete temp file [" + tmpFile + "]");
                    }
                }
                if (!current.renameTo(tmp)) {
                    throw new IOException("Could not rename store file [" + file + "] to temp file [" + tmpFile + "]");
                }
            }
            out = new FileOutputStream(current);
            if (compressed) {
                out = new GZIPOutputStream(out);
            }
            StringBuilder builder = new StringBuilder();
            for (K key : keys) {
                T object = cache.get(key);
                // Keys whose lookup yields null are skipped and write no line.
                if (object != null && object instanceof IPersistable) {
                    Map<String, String> data = object.serialize(context);
                    Set<String> dataKeys = data.keySet();
                    String value;
                    int keyOut = 0;
                    // class
                    builder.append(Base64.encodeBytes(object.getClass().getName().getBytes()));
                    builder.append(classDelimiter);
                    for (String keyData : dataKeys) {
                        if (keyOut > 0) {
                            builder.append(valuePairDelimiter);
                        }
                        value = data.get(keyData);
                        // key
                        builder.append(Base64.encodeBytes(keyData.getBytes()));
                        builder.append(valueDelimiter);
                        // value
                        if (value != null) {
                            builder.append(Base64.encodeBytes(value.getBytes()));
                        }
                        keyOut++;
                    }
                    out.write(builder.toString().getBytes());
                    out.write(System.getProperty("line.separator").getBytes());
                }
                // The builder is reset for every key, including skipped ones, so no line carries
                // text from the previous entry.
                builder.delete(0, builder.length());
            }
            out.flush();
        } catch (IOException e) {
            // put the previous store file back if the new one was never created or not fully written
            if (tmp != null && current != null && tmp.exists() && (out != null || !current.exists())) {
                tmp.renameTo(current);
            }
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
            // After a successful write the previous copy is discarded. After a rollback the rename
            // has already moved tmp away.
            if (tmp != null && tmp.exists()) {
                tmp.delete();
            }
        }
    }

    /**
     * This is synchronized with save, so deleting the file cannot interleave with a save in
     * progress.
     */
    public synchronized void destroy(Context context) {
        File current = getCacheFile(context);
        if (current.exists()) {
            current.delete();
        }
    }

    public abstract File getStorePath(Context context);

    public final File getCacheFile(Context context) {
        String storePath = getStorePath(context).getAbsolutePath();
        String file = storePath + System.getProperty("file.separator") + this.filename;
        return new File(file);
    }

    public final String getFilename() {
        return filename;
    }

    public final boolean isCompressed() {
        return compressed;
    }

    /**
     * Both save and restore read this flag, so it must have the same value when a file is read as
     * when it was written. The default is compressed.
     */
    public final void setCompressed(boolean compress) {
        this.compressed = compress;
    }

}
