/*
 * Switches the activity's main ViewFlipper between its child views by id, and maps section type
 * strings to view ids. doOnCreate succeeds only for an Activity context whose layout contains the
 * flipper, and it sets fade animations on it. showView and getView first retry the flipper lookup
 * if it was missing at create time.
 */
package com.cyvotia.app734538.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app734538.R;

import java.util.Map;
import java.util.TreeMap;

public class ViewSystem extends BaseSystem {
    public static final int FEED = R.id.feedview;
    public static final int ALBUM = R.id.albumview;
    public static final int FEED_ERROR = R.id.errorview;

    /**
     * Negative values, unlike the R.id constants; getViewForType returns them for message and html
     * sections.
     */
    public static final int PHONEGAP = -100;
    public static final int MESSAGE_POSTAGE = -101;

    public static final int LOADING = R.id.loaderview;

    /**
     * Shared by all instances and filled once in the static block. As a TreeMap with String keys
     * it cannot take a null lookup, so getViewForType checks for null first.
     */
    private static final Map<String, Integer> sectionMap = new TreeMap<String, Integer>();

    static {
        sectionMap.put("album", ALBUM);
        sectionMap.put("rss", FEED);
        sectionMap.put("message", MESSAGE_POSTAGE);
        //if we've got an html section it will show phonegap
        sectionMap.put("html", PHONEGAP);
    }

    private Activity context;

    private ViewFlipper flipper;

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        boolean ret = false;
        if (context instanceof Activity) {
            this.context = (Activity) context;
            flipper = (ViewFlipper) this.context.findViewById(R.id.main_content_flipper);
            if (flipper != null) {
                flipper.setInAnimation(context, android.R.anim.fade_in);
                flipper.setOutAnimation(context, android.R.anim.fade_out);
            }
            ret = flipper != null;
        }
        return ret;
    }

    public final View showView(int viewId) {
        return showView(viewId, (Object []) null);
    }

    public final View showView(int viewId, Object ... tags) {
        assertFlipper();
        View view = getView(viewId);
        if (tags != null) {
            // The whole varargs array is stored as the tag, so readers get an Object[] back.
            view.setTag(tags);
        }
        // The flipper shows a child by position, so the view found above must be a direct child
        // for its index to apply.
        int childIndex = flipper.indexOfChild(view);
        LogSystem.getLogger().info("Showing view " + viewId + " at index " + childIndex);
        flipper.setDisplayedChild(childIndex);
        return view;
    }

    public final View getView(int viewId) {
        assertFlipper();
        return flipper.findViewById(viewId);
    }

    public final int getViewForType(String type) {
        // A null or unknown type gives FEED. For example, "html" gives PHONEGAP.
        return (type != null && sectionMap.containsKey(type)) ? sectionMap.get(type).intValue() : FEED;
    }

    public final ViewFlipper getFlipper() {
        return flipper;
    }

    private final void assertFlipper() {
        if (flipper == null && context != null) {
            flipper = (ViewFlipper) context.findViewById(R.id.main_content_flipper);
        }
    }
}
