/*
 * Holds one cached feed, keyed by its URL, and loads it either from a local file or from the
 * owning cache's provider. Both load paths store the parsed feed in a field, which the cache then
 * reads through getFeed. Both paths report the outcome as a Result code. The owning FeedCache must
 * be set before any load, because both loaders reach the provider through it.
 */
package com.cyvotia.app734538.feed.cache;

import android.content.Context;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.cache.remote.RemoteCachePersistable;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.feed.IFeedRef;
import com.cyvotia.app734538.feed.components.Feed;
import com.cyvotia.app734538.feed.provider.FeedProviderResult;
import com.cyvotia.app734538.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable implements IFeedRef {
    /**
     * Set by FeedCache.put and by FeedCacheRefFactory.create, and both load methods dereference
     * it.
     */
    private FeedCache cache;
    private Feed feed;
    private String title;

    @Override
    public Feed getFeed() {
        return this.feed;
    }

    @Override
    public boolean isDataLoaded(Context ctx) {
        // The ref counts as loaded only once a load has assigned a feed, and it stops counting
        // once onRemove clears it.
        return this.feed != null;
    }

    @Override
    public boolean onRemove(Context ctx, boolean evict) {
        // Drops the parsed feed first so the ref no longer reports loaded data, then lets the base
        // class do its own removal.
        this.feed = null;
        return super.onRemove(ctx, evict);
    }

    @Override
    public boolean save(Context ctx) throws Exception {
        return true;
    }

    @Override
    protected <T> int loadFromLocalStore(Context ctx, ICallback<T> callback) {
        int result;
        File file = getFile(ctx);
        LogSystem.getLogger().debug("Loading feed from [" + file.getAbsolutePath() + "]");
        if (file.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                // The provider's reader parses the stream, with this ref's URL passed alongside
                // it.
                this.feed = this.cache.getFeedProvider().getReader().read(this.url, in);
                // A feed that parses but has no entries is treated as missing locally, so it is
                // reported as not found rather than as a bad feed.
                if (this.feed == null || this.feed.getEntries() == null || this.feed.getEntries().size() <= 0) {
                    result = Result.RESULT_FAIL_NOT_FOUND;
                } else {
                    result = Result.RESULT_SUCCESS_FILE;
                    // The default of -1 turns expiry off. For example, with a maxAge of 3600000 ms
                    // and a file modified 7200000 ms ago, diff exceeds maxAge and the result
                    // becomes expired. A file modified 1800000 ms ago stays a plain file success.
                    long maxAge = SystemManager.getInstance().getConfigSystem().getSysConfig().getLongProperty("feed.max.life", -1L);
                    if (maxAge > 0) {
                        long lastModified = file.lastModified();
                        long current = System.currentTimeMillis();
                        long diff = current - lastModified;
                        // A cached feed older than the configured maximum life is reported as stale
                        if (diff > maxAge) {
                            result = Result.RESULT_SUCCESS_EXPIRED;
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                result = Result.RESULT_FAIL_NOT_FOUND;
                ErrorHandler.handleException(e);
            } catch (SAXException e) {
                result = Result.RESULT_FAIL_BAD_FEED;
                ErrorHandler.handleException(e);
            } catch (DOMException e) {
                result = Result.RESULT_FAIL_BAD_FEED;
                ErrorHandler.handleException(e);
            } catch (ParserConfigurationException e) {
                result = Result.RESULT_FAIL_INTERNAL_ERROR;
                ErrorHandler.handleException(e);
            } catch (IOException e) {
                result = Result.RESULT_FAIL_IO_ERROR;
                ErrorHandler.handleException(e);
            } catch (Exception e) {
                result = Result.RESULT_FAIL_UNKNOWN;
                ErrorHandler.handleException(e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                        ErrorHandler.handleException(ex);
                    }
                }
            }
        } else {
            LogSystem.getLogger().debug("File [" + file.getAbsolutePath() + "] does not exist");
            result = Result.RESULT_FAIL_NOT_FOUND;
        }
        return result;
    }

    @Override
    protected <T> int loadFromProvider(Context ctx, ICallback<T> callback) {
        // Stays at no-provider when the cache has none. Otherwise the provider's own result code
        // is used.
        int result = Result.RESULT_FAIL_NO_PROVIDER;
        if (this.cache.getFeedProvider() != null) {
            FeedProviderResult fpr = this.cache.getFeedProvider().getData(ctx, this, callback);
            result = fpr.getResult();
            // The feed is replaced only when the provider returns data, so a failed fetch leaves
            // any earlier feed in place and keeps the provider's code. Returned data with no
            // entries is a bad feed here, unlike the local path.
            if (fpr.getData() != null) {
                this.feed = fpr.getData();
                if (this.feed == null || this.feed.getEntries() == null || this.feed.getEntries().size() <= 0) {
                    result = Result.RESULT_FAIL_BAD_FEED;
                } else {
                    result = Result.RESULT_SUCCESS;
                }
            }
        }
        return result;
    }

    public final FeedCache getCache() {
        return this.cache;
    }

    protected final void setCache(FeedCache cache) {
        this.cache = cache;
    }

    @Override
    public final String getSection() {
        return this.title;
    }

    @Override
    public final void setSection(String title) {
        this.title = title;
    }
}
