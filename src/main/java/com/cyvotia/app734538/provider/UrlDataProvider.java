package com.cyvotia.app734538.provider;

import android.content.Context;

import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.net.IDownloader;
import com.cyvotia.app734538.systems.LogSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Basic provider implementation for url based providables.  This provider will download the content
 * from a given url, then return Parsed data to the caller.
 * 
 * It utilizes an IDownloader implementation to do the actual downloading of the data, and allows
 * sub-classes to easily load data retrieved from that url
 *
 */
public abstract class UrlDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> implements IDataProvider<T, P, R>{
	
	private IDownloader downloader;
	
	public UrlDataProvider(IDownloader downloader) {
		this.downloader = downloader;
	}
	
	public void init(Context context) {
		this.downloader.init(context);
	}
	
	/**
	 * Downloads the whole body into memory, then parses it only when the status code marks
	 * success.
	 */
	public R getData(Context context, P providable, ICallback<?> cb) {
		R result = createResult();
		String url = providable.getUrl();
		byte[] memoryBuffer = null;
		OutputStream out = null;
		
		//download to memory
		try {
			// The full response is held in memory, so very large responses use that much heap.
			out = new ByteArrayOutputStream();
			LogSystem.getLogger().info("Writing data to memory buffer");
	        result.setResult(downloader.get(url, out, cb));
	        
			// Reached only when downloader.get returns; if it throws, the exception leaves this
			// method once the stream is closed.
			memoryBuffer = ((ByteArrayOutputStream)out).toByteArray();
			LogSystem.getLogger().info("Data written to memory buffer");
	    } finally {
	        if (out != null) {
	        	try {
	        		out.close();
	        	} catch (IOException e) {
	        		ErrorHandler.handleException(e);
	        	}
	        }
	    }
		
		
		//download completed successfully
		if ((result.getResult() & Result.MASK) == Result.SUCCESS) {
			// Parsing runs only when bit SUCCESS of the status is set and bit RESULT_FAIL is
			// clear; any other status returns with no data.
			InputStream fin = new ByteArrayInputStream(memoryBuffer);
			//parse the data
		    try {
		    	// The subclass fills result; any exception it throws replaces the status with one
		    	// of the codes below.
		    	loadFromStream(context, result, providable, fin);
		    	// A provider that keeps its download stores it as the providable's local file.
		    	if (!isRemoveTempFileAfterDownload()) {
		    		OutputStream copy = new FileOutputStream(getLocalTempFileForDownload(context, providable));
		    		try { copy.write(memoryBuffer); } finally { copy.close(); }
		    	}
		    } catch (SAXException e) {
				result.setResult(Result.RESULT_FAIL_BAD_FEED);
				ErrorHandler.handleException(e);
			} catch (DOMException e){
				result.setResult(Result.RESULT_FAIL_BAD_FEED);
				ErrorHandler.handleException(e);
			} catch (ParserConfigurationException e){
				result.setResult(Result.RESULT_FAIL_INTERNAL_ERROR);
				ErrorHandler.handleException(e);
			} catch (Exception e) {
				// This catch must stay last, since it would catch the specific types above; it
				// logs a warning, not an error.
				ErrorHandler.handleWarning("Connection failure " + providable.getUrl(), e);
				result.setResult(Result.RESULT_FAIL_IO_ERROR);
			} finally {
				if (fin != null) {
					try {
						fin.close();
					} catch (IOException e) {
						ErrorHandler.handleException(e);
					}
				}
			}
		}
		
		return result;
	}
	
	public void destroy(Context context) {
		if(this.downloader != null) {
			this.downloader.destroy(context);
		}
	}
	
	public abstract boolean isRemoveTempFileAfterDownload();
	public abstract File getLocalTempFileForDownload(Context context, P providable);
	public abstract R createResult();
	public abstract void loadFromStream(Context context, R result, P providable, InputStream fin) throws Exception;

}
