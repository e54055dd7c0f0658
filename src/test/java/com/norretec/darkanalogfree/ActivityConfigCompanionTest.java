/*
 * Robolectric tests that open ActivityConfigCompanion by intent, with or without the peer-id
 * extra, while a ListenerService created in setUp plays the watch that stores what is sent. open
 * sets up the activity, takes the FrameSurface behind its preview view and idles the main looper,
 * so that the client's delayed connection and its answers run before any assertion. sendFromPhone
 * puts a colour on the watch as the phone would, and previewAccent reads a colour back from the
 * preview's last posted frame. The preview draws on its own thread in real time, so frame checks
 * poll or sleep instead of idling the looper.
 */
package com.norretec.darkanalogfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;
import com.norretec.darkanalogfree.ui.CompBoton;
import com.norretec.darkanalogfree.ui.CompColor;
import com.norretec.darkanalogfree.ui.CompReloj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** The phone's settings screen, opened as the Wear app opens it, with the watch's node as peer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameSurface.OfSurfaceView.class, FrameSurface.OfEngine.class})
public class ActivityConfigCompanionTest {
    private ServiceController<ListenerService> watch;
    private ActivityController<ActivityConfigCompanion> screen;
    // Surface of the screen opened last. It is hidden before another open and in tearDown, because
    // hiding is what stops its redraws, and a test that has already hidden it leaves it null.
    private FrameSurface preview;

    @Before
    public void setUp() {
        // Puts the palette's static selection back on swatch 1 before each test, since
        // pickingASwatchRecoloursAndSendsItToTheWatch leaves it on 3.
        ColorPalette.setSelectedColor(1);
        watch = Robolectric.buildService(ListenerService.class).create();
    }

    @After
    public void tearDown() {
        if (preview != null) {
            preview.hide();
        }
        watch.destroy();
    }

    private ActivityConfigCompanion open(String peerId) {
        if (preview != null) {
            preview.hide();
        }
        Intent intent = new Intent("com.norretec.darkanalogfree.CONFIG_COMPANION");
        if (peerId != null) {
            intent.putExtra("android.support.wearable.watchface.extra.PEER_ID", peerId);
        }
        // setup takes the activity through create, start, resume and visible, so the preview view
        // is attached and its FrameSurface is shown at the first pre-draw.
        screen = Robolectric.buildActivity(ActivityConfigCompanion.class, intent).setup();
        preview = FrameSurface.of((CompReloj) screen.get().findViewById(R.id.widget_reloj));
        connect();
        return screen.get();
    }

    /** Lets Play services connect and answer. */
    static void connect() {
        // One second of looper time covers GoogleApiClient's 100 ms connect delay and whatever is
        // posted after it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static CompBoton swatch(ActivityConfigCompanion activity, int id) {
        return ((CompColor) activity.findViewById(R.id.rad_aguja)).getSwatch((byte) id);
    }

    /** Waits for RedrawThread's next frame and returns the colour of its minute marks. */
    private int previewAccent() throws InterruptedException {
        // Polls up to 40 times at 50 ms, two seconds in all, for a frame newer than the one seen
        // on entry; if none comes, it reads the last frame, new or not.
        int seen = preview.frames;
        for (int i = 0; i < 40 && preview.frames == seen; i++) {
            Thread.sleep(50);
        }
        ShadowCanvas frame = shadowOf(preview.lastFrame);
        return frame.getDrawnLine(12).paint.getColor();
    }

    static void sendFromPhone(String path, byte det) {
        // The client is never connected, and the message goes to the local node, so the
        // ListenerService built in setUp gets it as if it came from the phone.
        GoogleApiClient phone = new GoogleApiClient.Builder(org.robolectric.RuntimeEnvironment.getApplication())
                .addApi(Wearable.API).build();
        DataMap dataMap = new DataMap();
        dataMap.putByte(ConfigConstants.KEY_COLOR_DETALLES, det);
        Wearable.MessageApi.sendMessage(phone, Wearable.LOCAL_NODE_ID, path, dataMap.toByteArray());
    }

    @Test
    public void opensWithTitleLabelSwatchesAndPreview() throws Exception {
        ActivityConfigCompanion activity = open(Wearable.LOCAL_NODE_ID);

        ActionBar actionBar = activity.getActionBar();
        assertEquals(activity.getString(R.string.app_name), actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(activity.getString(R.string.conf_color_aguja),
                ((android.widget.TextView) activity.findViewById(R.id.color_texto)).getText().toString());
        float raised = activity.getResources().getDimension(R.dimen.dimen_12);
        // The selected swatch is flat and the rest are raised by dimen_12: with swatch 1 chosen,
        // id 1 expects elevation 0 and ids 2 to 8 expect the raised value.
        for (int id = 1; id <= 8; id++) {
            CompBoton swatch = swatch(activity, id);
            assertEquals(ColorPalette.colors[id - 1],
                    ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor());
            assertEquals(id == 1, swatch.isChecked());
            assertEquals(id == 1 ? 0f : raised, swatch.getElevation(), 0f);
        }
        assertEquals(ColorPalette.colors[0], previewAccent());
    }

    @Test
    public void loadsTheColourTheWatchStored() throws Exception {
        // Stored before the screen opens, so the screen must read it at start: byte 5 selects
        // swatch 5 and colors[4].
        sendFromPhone(ConfigConstants.PATH, (byte) 5);

        ActivityConfigCompanion activity = open(Wearable.LOCAL_NODE_ID);

        assertTrue(swatch(activity, 5).isChecked());
        assertFalse(swatch(activity, 1).isChecked());
        assertEquals(0f, swatch(activity, 5).getElevation(), 0f);
        assertEquals(ColorPalette.colors[4], previewAccent());
    }

    @Test
    public void withoutAWatchADialogSaysSo() {
        // A null peer leaves the extra out, and that is the case that brings up the no-device
        // dialog.
        ActivityConfigCompanion activity = open(null);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.title_no_device_connected),
                shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.ok_no_device_connected),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickingASwatchRecoloursAndSendsItToTheWatch() throws Exception {
        ActivityConfigCompanion activity = open(Wearable.LOCAL_NODE_ID);

        swatch(activity, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, ColorPalette.getSelectedColor());
        for (int id = 1; id <= 8; id++) {
            assertEquals(id == 3, swatch(activity, id).isChecked());
            assertEquals(id == 3, swatch(activity, id).getElevation() == 0f);
        }
        assertEquals(ColorPalette.colors[2], previewAccent());
        // Reopened, the screen reads back what the watch stored.
        assertTrue(swatch(open(Wearable.LOCAL_NODE_ID), 3).isChecked());
    }

    @Test
    public void theHomeItemClosesTheScreen() {
        ActivityConfigCompanion activity = open(Wearable.LOCAL_NODE_ID);

        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePreviewRedrawsTheTimeEveryHalfSecondWhileItsSurfaceLives() throws Exception {
        open(Wearable.LOCAL_NODE_ID);
        int before = preview.frames;
        // At one frame every half second, 1600 ms gives about three frames; the range 2 to 4
        // allows for the drawing thread's timing.
        Thread.sleep(1600);

        int drawn = preview.frames - before;
        assertTrue("frames: " + drawn, drawn >= 2 && drawn <= 4);
        ShadowCanvas frame = shadowOf(preview.lastFrame);
        assertEquals("12", frame.getDrawnTextEvent(0).text);
        assertEquals(12, frame.getTextHistoryCount());
        // 12 hour marks, 48 minute marks, then the hour hand: it points at the current time.
        assertEquals(63, frame.getLinePaintHistoryCount());
        ShadowCanvas.LinePaintHistoryEvent hourHand = frame.getDrawnLine(60);
        Calendar now = Calendar.getInstance();
        // Hour-hand angle in degrees, clockwise from 12: 30 per hour plus the minutes' share, so
        // 3:30 gives (3 + 0.5) × 30 = 105.
        double expected = (now.get(Calendar.HOUR) + now.get(Calendar.MINUTE) / 60.0) * 30;
        // atan2 of dx against the upward dy measures clockwise from 12 o'clock, because canvas y
        // grows downward.
        double angle = Math.toDegrees(Math.atan2(hourHand.stopX - hourHand.startX,
                hourHand.startY - hourHand.stopY));
        // Wraps the difference into -180 to 180 before comparing it with 1 degree of slack: an
        // atan2 result of -90 against an expected 270 gives ((-360 % 360) + 540) % 360 - 180 = 0.
        assertEquals(0, ((angle - expected) % 360 + 540) % 360 - 180, 1);

        preview.hide();
        int stopped = preview.frames;
        // 700 ms is longer than the half-second interval, so a redraw that was still running would
        // have posted at least one frame.
        Thread.sleep(700);
        assertEquals(stopped, preview.frames);
        preview = null;
    }
}
