// Stand-in for Urban Airship's PushPreferences (push library, not served by any registry).
package com.urbanairship.push;

public class PushPreferences {
    String pushId;

    public String getPushId() {
        return pushId;
    }
}
