/* Stand-in for Google Play services, which is not to be had here: the real class name, only the members this project calls. */
package com.google.android.gms.wearable;

import java.util.Collections;
import java.util.Iterator;

public class DataEventBuffer implements Iterable<DataEvent> {
    private final DataEvent event;

    DataEventBuffer(DataEvent event) {
        this.event = event;
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return Collections.singletonList(event).iterator();
    }

    /**
     * Empty; Play services frees the buffer's data here.
     */
    public void release() {
    }
}
