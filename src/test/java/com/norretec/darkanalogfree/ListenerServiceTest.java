/*
 * Checks that ListenerService, created as Play services would bind it, keeps only what arrives on
 * ConfigConstants.PATH. After each message from the phone, storedDet asks the data layer for the
 * item at the local node's PATH and returns its colour byte, or null when there is no item.
 */
package com.norretec.darkanalogfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The watch's listener, running as Play services binds it, storing what the phone sends. */
@RunWith(RobolectricTestRunner.class)
public class ListenerServiceTest {

    private static Byte storedDet() {
        GoogleApiClient client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication())
                .addApi(Wearable.API).build();
        // An array, so the anonymous callback can hand the value back; it stays null when no item
        // exists.
        final Byte[] det = new Byte[1];
        Uri uri = Uri.parse("wear://" + Wearable.LOCAL_NODE_ID + ConfigConstants.PATH);
        Wearable.DataApi.getDataItem(client, uri).setResultCallback(
                new ResultCallback<DataApi.DataItemResult>() {
                    @Override
                    public void onResult(DataApi.DataItemResult result) {
                        if (result.getDataItem() != null) {
                            // A stored map without the key reads as 0 here, not as null.
                            det[0] = DataMapItem.fromDataItem(result.getDataItem()).getDataMap()
                                    .getByte(ConfigConstants.KEY_COLOR_DETALLES, (byte) 0);
                        }
                    }
                });
        // Idles the main looper so that a result delivered there has run before det[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        return det[0];
    }

    @Test
    public void storesTheSettingSentOnItsPathAndIgnoresOthers() {
        ServiceController<ListenerService> watch = Robolectric.buildService(ListenerService.class).create();

        ActivityConfigCompanionTest.sendFromPhone("/norretec/other", (byte) 4);
        // Sent first, while nothing is stored yet, so null here shows that the other path wrote
        // nothing.
        assertNull(storedDet());

        ActivityConfigCompanionTest.sendFromPhone(ConfigConstants.PATH, (byte) 4);
        assertEquals(Byte.valueOf((byte) 4), storedDet());
        watch.destroy();
    }
}
