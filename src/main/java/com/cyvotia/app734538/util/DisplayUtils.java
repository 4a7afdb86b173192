/*
 * Scales a value by display density and truncates, so 10 at density 1.5 gives 15; zero skips the
 * lookup.
 */
package com.cyvotia.app734538.util;

import com.cyvotia.app734538.SystemManager;

public class DisplayUtils {
  public static int getDIP( int pixels ) {
    int ret = pixels;
    
    if( ret != 0 ) ret = (int)(pixels * SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density);
    
    return ret;
  }
}
