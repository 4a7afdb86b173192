package com.cyvotia.app734538.net;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.config.SystemConfig;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.IMessageCallback;
import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Downloader that uses the Apache http client
 */
public class HttpClientDownloader extends AbstractDownloader
{
	/**
	 * Static, so it is shared by every instance: each init replaces it and any destroy shuts it
	 * down for all.
	 */
	private static ThreadSafeClientConnManager manager;
	
	private HttpParams httpParameters;
	
	public HttpClientDownloader(Context context)
	{
		super(context);
	}

	@Override
	public void init(Context ctx)
	{
		httpParameters = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("net.connection.timeout", 10000);
		
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("net.data.timeout", 10000);
		
		//Set http version
		this.httpParameters.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		
		SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // Lets "feed" URLs be fetched over plain HTTP on port 80.
        schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        
		HttpClientDownloader.manager = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);
        
		// Applied to the same params object that each client in get is built from, so later
		// clients use these timeouts.
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	}
	
	@Override
	public void destroy(Context ctx)
	{
		if (HttpClientDownloader.manager != null)
		{
			HttpClientDownloader.manager.shutdown();
		}
	}
	
	/**
	 * Runs the request on a worker thread and waits at most 20 seconds. On success the caller owns
	 * result.stream and must close it.
	 */
	@Override
	public GetResult get(String path, IMessageCallback progress)
	{
		
		final GetResult result = new GetResult();
		
		final String url = path;
		
		final IMessageCallback pCallback = progress;
		
		final CountDownLatch latch = new CountDownLatch(1);
		
		// Set by whichever ends first: the worker with its result, or the caller giving up on it.
		final AtomicBoolean settled = new AtomicBoolean();
		
		new Thread()
		{
			public void run()
			{
				try
				{
					HttpClient client;

					HttpResponse response;

					HttpEntity resEntity;
					
					try
					{
						// Set a default http client, using our parameters
						client = new DefaultHttpClient(manager, httpParameters);
						
						// Uses the system default proxy only when one is configured.
						String proxyHost = Proxy.getDefaultHost();
						
						if (!StringUtils.isEmpty(proxyHost))
						{
							HttpHost proxy = new HttpHost(proxyHost, Proxy.getDefaultPort());
	
							LogSystem.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
							
							client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
						}
						
						HttpGet httpGet = new HttpGet(url);
						
						String ua = SystemConfig.getInstance().getProperty("http.user.agent");
						
						if (!StringUtils.isEmpty(ua))
						{
							httpGet.setHeader("User-Agent", ua);
						}
	
						if (pCallback != null)
						{
							pCallback.onMessage(context.getString(R.string.net_connecting));
						}
						
						if (LogSystem.getLogger().isDebugEnabled())
						{
							LogSystem.getLogger().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");
						}
						
						//Accept feed formats
						httpGet.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
						
						response = client.execute(httpGet);
		
						int httpStatus = response.getStatusLine().getStatusCode();
						
						LogSystem.getLogger().debug("Got http response [" + httpStatus + "]");
						
						// Only 200 succeeds. Other 2xx statuses fall through to the generic
						// failure RESULT_FAIL_UNKNOWN.
						if (httpStatus == HttpStatus.SC_OK)
						{
							resEntity = response.getEntity();
	
							long contentLength = resEntity.getContentLength();
							
							// The declared length is checked against the cap before any body is
							// read. Zero or below disables the cap.
							if (getMaxDataSizeBytes() > 0L && contentLength > getMaxDataSizeBytes())
							{
								result.result = Result.RESULT_FAIL_DATA_TOO_LARGE;
							}
							else if (contentLength <= 0)
							{
								// A 200 without a positive declared length is reported as failure
								// RESULT_FAIL_BAD_FEED, so this class never hands back a stream of unknown
								// length.
								result.result = Result.RESULT_FAIL_BAD_FEED;
							}
							else
							{
								result.result = Result.RESULT_SUCCESS; 
								result.totalBytes = contentLength;
								result.stream = response.getEntity().getContent();
							}
						}
						else if (httpStatus == HttpStatus.SC_NOT_FOUND)
						{
							// Same code as FileNotFoundException below.
							result.result = Result.RESULT_FAIL_NOT_FOUND; 
						}
						else
						{
							result.result = Result.RESULT_FAIL_UNKNOWN;
						}
						
						// A response not handed on as a stream gives its connection back here.
						if (result.stream == null)
						{
							httpGet.abort();
						}
					}
					catch (OutOfMemoryError ex)
					{
						// OutOfMemoryError is an Error, not an Exception, so it needs its own
						// catch. Its code is one FallbackDownloader does not retry.
						result.result = Result.RESULT_FAIL_OUT_OF_MEMORY;
						ErrorHandler.handleSimpleWarning("Out of memory loading image from " + url, ex);	
					}
					catch (MalformedURLException me)
					{
						// MalformedURLException, ConnectTimeoutException and FileNotFoundException
						// are IOException subclasses, so their catches must precede the
						// IOException catch.
						ErrorHandler.handleSimpleWarning("Invalid URL " + url, me);
						result.result = Result.RESULT_FAIL_INVALID_URL;
					}
					catch (ConnectTimeoutException te)
					{
						ErrorHandler.handleSimpleWarning("Connection timeout " + url, te);
						result.result = Result.RESULT_FAIL_TIMEOUT;
					}
					catch (FileNotFoundException fe)
					{
						ErrorHandler.handleSimpleWarning("Resource not found " + url, fe);
						result.result = Result.RESULT_FAIL_NOT_FOUND;
					}
					catch (IOException e)
					{
						ErrorHandler.handleSimpleWarning("Connection failure " + url, e);
						result.result = Result.RESULT_FAIL_IO_ERROR;
					}
					catch (Exception e)
					{
						ErrorHandler.handleSimpleWarning("Unknown failure " + url, e);
						result.result = Result.RESULT_FAIL_UNKNOWN;
					}
				}
				finally
				{
					// Counted down on every outcome, including uncaught errors, so the waiting
					// caller always wakes. A stream opened after the caller gave up is closed.
					if (!settled.compareAndSet(false, true) && result.stream != null)
					{
						try		{ result.stream.close(); }
						catch (IOException e)
						{
							ErrorHandler.handleException(e);
						}
					}
					
					latch.countDown();
				}
			}
		}.start();
		
		try
		{
			// The 20-second wait is separate from the configured connect and socket timeouts. When
			// it runs out the caller returns RESULT_FAIL_TIMEOUT while the worker may still be running.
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
			GetResult timeout = new GetResult();
			
			timeout.result = Result.RESULT_FAIL_TIMEOUT;
			
			return timeout;
		}
		
		return result;
	}
}
