package com.norretec.darkanalogfree;

import android.service.wallpaper.WallpaperService;

import java.util.concurrent.TimeUnit;

/**
 * colors holds eight fully opaque ARGB values, with valid indices 0 to 7.
 */
public class MyWatchFace extends android.support.wearable.watchface.a {

    /**
     * One second, i.e. 1000 ms.
     */
    static final long tickIntervalMs = TimeUnit.SECONDS.toMillis(1);

    /**
     * Every engine entry point, including onCreateEngine, returns a new DialogOkListener, so no
     * engine instance is shared.
     */
    @Override
    public android.support.wearable.watchface.b a() {
        return newEngine();
    }

    @Override
    public android.support.wearable.watchface.i b() {
        return newEngine();
    }

    public DialogOkListener newEngine() {
        return new DialogOkListener(this);
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return newEngine();
    }

    // ARGB colors
    public static final int[] colors = new int[] {
            0xfff44336, // 0: Material red
            0xffe91e63, // 1: Material pink
            0xff2196f3, // 2: Material blue
            0xff4caf50, // 3: Material green
            0xffffeb3d, // 4: yellow
            0xffff9800, // 5: Material orange
            0xff795548, // 6: Material brown
            0xffffffff, // 7: 白
    };
}
