/* Stand-in for Google Play services, which is not to be had here: the real class name, only the members this project calls. */
package com.google.android.gms.common.api;

/** Names an API that a GoogleApiClient is built with; the stand-in has only Wearable.API. */
public final class Api {
}
