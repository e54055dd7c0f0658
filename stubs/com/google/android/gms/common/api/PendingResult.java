/* Stand-in for Google Play services, which is not to be had here: the real class name, only the members this project calls. */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
    private final R result;

    /**
     * Complete when built, unlike Play services, whose results arrive later.
     */
    public PendingResult(R result) {
        this.result = result;
    }

    /** Delivers the result later on the main thread, as Play services does. */
    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
