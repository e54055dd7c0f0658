/* Stand-in for Google Play services, which is not to be had here: the real class name, only the members this project calls. */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/**
 * The Wear data layer as one in-process network with a single node, this device: data items are
 * stored by their uri wear://LOCAL_NODE_ID/path and messages go to the running listener services.
 */
public class Wearable {
    /** The stand-in's own id for this device's node, the peer id a phone passes for its watch. */
    public static final String LOCAL_NODE_ID = "local-node";

    public static final Api API = new Api();

    public static final DataApi DataApi = new DataApi();

    public static final MessageApi MessageApi = new MessageApi();
}
