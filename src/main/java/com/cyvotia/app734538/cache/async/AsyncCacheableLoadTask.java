/*
 * Runs one queued load. doInBackground loads the cacheable's data on a worker thread, stores the
 * result code on the cacheable and fires the immediate callback there. onPostExecute then delivers
 * the same code to the callback on the UI thread.
 */
package com.cyvotia.app734538.cache.async;

import android.os.AsyncTask;

import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.ICallback;

public class AsyncCacheableLoadTask<T extends IAsyncCacheable<K>, K extends Comparable<K>, C extends ICallback<T>> extends AsyncTask<CacheableLoadDataTask<T, C, K>, Integer, Integer> {
    private CacheableLoadDataTask<T, C, K> ref;


    protected Integer doInBackground(CacheableLoadDataTask<T, C, K>... taskRef) {
        int res;

        try {
            // Only the first task argument is used. It is kept in a field so that onPostExecute
            // can reach it.
            ref = taskRef[0];
            res = ref.getCacheable().loadData(ref.getContext(), ref.getCallback());
            // The code is stored before any callback runs, so the next AsyncTTLCache.get decides
            // from this result.
            ref.getCacheable().setLastResult(res);

            if (ref.getCallback() != null)
                ref.getCallback().onCompleteImmediate(ref.getCacheable(), res);
        } catch (Exception e) {
            // Any exception, whether from loading or from the callback, becomes
            // RESULT_FAIL_UNKNOWN. If loadData itself threw, lastResult keeps its old value.
            // onCompleteUI still receives this code.
            ErrorHandler.handleException(e);
            res = Result.RESULT_FAIL_UNKNOWN;
        }

        return res;
    }

    protected void onPostExecute(Integer res) {
        // ref is null when doInBackground threw before assigning it.
        if (ref != null && ref.getCallback() != null)
            ref.getCallback().onCompleteUI(ref.getCacheable(), res);
    }
}
