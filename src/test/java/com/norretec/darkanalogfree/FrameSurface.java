/*
 * Takes the window system's part for a surface: a Rect holds the size, and a list of callbacks is
 * told when the surface appears and goes. show sets the size and then sends surfaceCreated and
 * surfaceChanged; hide sends surfaceDestroyed and empties the size, after which lockCanvas gives
 * null, so drawing stops. Each lockCanvas hands out a fresh bitmap canvas, and unlockCanvasAndPost
 * keeps it as lastFrame and counts it for tests reading from another thread. The two nested
 * shadows give each SurfaceView and watch-face engine its own instance, which of looks up.
 */
package com.norretec.darkanalogfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's part for the tests and the launcher: Robolectric's surfaces give no canvas, so the
 * preview and the watch face draw here instead, on bitmaps the size of the frame, and each posted
 * frame is kept.
 */
public class FrameSurface implements SurfaceHolder {
    /**
     * Copy-on-write, so a callback that removes itself inside surfaceDestroyed does not break the
     * loop in hide.
     */
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Rect frame = new Rect();
    /**
     * Volatile because the drawing thread posts frames while the test thread reads them.
     */
    volatile Canvas lastFrame;
    volatile int frames;

    /** The surface of a SurfaceView, such as the phone's preview. */
    @Implements(SurfaceView.class)
    public static class OfSurfaceView extends ShadowSurfaceView {
        final FrameSurface surface = new FrameSurface();

        @RealObject
        SurfaceView view;

        /** Gives the surface at the view's size once it is laid out, before its first frame. */
        @Implementation
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The listener removes itself, so the surface is shown once per attach, at the size
            // layout gave it; returning true lets that draw go ahead.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    surface.show(view.getWidth(), view.getHeight());
                    return true;
                }
            });
        }

        @Implementation
        protected SurfaceHolder getHolder() {
            return surface;
        }
    }

    /** The surface of a watch-face engine. */
    @Implements(WallpaperService.Engine.class)
    public static class OfEngine {
        final FrameSurface surface = new FrameSurface();

        @Implementation
        protected SurfaceHolder getSurfaceHolder() {
            return surface;
        }
    }

    static FrameSurface of(SurfaceView view) {
        // Shadow.extract gives this view's shadow; the cast throws unless OfSurfaceView is listed
        // among the test's @Config shadows.
        return ((OfSurfaceView) Shadow.extract(view)).surface;
    }

    static FrameSurface of(WallpaperService.Engine engine) {
        return ((OfEngine) Shadow.extract(engine)).surface;
    }

    /** Creates the surface at this size, as the window system does once the view is laid out. */
    void show(int width, int height) {
        // Callbacks added after show get no surfaceCreated, but lockCanvas already returns
        // canvases from here on.
        frame.set(0, 0, width, height);
        for (Callback callback : callbacks) {
            callback.surfaceCreated(this);
            callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
        }
    }

    void hide() {
        for (Callback callback : callbacks) {
            callback.surfaceDestroyed(this);
        }
        frame.setEmpty();
    }

    @Override
    public Canvas lockCanvas() {
        // An empty frame, before show or after hide, gives null; a 400 by 400 frame gives a new
        // 400 by 400 ARGB_8888 bitmap on every call, never a reused one.
        return frame.isEmpty() ? null
                : new Canvas(Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888));
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        // The dirty rect is ignored, so the whole frame is always redrawn.
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        lastFrame = canvas;
        frames++;
    }

    @Override
    public Rect getSurfaceFrame() {
        // A copy, so a caller cannot resize the surface through it.
        return new Rect(frame);
    }

    @Override
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Surface getSurface() {
        return null;
    }
}
