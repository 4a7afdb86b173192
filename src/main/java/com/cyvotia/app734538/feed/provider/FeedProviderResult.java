/*
 * Result holder carrying the parsed Feed; getData returns null until setData is called.
 */
package com.cyvotia.app734538.feed.provider;

import com.cyvotia.app734538.feed.components.Feed;
import com.cyvotia.app734538.provider.ProviderResult;

public class FeedProviderResult extends ProviderResult<Feed>
{
    private Feed feed;
    
    
    @Override
    public Feed getData()
    {
        return feed;
    }
    
    public void setData(Feed feed)
    {
        this.feed = feed;
    }
}
