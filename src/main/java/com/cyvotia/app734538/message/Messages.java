/*
 * Holds the integer message codes and string keys shared by tasks, views and activities that pass
 * android.os.Message objects to one another. The class holds only constants. A sender and its
 * receiver must agree on both the code and the key strings. The codes fall into two ranges:
 * 10001–10008 plus 10099 for message types, and 9000–9001 for requests. No value appears in both
 * ranges, so a switch written for one range never matches a code from the other.
 */
package com.cyvotia.app734538.message;

public final class Messages {
    /**
     * Message sent by a feed loading task to signify that the feed has been loaded
     * and to pass the corresponding Feed instance inside of itself.
     */
    public static final int FEED_LOADED = 10001;
    /**
     * Message sent by an image downloading task to signify that image has been
     * loaded and to pass the corresponding ImageView to the activity UI thread.
     */
    public static final int IMAGE_LOADED = 10002;
    /**
     * Message sent by an image downloading task to signify that album has been
     * loaded and to pass the corresponding AlbumView approapriate fields
     * so that it can be redirected to a corresponding section.
     */
    public static final int ALBUM_LOADED = 10003;
    /**
     * Message sent by an InfiniteView to notify its containing Activity that it has been
     * scrolled down to the bottom and that there is a need to load additional data which
     * will append the list.
     */
    public static final int LIST_ADAPTER_RELOAD = 10004;
    /**
     * Message sent by an image downloading task to signify that feed instance
     * containing this album has updated itself and needs to update UI with
     * an ablum thumbnail downloaded from the source.
     */
    public static final int ALBUM_ADAPTER_RELOAD = 10005;
    /**
     * Message sent by an AtomFeed instance to notify its containing Activity that reloading
     * the feed returned an error message. This may mean that connection error occurred or
     * parse error occurred.
     */
    public static final int FEED_ERROR = 10006;
    /**
     * Message sent by an {@link Activity} to notify its containing view that error occurred,
     * indicating the need for data reloading.
     */
    public static final int RELOAD_ERROR = 10007;
    /**
     * Message sent by an {@link ErrorHandlingActivity} to notify that the dialog with the text specified as a value
     * of this message should be shown.
     */
    public static final int CONNECTION_ERROR = 10008;
    
    /**
     * Set apart at 10099 from the consecutive 10001–10008 block, so new consecutive codes up to
     * 10098 do not collide with it.
     */
    public static final int STATUS_MSG = 10099;
    
    /**
     * Both request codes lie below every message code, so either one can be told apart from a
     * message code by value alone.
     */
    public static final int REQUEST_VIEW_DIRECT =  9000;
    public static final int REQUEST_PHONEGAP =  9001;
    
    /* Keys for extracting individual values from messages */
    
    public static final String KEY_FEED_URL = "feed_url";
    /**
     * Each key is only a name for a value carried with a message. The writer and the reader must
     * use the same constant, or the reader gets no value.
     */
    public static final String KEY_ENTRY_URL = "entry_url";
    public static final String KEY_SECTION = "section";
    public static final String KEY_VIEW = "view";
    public static final String KEY_SECTION_VIEW = "section_view";
    public static final String KEY_RESULT = "result";
    public static final String KEY_URL = "url"; // Contains an URL of remote resource (image)
    public static final String KEY_CAPTION = "caption";
    public static final String KEY_TEXT = "text";
    /**
     * Latitude and longitude travel as two separate entries, so a receiver reads both keys to
     * rebuild one coordinate.
     */
    public static final String KEY_LAT = "lat";
    public static final String KEY_LONG = "long";
    public static final String KEY_VALUE = "value";
    
}
