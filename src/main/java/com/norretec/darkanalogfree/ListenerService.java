/*
 * Receives messages from the Wearable message API and acts only on those whose path is
 * ConfigConstants.PATH, decoding their payload as a DataMap and passing it to DataSender.send with
 * a connected Google API client. The client is built on the first such message and reused after
 * that. Messages on other paths are ignored. onDestroy disconnects the client if one was built.
 */
package com.norretec.darkanalogfree;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.concurrent.TimeUnit;

public class ListenerService extends WearableListenerService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Null until the first settings message arrives, which is why onDestroy checks it before
     * disconnecting.
     */
    private GoogleApiClient apiClient;

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (messageEvent.getPath().equals(ConfigConstants.PATH)) {
            // The payload is decoded before connecting, so a message that cannot be parsed never
            // triggers a connection attempt.
            DataMap dataMap = DataMap.fromByteArray(messageEvent.getData());
            if (apiClient == null) {
                apiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Wearable.API)
                        .build();
            }
            // Forward the received settings once the client is connected (waits up to 30 s)
            if (apiClient.isConnected() || apiClient.blockingConnect(30, TimeUnit.SECONDS).isSuccess()) {
                // If the client is not connected and the 30 s attempt fails, the decoded map is
                // dropped and nothing is retried.
                DataSender.send(apiClient, dataMap);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * The connection callbacks are registered but empty; blockingConnect's result alone decides
     * whether data is sent.
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
