/*
 * Callback for thumbnail loads that, on immediate completion, tells a BaseActivity source to
 * reload its list adapter by posting LIST_ADAPTER_RELOAD to the activity's message handler.
 * Completion on the UI thread does nothing, and errors go to ErrorHandler.
 */
package com.cyvotia.app734538.image.callback;

import android.content.Context;

import com.cyvotia.app734538.activity.BaseActivity;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.image.cache.ImageCacheRef;
import com.cyvotia.app734538.message.Messages;

public class ThumbnailLoadCallBack implements ICallback<ImageCacheRef> {
	private Context source;
	
	public ThumbnailLoadCallBack(Context source) {
		this.source = source;
	}
	
	@Override
	public void onCompleteUI(ImageCacheRef object, Integer result) {
	}
	
	public final void onMessage(String message) {
	}

	@Override
	public void onError(Exception e, Integer result) {
		// onMessage has an empty body, so only the exception report has any effect.
		onMessage("Error");
		ErrorHandler.handleException(e);
	}

	@Override
	public void onCompleteImmediate(ImageCacheRef object, Integer result) {
		// let the UI thread know that a thumbnail has finished loading
		if ( source instanceof BaseActivity )
			((BaseActivity)source).getMessageHandler().sendEmptyMessage(Messages.LIST_ADAPTER_RELOAD);
	}
}
