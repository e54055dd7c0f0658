/*
 * Tests the watch-face engine, started as the watch would start it: surface shown at 400 by 400,
 * onCreate, the client given time to connect, then made visible. accent reads the last posted
 * frame, checks that the 12 numerals and 63 lines are there, and returns the second hand's colour
 * once it matches the first minute mark. A ListenerService runs alongside, so a colour sent from
 * the phone reaches the face.
 */
package com.norretec.darkanalogfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The watch face, its engine started and shown as the watch does it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameSurface.OfEngine.class)
public class MyWatchFaceTest {

    private static WallpaperService.Engine startEngine() {
        WallpaperService.Engine engine =
                Robolectric.buildService(MyWatchFace.class).create().get().onCreateEngine();
        FrameSurface.of(engine).show(400, 400);
        engine.onCreate(FrameSurface.of(engine));
        // Idles one second, so the client's 100 ms connect has run before the face is made
        // visible.
        ActivityConfigCompanionTest.connect();
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** The colour of the last frame's second hand, after checking that the face is all there. */
    private static int accent(WallpaperService.Engine engine) {
        ShadowCanvas frame = shadowOf(FrameSurface.of(engine).lastFrame);
        assertEquals(12, frame.getTextHistoryCount());
        assertEquals(63, frame.getLinePaintHistoryCount());
        assertEquals(frame.getDrawnLine(12).paint.getColor(), frame.getDrawnLine(62).paint.getColor());
        return frame.getDrawnLine(62).paint.getColor();
    }

    @Test
    public void drawsTheFaceInTheStoredAccentOnceATickWhileVisible() {
        ServiceController<ListenerService> listener = Robolectric.buildService(ListenerService.class).create();
        WallpaperService.Engine engine = startEngine();
        FrameSurface surface = FrameSurface.of(engine);
        assertEquals(MyWatchFace.colors[0], accent(engine));

        // Byte 3 selects colors[2]: the index is one less than the byte.
        ActivityConfigCompanionTest.sendFromPhone(ConfigConstants.PATH, (byte) 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyWatchFace.colors[2], accent(engine));

        int frames = surface.frames;
        // Ticks here run on the main looper, so three intervals of looper time give exactly three
        // frames, unlike the preview's own thread.
        ShadowLooper.idleMainLooper(3 * MyWatchFace.tickIntervalMs, TimeUnit.MILLISECONDS);
        assertEquals(frames + 3, surface.frames);

        engine.onVisibilityChanged(false);
        // Once the face is hidden, the same span adds no frame.
        ShadowLooper.idleMainLooper(3 * MyWatchFace.tickIntervalMs, TimeUnit.MILLISECONDS);
        assertEquals(frames + 3, surface.frames);

        // A face started later reads the stored setting.
        WallpaperService.Engine later = startEngine();
        assertEquals(MyWatchFace.colors[2], accent(later));
        later.onDestroy();
        engine.onDestroy();
        listener.destroy();
    }
}
