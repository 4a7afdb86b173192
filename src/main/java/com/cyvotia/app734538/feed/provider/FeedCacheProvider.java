/*
 * Feed provider for cached feed references, which downloads into the file the reference itself
 * names and keeps that file afterwards.
 */
package com.cyvotia.app734538.feed.provider;

import android.content.Context;

import com.cyvotia.app734538.feed.FeedReader;
import com.cyvotia.app734538.feed.cache.CacheFeedRef;
import com.cyvotia.app734538.net.IDownloader;

import java.io.File;

public class FeedCacheProvider extends FeedProvider<CacheFeedRef>
{
    public FeedCacheProvider(FeedReader reader, IDownloader downloader)
    {
        super(reader, downloader);
    }

    
    @Override
    public File getLocalTempFileForDownload(Context context, CacheFeedRef providable)
    {
        return providable.getFile(context);
    }
    
    
    @Override
    public boolean isRemoveTempFileAfterDownload()
    {
        return false;
    }
}
