package com.cyvotia.app734538.systems;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.UiExtra;
import com.cyvotia.app734538.activity.BaseActivity;
import com.cyvotia.app734538.feed.FeedManager;
import com.cyvotia.app734538.history.History;
import com.cyvotia.app734538.history.HistoryLocation;
import com.cyvotia.app734538.messagepostage.MessagePostageActivity;
import com.cyvotia.app734538.phonegap.PhoneGapTabActivity;

public class HistorySystem extends BaseSystem {

	private History history;
	private HistoryLocation last;
	
    @Override
    protected boolean doOnCreate(Context context) throws Exception {
    	history = new History();
        return true;
    }
	
    /**
     * Moves back one entry and shows it without adding a new entry, so going back does not grow
     * the history. Returns false before creation or at the start of history.
     */
    public boolean goToPrevious(BaseActivity source) {
        boolean moved = false;
        if (history != null) {
            HistoryLocation location = history.previous();
            if (location != null) {
                last = location;
                go(source, location.url, location.section, location.view, false);
                moved = true;
            }
        }
        return moved;
    }
    
    /**
     * Moves history back one entry and updates last but shows nothing.
     */
    public boolean popPrevious() {
        boolean moved = false;
        if (history != null) {
            HistoryLocation location = history.previous();
            if (location != null) {
                last = location;
                moved = true;
            }
        }
        return moved;
    }
    
    /**
     * Pops only when the previous entry's url equals expected; otherwise the history is untouched.
     */
    public boolean popPrevious(String expected) {
        boolean moved = false;
        if (history != null) {
            HistoryLocation location = history.peekPrevious();
            if (location != null && location.url.equals(expected)) { 
            	moved = popPrevious();
            }
        }
        return moved;
    }
    
    /**
     * Goes to the previous location without removing it from the history.
     */
    public boolean sneakPrevious(BaseActivity source) {
        boolean moved = false;
        if (history != null) {
            HistoryLocation location = history.peekPrevious();
            if (location != null) {
                last = location;
                go(source, location.url, location.section, location.view, false);
                moved = true;
            }
        }
        return moved;
    }
	
    public final void go(BaseActivity source, HistoryLocation location) {
        go(source, location.url, location.section, location.view);
    }
    
	/**
	 * Shows the location again without recording it in history.
	 */
	public final void reload(BaseActivity source, String url, String section, int viewId) {
		go(source, url, section, viewId, false);
	}

	/**
	 * Shows the location and records it, except for postage (MESSAGE_POSTAGE) and PhoneGap (PHONEGAP).
	 */
	public final void go(BaseActivity source, String url, String section, int viewId) {
		go(source, url, section, viewId, true);
	}
    
	/**
	 * 
	 * @param source
	 * @param url for postage controls which page to postage to
	 * @param section Section to pass to PhoneGap
	 * @param viewId view to show; ViewSystem.MESSAGE_POSTAGE is the postage view, ViewSystem.PHONEGAP the PhoneGap view
	 * @param addToHistory
	 */
    private final void go(BaseActivity source, String url, String section, int viewId, boolean addToHistory) {
    		
        // Record the location, except for postage and PhoneGap views
        if(addToHistory && viewId != ViewSystem.MESSAGE_POSTAGE && viewId != ViewSystem.PHONEGAP){
        	last = history.add(url, section, viewId);
        }
        
        switch (viewId) {
	        case R.id.feedview:
				FeedManager.getInstance().loadFeed(source, url, section, addToHistory);
	        	break;
	        case R.id.albumview:
	        	FeedManager.getInstance().loadAlbum(source, url, section, addToHistory);
	        	break;
	        case ViewSystem.MESSAGE_POSTAGE:
				Intent intentToPass = new Intent(source, MessagePostageActivity.class);
				// The launching activity is treated as finishing, so it is not kept as the top for
				// the new activity.
				intentToPass.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
				intentToPass.putExtra(UiExtra.URL,url);
				source.startActivity(intentToPass);
	            break;
	        case ViewSystem.PHONEGAP:
	        	Intent i = new Intent(source, PhoneGapTabActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("section", section);
				i.putExtras(bundle);
				// The tab returns the position of the section tapped in its drawer as the result
				// code; a negative request code would return no result.
				source.startActivityForResult(i, 0);
	        	break;
	        default:
	        	// Any other id is treated as a plain view id and handed to the view system.
	        	SystemManager.getInstance().getViewSystem().showView(viewId);
	        	break;
		}
    }

	public final HistoryLocation getLast() {
		return last;
	}

}
