/*
 * Downloader contract with init and destroy hooks and two gets: one returns an opened stream, one
 * writes the body to an output.
 */
package com.cyvotia.app734538.net;

import android.content.Context;

import com.cyvotia.app734538.event.IMessageCallback;

import java.io.OutputStream;

public interface IDownloader
{
	public void init(Context ctx);
	
	public void destroy(Context ctx);
	
	public GetResult get(String uri, IMessageCallback progress);
	
	public int get(String uri, OutputStream output, IMessageCallback progress);
}
