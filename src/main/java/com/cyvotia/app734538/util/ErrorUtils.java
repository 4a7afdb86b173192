/*
 * Renders a throwable's stack trace into a string, optionally cut to a maximum length.
 */
package com.cyvotia.app734538.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ErrorUtils {
  public static final String stackTraceToString( Throwable t , int maxLength ) {
    String ret = stackTraceToString( t );
    
    // Only the first maxLength characters are kept, so a limit of 100 on a 300-character trace
    // returns 100.
    if( ret != null && ret.length() > maxLength ) {
      ret = ret.substring( 0 , maxLength );
    }
    
    return ret;
  }
  
  public static final String stackTraceToString( Throwable t ) {
    // The message is the fallback if flushing throws.
    String ret = t.getMessage();
    
    Writer result = new StringWriter();
    PrintWriter printWriter = new PrintWriter( result, true );
    t.printStackTrace( printWriter );
    
    try {
      printWriter.flush();
      result.flush();
      
      ret = result.toString();
    } catch ( IOException e ) {
      //Ignored, the message is returned instead
    }
    
    return ret;
  }
}
