/*
 * Stores one object's serialize map as a text stream of lines, each a Base64 key, ':' and a Base64
 * value, and restore reads those lines back into a map for deserialize. Subclasses choose where
 * the bytes go by supplying getIn and getOut. Both streams are closed in finally blocks even when
 * reading or writing throws.
 */
package com.cyvotia.app734538.cache.store;

import android.content.Context;

import com.cyvotia.app734538.util.Base64;
import com.cyvotia.app734538.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {

    protected static final String SPLITTER = "\\s*\\:\\s*";

    protected static final String DELIMITER = ":";

    public boolean restore(Context context) throws Exception {
        InputStream in = null;
        try {
            in = getIn(context);
            // If a subclass returns a null stream, restore reports false without calling
            // deserialize.
            if (in == null) {
                return false;
            }
            Map<String, String> data = new HashMap<String, String>();
            String[] fileData = IOUtils.readLines(in);
            String[] split;
            for (String line : fileData) {
                split = line.split(DELIMITER, -1);
                // The -1 limit keeps an empty trailing field. A line with no ':' has no split[1]
                // and throws.
                data.put(Base64.decodeAsString(split[0]), Base64.decodeAsString(split[1]));
            }
            deserialize(context, data);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return true;
    }

    public boolean save(Context context) throws Exception {
        OutputStream out = null;
        try {
            out = getOut(context);
            String value;
            Map<String, String> data = serialize(context);
            Set<String> keys = data.keySet();
            for (String key : keys) {
                value = data.get(key);
                // Null values are skipped, so after a restore those keys are absent from the map
                // rather than mapped to empty text.
                if (value != null) {
                    out.write(Base64.encodeBytesToBytes(key.getBytes()));
                    out.write(DELIMITER.getBytes());
                    out.write(Base64.encodeBytesToBytes(value.getBytes()));
                    out.write("\n".getBytes());
                }
            }
            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return true;
    }

    protected abstract OutputStream getOut(Context context) throws IOException;

    protected abstract InputStream getIn(Context context) throws IOException;

    public abstract boolean destroy(Context context) throws Exception;

    public abstract boolean exists(Context context);

}
