/* Stand-in for Google Play services, which is not to be had here: the real class name, only the members this project calls. */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
