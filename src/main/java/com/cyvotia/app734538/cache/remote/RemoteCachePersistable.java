package com.cyvotia.app734538.cache.remote;

import android.content.Context;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.cache.async.IAsyncCacheable;
import com.cyvotia.app734538.cache.store.AndroidCachePersistable;
import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.provider.IProvidable;
import com.cyvotia.app734538.systems.ConnectionSystem;
import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache entry backed by a url: its file name, key and saved data all derive from the url, so it
 * must be set before the file is first resolved.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable<String> implements IAsyncCacheable<String>, IProvidable {

    protected String url;

    /**
     * Initial result until a load or deserialize replaces it.
     */
    protected int lastResult = Result.RESULT_NEW;

    protected int attempts = 0;

    protected long lastTimeLoadedFromProvider = -1;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLastResult() {
        return lastResult;
    }

    public void setLastResult(int lastResult) {
        this.lastResult = lastResult;
    }

    /**
     * File name is the MD5 hash of the url, so each url maps to its own file.
     */
    public String getFileName() {
        return HashUtils.getMd5Hash(url);
    }

    /**
     * Throws NumberFormatException if "result" or "lastTimeLoadedFromProvider" is missing, since
     * parsing null fails.
     */
    public void deserialize(Context context, Map<String, String> data) {
        lastResult = Integer.parseInt(data.get("result"));
        lastTimeLoadedFromProvider = Long.parseLong(data.get("lastTimeLoadedFromProvider"));
        url = data.get("url");
    }

    public Map<String, String> serialize(Context context) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("result", String.valueOf(lastResult));
        data.put("url", url);
        data.put("lastTimeLoadedFromProvider", String.valueOf(lastTimeLoadedFromProvider));
        return data;
    }

    /**
     * Tries the local store first; the provider is only consulted when the masked local result
     * calls for it or the local copy reports RESULT_SUCCESS_EXPIRED.
     */
    public <T> int loadData(Context context, ICallback<T> handler) {
        int result = loadFromLocalStore(context, handler);
        // Only the two bits under MASK are tested; the other bits of the result do not
        // affect this branch.
        if ((result & Result.MASK) == Result.RESULT_FAIL) {
            result = doProviderLoad(context, handler);
            // The timestamp moves only when the provider result matches SUCCESS under the mask.
            if ((result & Result.MASK) == Result.SUCCESS) {
                lastTimeLoadedFromProvider = System.currentTimeMillis();
            }
        } else if (result == Result.RESULT_SUCCESS_EXPIRED) {
            // cache load expired, we need to reload
            LogSystem.getLogger().info(url + " has expired, force load from provider...");
            // If this reload does not match SUCCESS under the mask, the local result RESULT_SUCCESS_EXPIRED is
            // returned unchanged.
            int newResult = doProviderLoad(context, handler);
            if ((newResult & Result.MASK) == Result.SUCCESS) {
                lastTimeLoadedFromProvider = System.currentTimeMillis();
                result = newResult;
            }
        }
        return result;
    }

    private final <T> int doProviderLoad(Context context, ICallback<T> handler) {
        ConnectionSystem connection = SystemManager.getInstance().getConnectionSystem();
        // Without a connected state the provider is never called and a fixed result is returned
        // instead.
        if (connection.getConnectionState().equals(ConnectionSystem.State.CONNECTED)) {
            return loadFromProvider(context, handler);
        } else {
            return Result.RESULT_FAIL_NO_CONNECTION;
        }
    }

    protected abstract <T> int loadFromLocalStore(Context context, ICallback<T> handler);

    protected abstract <T> int loadFromProvider(Context context, ICallback<T> handler);

    public boolean restore(Context context) throws Exception {
        // nothing to do
        return true;
    }

    public String getKey() {
        return url;
    }

    public final int getAttempts() {
        return attempts;
    }

    public final void incrementAttempts() {
        attempts++;
    }

    public final long getLastTimeLoadedFromProvider() {
        return lastTimeLoadedFromProvider;
    }
}
