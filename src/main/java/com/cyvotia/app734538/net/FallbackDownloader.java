/*
 * Chains two downloaders: each request goes to the primary, and a failure-class code sends the
 * same request to the secondary. A size-cap or out-of-memory failure is the exception, and that
 * code is returned as is. An exception from the primary is logged and counts as
 * RESULT_FAIL_UNKNOWN; one from the secondary is not caught here. Lifecycle calls go to both,
 * primary first.
 */
package com.cyvotia.app734538.net;

import android.content.Context;

import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.IMessageCallback;
import com.cyvotia.app734538.systems.LogSystem;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class FallbackDownloader implements IDownloader
{
	private IDownloader primary;
	private IDownloader secondary;
	
	public FallbackDownloader(IDownloader primary, IDownloader secondary)
	{
		this.primary = primary;
		this.secondary = secondary;
	}
	
	@Override
	public int get(String url, OutputStream output, IMessageCallback progress)
	{
		// Left as the outcome when the primary throws.
		int result = Result.RESULT_FAIL_UNKNOWN;
		
		try
		{
			// Errors thrown by the primary are absorbed, so the fallback check below still runs.
			result = this.primary.get(url, output, progress);
		}
		catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
		
		if ((result & Result.MASK) == Result.RESULT_FAIL)
		{
			if (result == Result.RESULT_FAIL_DATA_TOO_LARGE || result == Result.RESULT_FAIL_OUT_OF_MEMORY)
			{
				// No fallback for size and memory failures
			}
			else
			{
				LogSystem.getLogger().warn("Primary downloader [" + this.primary.getClass().getSimpleName() + "] failed, falling back to [" + this.secondary.getClass().getSimpleName() + "]");
				
				// The secondary writes to the same output the primary was given, emptied of any
				// part the primary wrote.
				if (output instanceof ByteArrayOutputStream)
				{
					((ByteArrayOutputStream) output).reset();
				}
				
				result = this.secondary.get(url, output, progress);
			}
		}
		
		return result;
	}

	@Override
	public GetResult get(String url, IMessageCallback progress)
	{
		// Preset so a throwing primary still leaves a failure result to test and return.
		GetResult result = new GetResult();
		
		result.result = Result.RESULT_FAIL_UNKNOWN;
		
		try
		{
			result = this.primary.get(url, progress);
		}
		catch (Exception e)
		{
			ErrorHandler.handleException(e);
		}
		
		if ((result.result & Result.MASK) == Result.RESULT_FAIL)
		{
			if (result.result == Result.RESULT_FAIL_DATA_TOO_LARGE || result.result == Result.RESULT_FAIL_OUT_OF_MEMORY)
			{
				// No fallback for size and memory failures
			}
			else
			{
				LogSystem.getLogger().warn("Primary downloader [" + this.primary.getClass().getSimpleName() + "] failed, falling back to [" + this.secondary.getClass().getSimpleName() + "]");
				
				// Whatever the secondary returns, success or failure, is the final result.
				result = this.secondary.get(url, progress);
			}
			
		}
		
		return result;
	}
	
	@Override
	public void init(Context ctx)
	{
		// Both are initialised even though the secondary may never be used.
		this.primary.init(ctx);
		this.secondary.init(ctx);
	}

	@Override
	public void destroy(Context ctx)
	{
		this.primary.destroy(ctx);
		this.secondary.destroy(ctx);
	}
}
