/*
 * Turns the outcome of a feed load into Android messages posted to the source activity's message
 * handler. onCompleteImmediate picks a message code from the result. It then sends one message
 * carrying the url, the section, both view ids and the result, and on success a second status
 * message with a title text. onError sends a status text, then an errorMessage message carrying a
 * readable description. After cancel, onCompleteImmediate and onMessage send nothing, but onError
 * still posts its error message.
 */
package com.cyvotia.app734538.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.activity.BaseActivity;
import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.feed.components.Feed;
import com.cyvotia.app734538.message.Messages;
import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.util.StringUtils;

public class FeedLoadCallBack implements ICallback<Feed> {
    private BaseActivity source;

    private String url;
    private String section;
    private int listViewId;
    private int sectionViewId;
    private int loadedMessage;
    private int errorMessage;
    private boolean recordHistory;

    /**
     * Set only by cancel and never cleared, so a cancelled callback stays silent for every later
     * completion and status text.
     */
    private boolean cancelled = false;

    public FeedLoadCallBack(BaseActivity source, String url, String section,
    			int listViewId, int sectionViewId, int loadedMessage, int errorMessage,
    			boolean recordHistory) {
        this.source = source;
        this.section = section;
        this.url = url;
        this.listViewId = listViewId;
        this.sectionViewId = sectionViewId;
        this.loadedMessage = loadedMessage;
        this.errorMessage = errorMessage;
        this.recordHistory = recordHistory;
    }
    
    public final void cancel() {
    	cancelled = true;
    }

    public void onCompleteImmediate(Feed object, Integer result) {
    	if (!cancelled) {
	        // Default code. It is replaced below by CONNECTION_ERROR for that exact result, or by
	        // loadedMessage on success, which is tested last and so wins.
	        int msg = Messages.FEED_ERROR;
	        // Unboxing a null result throws here. RESULT_FAIL_NO_CONNECTION has the RESULT_FAIL
	        // bit set, so it never passes the success test below and keeps this message.
	        if (result == Result.RESULT_FAIL_NO_CONNECTION) {
	            msg = Messages.CONNECTION_ERROR; 
	        }
	        
	        // success when the completion bit is set in the result code
	        if ((result & Result.MASK) == Result.SUCCESS) {
	            // The result passes only when SUCCESS is set and RESULT_FAIL is clear. For
	            // example, MASK itself fails.
	            msg = loadedMessage;
	        }
	        else {
	            LogSystem.getLogger().warn("Feed load failed with error ["+ Result.decode(result) +"]");
	            if (recordHistory) {
	                SystemManager.getInstance().getHistorySystem().popPrevious();
	            }
	        }
	        
	        // This message is sent for success and failure alike. Its keys match those the
	        // handlers read: url, view and section_view for a loaded feed; view, section and
	        // result for the error views.
	        Bundle data = new Bundle();
	        data.putString("url", url);
	        data.putString("section", section);
	        data.putInt("view", listViewId);
	        data.putInt("section_view", sectionViewId);
	        data.putInt("result", result); 
	        Message message = new Message();
	        message.setData(data);
	        message.what = msg;
	        source.getMessageHandler().sendMessage(message);
	        
	        // This is the same test as above, so the status text follows only a successful load. A
	        // null feed throws in getFeedTitleText only when section is empty.
	        if ((result & Result.MASK) == Result.SUCCESS) {
		        data = new Bundle();
		        data.putString("text", getFeedTitleText(object));
		        message = new Message();
		        message.setData(data);
		        message.what = Messages.STATUS_MSG;
		        source.getMessageHandler().sendMessage(message);
	        }
    	}
    }
    
	public void onCompleteUI(Feed object, Integer result) { }
	
	public void onMessage(String message) {
		if (!cancelled) {
		    Bundle data = new Bundle();
		    data.putString("text", message);
		    Message msg = new Message();
		    msg.setData(data);
		    msg.what = Messages.STATUS_MSG;
		    source.getMessageHandler().sendMessage(msg);
		}
	}

    public void onError(Exception e, Integer result) {
    	// This goes through onMessage, so the status text is dropped once cancelled, while the
    	// exception handling and the message below still run.
    	onMessage("Error");
    	ErrorHandler.handleException(e);
    	
        Message msg = new Message();
        msg.what = errorMessage;
        Bundle data = new Bundle();
        // The text key is what FeedReloadErrorMessageHandler shows in its dialog, and result,
        // section and view match the keys the other error handlers read.
        data.putString("text", Result.getResultDescription(source, result));
        data.putInt("result", result);
        data.putString("section", section);
        data.putInt("view", listViewId);
        msg.setData(data);
        source.getMessageHandler().sendMessage(msg);
    }

    /**
     * The section name wins when it is set. With section "Sports" the feed title is ignored; when
     * StringUtils.isEmpty reports the section empty, the feed's own title is used.
     */
    private String getFeedTitleText(Feed feed) {
        String text;
        if (!StringUtils.isEmpty(section)) {
            text = section;
        }
        else {
            text = feed.getTitle();
        }
        
        return text;
    }
}
