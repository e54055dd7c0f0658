/* Stand-in for Google Play services, which is not to be had here: the real class name, only the members this project calls. */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Hears the messages sent to this node for as long as it runs, from onCreate to onDestroy. */
public abstract class WearableListenerService extends Service {
    static final Set<WearableListenerService> running = new CopyOnWriteArraySet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        running.add(this);
    }

    @Override
    public void onDestroy() {
        running.remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder, unlike Play services, whose onBind lets the platform deliver events.
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
