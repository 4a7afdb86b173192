/*
 * A download session meant to be sent once: destroy puts a "sent" key into its data and saves it,
 * and from then on shouldSend returns false, including after a restore.
 */
package com.cyvotia.app734538.session;

import android.content.Context;

public class NewDownload extends Session {
    public NewDownload() {
        super("download", SessionType.DOWNLOAD);
    }

    @Override
    public boolean destroy(Context context) throws Exception {
        data.put("sent", "true");
        save(context);
        return false;
    }

    @Override
    public boolean shouldSend() {
        return !data.containsKey("sent");
    }

}
