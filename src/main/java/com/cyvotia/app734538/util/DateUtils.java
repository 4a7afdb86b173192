/*
 * Holds shared date patterns for feed entries and turns feed date strings into Date objects.
 * parseRSSDate tries the full RSS pattern, then ISO 8601, then the RSS pattern without seconds,
 * and returns null if all three fail.
 */
package com.cyvotia.app734538.util;

import com.cyvotia.app734538.error.ErrorHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
  public static final DateFormat FEED_ENTRY_PARSER = new SimpleDateFormat(
      "EEE, dd MMM yyyy HH:mm:ss zzz" , Locale.ENGLISH );
  public static final DateFormat FEED_ENTRY_PARSER_ALT = new SimpleDateFormat(
      "EEE, dd MMM yyyy HH:mm zzz" , Locale.ENGLISH );
  public static final DateFormat FEED_ENTRY_FORMATTER = new SimpleDateFormat(
      "dd MMM yyyy h:mm a" );
  public static final DateFormat FEED_ENTRY_TITLE_TIME_FORMATTER = new SimpleDateFormat(
      "h:mm a" );
  public static final DateFormat FEED_ENTRY_TITLE_DATE_FORMATTER = new SimpleDateFormat(
      "MM/dd h:mm a" );
  public static final DateFormat ISO8601 = new SimpleDateFormat(
      "yyyy-MM-dd'T'HH:mm:ss.SSSz" );

  /**
   * Rewrites the zone so the z pattern can read it: a trailing Z becomes GMT-00:00; otherwise GMT
   * is inserted before the last six characters, so an ending of +05:30 becomes GMT+05:30. Inputs
   * shorter than six characters throw.
   */
  public static Date parseISO8601( String date ) throws ParseException {
    String dateToParse;
    if( date.endsWith( "Z" ) ) {
      dateToParse = date.substring( 0 , date.length() - 1 ) + "GMT-00:00";
    } else {
      String before = date.substring( 0 , date.length() - 6 );
      String after = date.substring( date.length() - 6 , date.length() );
      dateToParse = before + "GMT" + after;
    }
    return ISO8601.parse( dateToParse );
  }

  public static Date parseRSSDate( String date ) {
    Date ret = null;
    try {
      ret = FEED_ENTRY_PARSER.parse( date );
    } catch ( Exception e1 ) {
      try {//Try RFC3339 format
        ret = parseISO8601( date );
      } catch ( Exception e ) {
        try {//Try alternate format, 
             //which is missing the seconds in the time
          ret = FEED_ENTRY_PARSER_ALT.parse( date );
        } catch ( ParseException e2 ) {
          // Only the first parser's exception is reported, together with the raw string.
          ErrorHandler.handleWarning( date , e1 );
        }
      }
    }
    return ret;
  }
}
