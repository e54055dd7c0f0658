/*
 * Flattens a DataMap to bytes and puts it as one data item at ConfigConstants.PATH; send ignores
 * the returned PendingResult, so it neither waits for the write nor checks it.
 */
package com.norretec.darkanalogfree;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Stores the settings that ListenerService receives as the data item at ConfigConstants.PATH,
 * where the phone's settings screen and the watch face read them.
 */
final class DataSender {

    static void send(GoogleApiClient apiClient, DataMap dataMap) {
        Wearable.DataApi.putDataItem(apiClient,
                PutDataRequest.create(ConfigConstants.PATH).setData(dataMap.toByteArray()));
    }
}
