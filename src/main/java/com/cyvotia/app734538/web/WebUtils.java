package com.cyvotia.app734538.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * These helpers return false or null rather than throw when nothing can open a url.
 */
public class WebUtils {
    
	/**
	 * 
	 * Convenience method for opening an Intent.ACTION_VIEW from various activities in
	 * this application. Nothing is launched if no activity can handle the link.
	 * 
	 * @param context The context to work in
	 * @param url The url to attempt to load
	 * @return Whether the link was successfully launched
	 */
	public boolean goToLink(Context context, String url)
	{
		boolean result = false;
		
		Intent intent = this.getIntentForLink(context, url);

		if (intent != null)
		{
			context.startActivity(intent);
			// True only means a handler was found and the intent was sent, not that the page
			// loaded.
			result = true;
		}
				
		return result;	
	}
	
	/**
	 * 
	 * Convenience method for opening an Intent.ACTION_VIEW from an activity with a result in
	 * this application. Nothing is launched if no activity can handle the link.
	 * 
	 * @param activity The activity that started the intent
	 * @param url The url to attempt to load
	 * @param requestCode The request code for the intent
	 * @return Whether the link was successfully launched
	 */
	public boolean goToLinkForResult(Activity activity, String url, int requestCode)
	{
		boolean result = false;
		
		Intent intent = this.getIntentForLink(activity, url);
		
		if (intent != null)
		{
			activity.startActivityForResult(intent, requestCode);
			result = true;
		}
		
		return result;
	}
	
	/**
	 * 
	 * Get the intent for the url. If no handler is available to handle the intent, then
	 * will return null.
	 * 
	 * @param context The context to work in
	 * @param url The url to query for a handler
	 * @return The view intent for the url, or null if no activity can handle it
	 */
	public Intent getIntentForLink(Context context, String url)
	{
		Intent result;
		
		// Uri.parse does not validate, so a malformed url only shows up as an intent that fails to
		// resolve.
		Uri uri = Uri.parse(url);
		
		Intent potential = new Intent();
		potential.setAction(Intent.ACTION_VIEW);
		potential.setData(uri);
		
		// resolveActivity returns null when no installed activity accepts this ACTION_VIEW uri;
		// checking first keeps startActivity from throwing ActivityNotFoundException.
		if (potential.resolveActivity(context.getPackageManager()) != null)
		{
			result = potential;
		}
		else
		{
			result = null;
		}
		
		return result;
	}
}
