/*
 * Feed provider for plain URLs, which downloads into a file in the app storage directory named by
 * the URL's MD5 hash and has that file deleted after download.
 */
package com.cyvotia.app734538.feed.provider;

import android.content.Context;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.feed.FeedReader;
import com.cyvotia.app734538.net.IDownloader;
import com.cyvotia.app734538.provider.SimpleUrlProvidable;
import com.cyvotia.app734538.util.HashUtils;

import java.io.File;

public class FeedUrlProvider extends FeedProvider<SimpleUrlProvidable>
{
    public FeedUrlProvider(FeedReader reader, IDownloader downloader)
    {
        super(reader, downloader);
    }

    
    @Override
    public File getLocalTempFileForDownload(Context context, SimpleUrlProvidable providable)
    {
        String appStorePath = SystemManager.getInstance().getStorageSystem().getManager()
                        .getAppStoragePath(context).getAbsolutePath();
        
        // Hashing turns the URL into a name without the slashes or other characters a URL may
        // hold, and the same URL always maps to the same file name.
        String fileName = HashUtils.getMd5Hash(providable.getUrl());
        
        // file.separator is the platform path separator, "/" on Android.
        return new File(appStorePath + System.getProperty("file.separator") + fileName);
    }
    
    
    @Override
    public boolean isRemoveTempFileAfterDownload()
    {
        return true;
    }
}
