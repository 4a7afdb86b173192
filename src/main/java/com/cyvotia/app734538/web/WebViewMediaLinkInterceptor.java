/*
 * Routes each URL a WebView tries to load to one of four handlers, chosen by scheme prefix, and
 * consumes the load so the WebView never navigates itself. Handlers are fixed at construction.
 */
package com.cyvotia.app734538.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewMediaLinkInterceptor extends WebViewClient 
{
	private MediaLinkInterceptorHandler audioHandler;
	private MediaLinkInterceptorHandler videoHandler;
	private MediaLinkInterceptorHandler mapHandler;
	private MediaLinkInterceptorHandler linkHandler;
	
	/**
	 * Constructs a new handler without checking for null handlers.
	 */
	public WebViewMediaLinkInterceptor(
			MediaLinkInterceptorHandler audioHandler,
			MediaLinkInterceptorHandler videoHandler,
			MediaLinkInterceptorHandler mapHandler,
			MediaLinkInterceptorHandler linkHandler)
	{
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.linkHandler = linkHandler;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		String testUrl = url.toLowerCase().trim();
		
		if (testUrl.startsWith("playaudio://"))
		{
			this.audioHandler.handleUrl(url);
		}
		else if (testUrl.startsWith("playvideo://"))
		{
			this.videoHandler.handleUrl(url);
		}
		else if(testUrl.startsWith("showmap://"))
		{
			this.mapHandler.handleUrl(url);
		}
		else
		{
			// Any other scheme, http included, goes to the link handler.
			this.linkHandler.handleUrl(url);
		}

		// every url is handled here, never by the WebView itself
		return true;
	}
	
	public interface MediaLinkInterceptorHandler
	{
		public void handleUrl(String url);
	}
}
