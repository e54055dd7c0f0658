/* Stand-in for Google Play services, which is not to be had here: the real class name, only the members this project calls. */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class MessageApi {

    public interface SendMessageResult extends Result {
    }

    MessageApi() {
    }

    /**
     * Delivers the message to every running WearableListenerService when nodeId is this node's;
     * any other node is out of reach, so the send fails and nothing is delivered.
     */
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
                                                        String path, byte[] data) {
        final boolean reached = Wearable.LOCAL_NODE_ID.equals(nodeId);
        if (reached) {
            // Runs synchronously on the caller's thread before the result exists; Play services
            // delivers asynchronously, on the receiving service's background thread.
            for (WearableListenerService service : WearableListenerService.running) {
                service.onMessageReceived(new MessageEvent(path, data));
            }
        }
        return new PendingResult<SendMessageResult>(new SendMessageResult() {
            @Override
            public Status getStatus() {
                return new Status(reached);
            }
        });
    }
}
