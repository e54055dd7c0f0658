/* Stand-in for Google Play services, which is not to be had here: the real class name, only the members this project calls. */
package com.google.android.gms.wearable;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps data items in the app's shared preferences, by uri, as Play services keeps them on the
 * device; listeners hear each stored item on the main thread.
 */
public class DataApi {

    public interface DataItemResult extends com.google.android.gms.common.api.Result {
        DataItem getDataItem();
    }

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    private final List<DataListener> listeners = new CopyOnWriteArrayList<>();

    DataApi() {
    }

    /**
     * Items live only in this app's preferences, so they never reach other nodes, whereas Play
     * services syncs data items across connected devices.
     */
    private static SharedPreferences store(GoogleApiClient client) {
        return client.getContext().getApplicationContext()
                .getSharedPreferences("wearable_data_items", 0);
    }

    private static DataItem item(String uri, Object data) {
        return data == null ? null : new DataItem(Uri.parse(uri), Base64.decode((String) data, 0));
    }

    private static PendingResult<DataItemResult> result(final DataItem dataItem) {
        return new PendingResult<DataItemResult>(new DataItemResult() {
            @Override
            public Status getStatus() {
                return new Status(true);
            }

            @Override
            public DataItem getDataItem() {
                return dataItem;
            }
        });
    }

    /** The item stored under this exact uri, or a successful result with no item. */
    public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
        return result(item(uri.toString(), store(client).getAll().get(uri.toString())));
    }

    /** The items at the uri's path, on the uri's node, or on every node when it names none. */
    public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri) {
        List<DataItem> items = new ArrayList<>();
        for (Map.Entry<String, ?> entry : store(client).getAll().entrySet()) {
            Uri stored = Uri.parse(entry.getKey());
            if (stored.getPath().equals(uri.getPath())
                    && (uri.getAuthority() == null || uri.getAuthority().equals(stored.getAuthority()))) {
                items.add(item(entry.getKey(), entry.getValue()));
            }
        }
        return new PendingResult<>(new DataItemBuffer(items));
    }

    /** Stores the item on this node and tells every listener. */
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        // The authority is always the fixed LOCAL_NODE_ID, where Play services uses this device's
        // real node id.
        Uri uri = new Uri.Builder().scheme("wear").authority(Wearable.LOCAL_NODE_ID)
                .path(request.path).build();
        // commit() writes on the calling thread before returning, while Play services stores the
        // item asynchronously.
        store(client).edit()
                .putString(uri.toString(), Base64.encodeToString(request.data, Base64.NO_WRAP)).commit();
        final DataItem dataItem = new DataItem(uri, request.data);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (DataListener listener : listeners) {
                    listener.onDataChanged(new DataEventBuffer(new DataEvent(dataItem)));
                }
            }
        });
        return result(dataItem);
    }

    public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
        listeners.add(listener);
        return new PendingResult<>(new Status(true));
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
        listeners.remove(listener);
        return new PendingResult<>(new Status(true));
    }
}
