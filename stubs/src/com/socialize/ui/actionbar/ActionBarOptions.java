// Stand-in for the Socialize SDK's ActionBarOptions (not served by any registry).
package com.socialize.ui.actionbar;

public class ActionBarOptions {
    /** The stand-in action bar never wraps the content in a scroll view. */
    public void setAddScrollView(boolean addScrollView) {
    }
}
