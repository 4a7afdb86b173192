/*
 * Gives every screen a shared base: each lifecycle step is forwarded to SocializeUtils, and
 * messages posted to m_Handler are passed to handleThreadMessage, which subclasses override to
 * react to results from background work. The Handler is created with the activity, so it runs its
 * messages on the thread that built it, normally the UI thread.
 */
package com.cyvotia.app734538.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.cyvotia.app734538.socialize.SocializeUtils;

public class BaseActivity extends Activity
{
    protected final Handler m_Handler = new Handler() {
                                          @Override
        public void handleMessage(Message msg)
        {
            handleThreadMessage(msg);
        }
    };

    @Override
    protected void onCreate(final Bundle b)
    {
        super.onCreate(b);

        // This must run before any subclass calls setContentView, because Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        SocializeUtils.onCreate(this, b);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        SocializeUtils.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        SocializeUtils.onResume(this);
    }

    @Override
    protected void onDestroy()
    {
        SocializeUtils.onDestroy(this);
        super.onDestroy();
    }

    /**
     * The default ignores every message, so subclasses that post to getMessageHandler must
     * override this.
     */
    protected void handleThreadMessage(final Message msg)
    {
    }

    public final Handler getMessageHandler()
    {
        return m_Handler;
    }
}
