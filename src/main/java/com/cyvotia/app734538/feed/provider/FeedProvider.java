/*
 * Base for providers that build a Feed from an input stream: the injected FeedReader parses it,
 * and the Feed goes into a FeedProviderResult made by createResult. The IDownloader is handed to
 * UrlDataProvider. Subclasses choose the local temp file and whether it is deleted after download.
 */
package com.cyvotia.app734538.feed.provider;

import android.content.Context;

import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.feed.FeedReader;
import com.cyvotia.app734538.feed.components.Feed;
import com.cyvotia.app734538.net.IDownloader;
import com.cyvotia.app734538.provider.IProvidable;
import com.cyvotia.app734538.provider.UrlDataProvider;

import java.io.InputStream;

public abstract class FeedProvider<P extends IProvidable> extends UrlDataProvider<Feed, P, FeedProviderResult>
{
    private FeedReader reader;
    
    
    public FeedProvider(FeedReader reader, IDownloader downloader)
    {
        super(downloader);
        
        this.reader = reader;
    }

    
    @Override
    public void loadFromStream(Context context, FeedProviderResult result, P providable, InputStream is) throws Exception
    {
        // If read throws, the exception propagates before setResult, so the result is never marked
        // successful for a failed parse.
        Feed feed = reader.read(providable.getUrl(), is);
        result.setData(feed);
        result.setResult(Result.RESULT_SUCCESS);
    }

    
    @Override
    public FeedProviderResult createResult()
    {
        return new FeedProviderResult();
    }
    
    public FeedReader getReader()
    {
        return reader;
    }
}
