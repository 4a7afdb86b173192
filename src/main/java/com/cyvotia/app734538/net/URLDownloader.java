/*
 * Opens a URL through URLConnection on a separate thread and hands back its input stream, with a
 * 20-second cap on how long the caller waits. The worker and the caller race on the settled flag.
 * Whichever sets it first decides whether the caller receives the worker's result or a fresh
 * RESULT_FAIL_TIMEOUT, and a stream that arrives too late is closed by the worker. No HTTP status
 * or length is examined, so totalBytes stays -1 and the copy in AbstractDownloader reports
 * kilobytes rather than a percentage.
 */
package com.cyvotia.app734538.net;

import android.content.Context;

import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.IMessageCallback;
import com.cyvotia.app734538.systems.LogSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.conn.ConnectTimeoutException;

public class URLDownloader extends AbstractDownloader
{
	/**
	 * In milliseconds, read when each worker opens its connection.
	 */
	private int connectionTimeout = 20000;
	private int readTimeout = 20000;
	
	public URLDownloader(Context context)
	{
		super(context);
	}

	@Override
	public void init(Context ctx)
	{}

	@Override
	public void destroy(Context ctx)
	{}

	@Override
	public GetResult get(String path, IMessageCallback progress)
	{
		final GetResult result = new GetResult();
		
		final String url = path;
		
		final CountDownLatch latch = new CountDownLatch(1);
		
		// Set by whichever ends first: the worker with its result, or the caller giving up on it.
		final AtomicBoolean settled = new AtomicBoolean();
		
		new Thread()
		{
			public void run()
			{
				try
				{
					LogSystem.getLogger().info("Opening URL [" + url + "]");
					
					URL aURL = new URL(url);
					
					URLConnection connection = aURL.openConnection();
					
					connection.setConnectTimeout(connectionTimeout);
					connection.setReadTimeout(readTimeout);
					
					// getInputStream is where the connection is made, so connect and read failures
					// surface here.
					result.stream = connection.getInputStream();
					
					result.result = Result.RESULT_SUCCESS;
				}
				catch (MalformedURLException me)
				{
					ErrorHandler.handleSimpleWarning("Invalid URL " + url, me);
					result.result = Result.RESULT_FAIL_INVALID_URL;
					// Each return still runs the finally block, so the latch is counted down on
					// every caught failure.
					return;
				}
				catch (ConnectTimeoutException te)
				{
					ErrorHandler.handleSimpleWarning("Connection timeout " + url, te);
					result.result = Result.RESULT_FAIL_TIMEOUT;
					return;
				}
				catch (FileNotFoundException fe)
				{
					ErrorHandler.handleSimpleWarning("Resource not found " + url, fe);
					result.result = Result.RESULT_FAIL_NOT_FOUND;
					return;
				}
				catch (IOException e)
				{
					ErrorHandler.handleSimpleWarning("Connection failure " + url, e);
					result.result = Result.RESULT_FAIL_IO_ERROR;
					return;
				}
				finally
				{
					// A stream opened after the caller gave up is closed here.
					if (!settled.compareAndSet(false, true) && result.stream != null)
					{
						try		{ result.stream.close(); }
						catch (IOException e)
						{
							ErrorHandler.handleException(e);
						}
					}
					
					// Counted down after the settled check, so a caller woken by it always finds
					// settled already set and returns this result.
					latch.countDown();
				}
			}
		}.start();
		
		try
		{
			// Same 20-second wait as HttpClientDownloader. On expiry the caller gets RESULT_FAIL_TIMEOUT.
			if (!latch.await(20, TimeUnit.SECONDS))
			{
				ErrorHandler.handleSimpleWarning("Timeout waiting for data from " + url, null);
			}
		}
		catch (InterruptedException e)
		{
			ErrorHandler.handleSimpleWarning("Timeout waiting for data from " + url, e);
		}
		
		// Unless the worker has ended, the caller gets a result of its own, which the worker
		// can no longer write to.
		if (settled.compareAndSet(false, true))
		{
			// Also reached after an interrupted wait if the worker has not yet finished.
			GetResult timeout = new GetResult();
			
			timeout.result = Result.RESULT_FAIL_TIMEOUT;
			
			return timeout;
		}
		
		return result;
	}	

	public final int getConnectionTimeout()
	{
		return connectionTimeout;
	}

	public final void setConnectionTimeout(int connectionTimeout)
	{
		this.connectionTimeout = connectionTimeout;
	}

	public final int getReadTimeout()
	{
		return readTimeout;
	}

	public final void setReadTimeout(int readTimeout)
	{
		this.readTimeout = readTimeout;
	}

	
}
