// Stand-in for Urban Airship's PushManager (push library, not served by any registry).
package com.urbanairship.push;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();

    private final PushPreferences preferences = new PushPreferences();

    public static PushManager shared() {
        return instance;
    }

    /** Registers this device: its preferences get a push id. */
    public static void enablePush() {
        // Makes a random local id, while the library registers with the push service.
        if (instance.preferences.pushId == null) {
            instance.preferences.pushId = UUID.randomUUID().toString();
        }
    }

    public PushPreferences getPreferences() {
        return preferences;
    }
}
