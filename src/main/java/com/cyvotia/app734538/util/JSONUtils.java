/*
 * Reads and writes JSONObjects over streams and fetches values with defaults. Reading decodes the
 * stream as UTF-8 through IOUtils; writing uses the platform default charset and then flushes.
 */
package com.cyvotia.app734538.util;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {
	public static final JSONObject read( InputStream is ) throws Exception {
		JSONObject json = null;

		String jsonStr = IOUtils.read( is , "UTF-8" );

		json = new JSONObject( jsonStr );

		return json;
	}	

	public static final void write( JSONObject obj , OutputStream out ) throws Exception {
		String jsonStr = obj.toString();
		out.write( jsonStr.getBytes() );
		out.flush();
	}
	
	/**
	 * Here and in the two getters below, a missing or JSON-null key yields the default: an empty
	 * string, false, or null.
	 */
	public static String getStringValue( JSONObject obj , String key ) throws JSONException {
		String ret = "";
		
		if( obj.has( key ) && !obj.isNull( key ) ) {
			ret = obj.getString( key );
		}
		
		return ret;
	}
	
	public static boolean getBooleanValue( JSONObject obj , String key ) throws JSONException {
    boolean ret = false;
    
    if( obj.has( key ) && !obj.isNull( key ) ) {
      // A value that can't be read as a boolean throws JSONException.
      ret = obj.getBoolean( key );
    }
    
    return ret;
  }	
	
	public static Object getValue( JSONObject obj , String key ) throws JSONException {
	  Object ret = null;
	  
	  if( obj.has( key ) && !obj.isNull( key ) ) {
	    ret = obj.get( key );
	  }
	  
	  return ret;
	}
}
