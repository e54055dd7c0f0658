/*
 * Draws an analog watch face whose dial, marks and hands are scaled from the shorter side of the
 * surface, redrawing it once a second while it is visible. On creation each Engine connects a
 * Google API client. Once connected, it reads any stored data item at ConfigConstants.PATH and
 * listens for later changes. Both routes go through applyConfig, which takes a one-based byte id,
 * selects the accent colour from colors and forces a redraw. The tick runnable, posted on a
 * main-looper handler, drives the redraws; visibility changes restart or stop it, and onDestroy
 * stops it and releases the client.
 */
package com.norretec.darkanalogfree;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.SurfaceHolder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MyWatchFace extends CanvasWatchFaceService {

    /**
     * One second suits the second hand, which moves only in whole seconds because onDraw reads
     * Calendar.SECOND.
     */
    static final long tickIntervalMs = TimeUnit.SECONDS.toMillis(1);

    /**
     * onCreateEngine returns a new Engine each time, so no engine instance is shared.
     */
    public Engine newEngine() {
        return new Engine();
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
            0xffffffff, // 7: white
    };

    /**
     * The dark analog face of the phone's preview, with the current time. Its accent (second hand,
     * minute marks, centre dot) is colors[id - 1] for the DET id stored at ConfigConstants.PATH.
     */
    public class Engine extends CanvasWatchFaceService.Engine implements
            GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
            ResultCallback<DataItemBuffer>, DataApi.DataListener {

        /**
         * Tick is posted only through this handler, so removeCallbacks on it cancels every pending
         * frame.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private final Paint hourMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private final Paint numeralPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private final Paint minuteMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private final Paint hourHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private final Paint minuteHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private final Paint secondHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private GoogleApiClient apiClient;

        /**
         * Red at index 0 until a stored setting is applied; a data map lacking the key also lands
         * here, since applyConfig defaults the id to 1.
         */
        private int accentColor = colors[0];

        /**
         * These are recomputed at the start of each onDraw, and style and ray read them, so those
         * helpers are only valid after that point.
         */
        private float centerX, centerY, radius;

        /** Draws a frame now and again after tickIntervalMs, until the face is hidden. */
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                invalidate();
                handler.postDelayed(this, tickIntervalMs);
            }
        };

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            dialPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            numeralPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            numeralPaint.setTextAlign(Paint.Align.CENTER);
            // The font is loaded from the app's assets, so Roboto-Thin.ttf must be present there.
            numeralPaint.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf"));
            apiClient = new GoogleApiClient.Builder(MyWatchFace.this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Wearable.API)
                    .build();
            // The connection is asynchronous: the face draws with the default accent until
            // onConnected's query returns a stored setting.
            apiClient.connect();
        }

        @Override
        public void onDestroy() {
            // Stopping the tick first means no frame is queued after the engine is gone.
            handler.removeCallbacks(tick);
            Wearable.DataApi.removeListener(apiClient, this);
            apiClient.disconnect();
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Removing before reposting keeps at most one tick chain alive, so repeated
            // visible=true calls do not speed up redraws; when hidden, nothing is reposted.
            handler.removeCallbacks(tick);
            if (visible) {
                // Runs synchronously, drawing now and queueing the next frame.
                tick.run();
            }
        }

        @Override
        public void onConnected(Bundle bundle) {
            // Listening starts before the stored item is read, so a change made during the query
            // still reaches applyConfig.
            Wearable.DataApi.addListener(apiClient, this);
            // No node named: the setting the phone sent, on whichever node stored it.
            Wearable.DataApi.getDataItems(apiClient,
                    new Uri.Builder().scheme("wear").path(ConfigConstants.PATH).build())
                    .setResultCallback(this);
        }

        @Override
        public void onConnectionSuspended(int i) {
        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
        }

        @Override
        public void onResult(DataItemBuffer dataItems) {
            // More than one node may hold an item at the path, and each is applied in turn, so the
            // last one sets the colour.
            for (DataItem dataItem : dataItems) {
                applyConfig(dataItem);
            }
            // Both buffers are released once iteration ends; no item is kept past applyConfig.
            dataItems.release();
        }

        @Override
        public void onDataChanged(DataEventBuffer dataEvents) {
            for (DataEvent dataEvent : dataEvents) {
                applyConfig(dataEvent.getDataItem());
            }
            dataEvents.release();
        }

        private void applyConfig(DataItem dataItem) {
            if (ConfigConstants.PATH.equals(dataItem.getUri().getPath())) {
                final byte id = DataMapItem.fromDataItem(dataItem).getDataMap()
                        .getByte(ConfigConstants.KEY_COLOR_DETALLES, (byte) 1);
                accentColor = colors[id - 1];
                invalidate();
            }
        }

        /** Sets the paint's width and shadow as fractions of the radius, and its colour. */
        private Paint style(Paint paint, float width, float blur, float dy, int color) {
            // Example: on a 320 px square face the radius is 140, so a width of 0.02 gives a 2.8
            // px stroke.
            paint.setStrokeWidth(radius * width);
            paint.setShadowLayer(radius * blur, 0f, radius * dy, Color.BLACK);
            paint.setColor(color);
            return paint;
        }

        /** A line along the ray at `turns` of a full turn clockwise from 12, from `from` to `to`. */
        private void ray(Canvas canvas, double turns, float from, float to, Paint paint) {
            // Example: turns 0.25 gives x 1 and y 0, a ray toward 3 o'clock; y is negated because
            // canvas y grows downward.
            final float x = (float) Math.sin(turns * 2 * Math.PI);
            final float y = (float) -Math.cos(turns * 2 * Math.PI);
            canvas.drawLine(centerX + x * from, centerY + y * from,
                    centerX + x * to, centerY + y * to, paint);
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            final Calendar calendar = Calendar.getInstance();
            // The dial is the shorter side less one eighth, as in the phone's preview.
            centerX = bounds.exactCenterX();
            centerY = bounds.exactCenterY();
            // Example: a 320 by 290 surface gives 290 * 7 / 16 = 126.875.
            radius = Math.min(bounds.width(), bounds.height()) * 7 / 16f;

            // The whole surface is filled each frame before the dial, so nothing from the previous
            // frame shows through.
            canvas.drawColor(0xff424242);
            canvas.drawCircle(centerX, centerY, radius, style(dialPaint, 0.015f, 0f, 0f, 0xff212121));

            numeralPaint.setTextSize(radius * 0.225f);
            style(numeralPaint, 0.007f, 0.004f, 0.02f, Color.WHITE);
            // With radius 140 the text size is 31.5, so numerals centre at 140 - 31.5 * 1.19 ≈
            // 102.5, inside the hour marks.
            final float numeralRadius = radius - numeralPaint.getTextSize() * 1.19f;
            style(hourMarkPaint, 0.02f, 0.02f, 0.02f, Color.WHITE);
            for (int hour = 0; hour < 12; hour++) {
                ray(canvas, hour / 12.0, radius * 0.92f, radius, hourMarkPaint);
                // Ascent is negative, so subtracting half of ascent plus descent centres the
                // glyphs vertically on the point; horizontal centring comes from the CENTER
                // alignment set in onCreate.
                canvas.drawText(hour == 0 ? "12" : String.valueOf(hour),
                        centerX + (float) Math.sin(hour * Math.PI / 6) * numeralRadius,
                        centerY - (float) Math.cos(hour * Math.PI / 6) * numeralRadius
                                - (numeralPaint.ascent() + numeralPaint.descent()) / 2, numeralPaint);
            }

            style(minuteMarkPaint, 0.01f, 0.015f, 0.015f, accentColor);
            for (int minute = 0; minute < 60; minute++) {
                // Every fifth minute is skipped because an hour mark already sits there, leaving
                // 48 minute marks.
                if (minute % 5 != 0) {
                    ray(canvas, minute / 60.0, radius * 0.96f, radius, minuteMarkPaint);
                }
            }

            final float minutes = calendar.get(Calendar.MINUTE);
            // Calendar.HOUR runs 0 to 11, and the minutes move the hand between hours: at 3:30,
            // turns is (3 + 30 / 60) / 12 ≈ 0.292.
            ray(canvas, (calendar.get(Calendar.HOUR) + minutes / 60) / 12, 0f, radius * 0.44f,
                    style(hourHandPaint, 0.036f, 0.034f, 0.01f, Color.WHITE));
            // The minutes value is whole, so the minute hand jumps once a minute instead of
            // sweeping.
            ray(canvas, minutes / 60, 0f, radius * 0.6f,
                    style(minuteHandPaint, 0.036f, 0.034f, 0.02f, Color.WHITE));
            ray(canvas, calendar.get(Calendar.SECOND) / 60.0, 0f, radius * 0.92f,
                    style(secondHandPaint, 0.02f, 0.024f, 0.03f, accentColor));
            // The centre dot reuses the second hand's paint, so it takes the accent colour and the
            // same shadow.
            canvas.drawCircle(centerX, centerY, radius * 0.035f, secondHandPaint);
        }
    }
}
