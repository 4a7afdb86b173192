// Stand-in for the Socialize SDK's ConfigUtils (not served by any registry).
package com.socialize;

import com.socialize.config.SocializeConfig;

public class ConfigUtils {
    private static final SocializeConfig preInitConfig = new SocializeConfig();

    public static SocializeConfig getPreInitConfig() {
        return preInitConfig;
    }
}
