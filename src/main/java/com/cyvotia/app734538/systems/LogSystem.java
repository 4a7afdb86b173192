/*
 * Holds one AndroidLogger and sets its level to DEBUG when the system is created; static callers
 * reach it through getLogger, which looks the system up in the SystemManager.
 */
package com.cyvotia.app734538.systems;

import android.content.Context;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.log.AndroidLogger;
import com.cyvotia.app734538.log.Logger;

/**
 * This system activates logging from the CyvoTia framework
 */
public class LogSystem extends BaseSystem {
    private AndroidLogger logger;

    public LogSystem() {
        super();
        logger = new AndroidLogger();
    }

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        if (logger != null) {
            logger.setLogLevel(AndroidLogger.DEBUG);
        }
        return true;
    }

    public static final Logger getLogger() {
        // The entry registered under LOG_SYSTEM must be a LogSystem, or this cast fails.
        return ((LogSystem) SystemManager.getInstance().getSystem(SystemManager.LOG_SYSTEM)).logger;
    }
}
