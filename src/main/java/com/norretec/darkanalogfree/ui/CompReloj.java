/*
 * Draws an analog clock preview on a SurfaceView. Geometry, paints and the render thread are
 * static, so every instance shares them and the last surface to report a size sets them for all.
 * surfaceCreated and surfaceChanged measure the surface and call computeSizes, which derives the
 * radii and rebuilds the paints; surfaceCreated also starts a RedrawThread if none is alive.
 * drawWatch paints one frame onto a given canvas, and surfaceDestroyed stops and joins the thread.
 */
package com.norretec.darkanalogfree.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norretec.darkanalogfree.ColorPalette;

import java.util.Calendar;

public class CompReloj extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Shared by every instance: centerX/centerY are the surface middle and the other lengths come
     * from dialSize in computeSizes.
     */
    private static float centerX;

    private static float centerY;

    private static float dialSize;

    private static float radius;

    private static float outerRadius;

    private static float minuteMarkRadius;

    private static float hourHandLength;

    private static float minuteHandLength;

    private static float centerDotRadius;

    private static Paint hourHandPaint;

    private static Paint minuteHandPaint;

    private static Paint secondHandPaint;

    private static Paint hourMarkPaint;

    private static Paint minuteMarkPaint;

    private static Paint numeralPaint;

    private static Paint circlePaint;

    private static float numeralRadius;

    /**
     * Positions of the twelve hour marks; index 0 is drawn as 12.
     */
    private static final int[] hourIndices = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

    /**
     * Created in each constructor so isAlive can be called before any surface exists; replaced in
     * surfaceCreated because a Java thread can be started only once.
     */
    private static RedrawThread renderThread;

    SurfaceHolder surfaceHolder;

    static Calendar calendar;

    public CompReloj(Context context) {
        super(context);
        initHolder();
    }

    public CompReloj(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHolder();
    }

    public CompReloj(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHolder();
    }

    /**
     * Stroke width is a fraction of radius, so marks and hands scale with the dial: 0.02 at radius
     * 140 gives 2.8 px.
     */
    private static Paint createStrokePaint(float strokeWidth) {
        final Paint paint = new Paint();
        paint.setStrokeWidth(radius * strokeWidth);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        return paint;
    }

    private static Paint createTextPaint(float strokeWidth,
                                         float textSize, Typeface typeface) {
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(radius * strokeWidth);
        paint.setTextSize(radius * textSize);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Maps the 1-based selection to a colors index, so selection 3 gives index 2. It colors the
     * static paints, so createPaints must have run; createPaints calls it itself so rebuilt paints
     * keep the accent.
     */
    public static void applyAccentColor() {
        final byte colorIndex = (byte) (ColorPalette.getSelectedColor() - 1);
        secondHandPaint.setColor(ColorPalette.colors[colorIndex]);
        minuteMarkPaint.setColor(ColorPalette.colors[colorIndex]);
    }

    /**
     * Paints only while renderThread is alive. Angles run clockwise from 12 o'clock: x uses sin
     * and y uses −cos because screen y grows downward, so angle 0 points up and π/2 points right.
     */
    public static void drawWatch(final Canvas canvas) {
        if (renderThread.isAlive()) {
        calendar = Calendar.getInstance();
        canvas.drawColor(0xff424242);

        canvas.drawCircle(centerX, centerY,
                    radius, circlePaint);

            // Each hour mark runs from outerRadius to the dial edge in 30° steps; index 3 gives
            // sin = 1, −cos = 0, a mark at 3 o'clock.
            for (int index : hourIndices) {
                canvas.drawLine(
                        centerX + (float) Math.sin(index * (Math.PI * 2.0) / 12) * outerRadius,
                        centerY + (float) -Math.cos(index * (Math.PI * 2.0) / 12) * outerRadius,
                        centerX + (float) Math.sin(index * (Math.PI * 2.0) / 12) * radius,
                        centerY + (float) -Math.cos(index * (Math.PI * 2.0) / 12) * radius, hourMarkPaint);

                // Subtracting half of ascent + descent moves the baseline down so the numeral's
                // vertical middle sits on the numeral circle.
                canvas.drawText(index == 0 ? "12" : String.valueOf(index),
                        centerX + (float) Math.sin((float)(index * (Math.PI * 2.0) / 12)) * numeralRadius,
                        centerY + ((float) -Math.cos((float)(index * (Math.PI * 2.0) / 12)) * numeralRadius -
                                (numeralPaint.ascent() + numeralPaint.descent()) / 2), numeralPaint);
            }

        for (int index = 0; index < 60; index++) {

                // Multiples of 5 are skipped because the hour marks hold those 12 positions; the
                // other 48 ticks run from minuteMarkRadius to the edge.
                if (index % 5 != 0) {
                    canvas.drawLine(
                            centerX + (float) Math.sin(index * (Math.PI * 2.0) / 60) * minuteMarkRadius,
                            centerY + (float) -Math.cos(index * (Math.PI * 2.0) / 60) * minuteMarkRadius,
                            centerX + (float) Math.sin(index * (Math.PI * 2.0) / 60) * radius,
                            centerY + (float) -Math.cos(index * (Math.PI * 2.0) / 60) * radius, minuteMarkPaint);
                }
            }

            // Hour angle is (HOUR + MINUTE/60)/6·π with HOUR in 0–11; at 3:30 that is 3.5/6·π,
            // 105° clockwise from 12, between the 3 and the 4.
            canvas.drawLine(
                    centerX,
                    centerY,
                    centerX + (float) Math.sin(((float) (calendar.get(Calendar.HOUR) + ((float) calendar.get(Calendar.MINUTE) / 60)) / 6) * (float) Math.PI) * hourHandLength,
                    centerY + (float) -Math.cos(((float) (calendar.get(Calendar.HOUR) + ((float) calendar.get(Calendar.MINUTE) / 60)) / 6) * (float) Math.PI) * hourHandLength, hourHandPaint);

            // Minute angle is MINUTE/30·π in whole minutes; at 15 minutes that is π/2, pointing at
            // 3.
            canvas.drawLine(
                    centerX,
                    centerY,
                    centerX + (float) Math.sin(((float)calendar.get(Calendar.MINUTE) / 30) * (float) Math.PI) * minuteHandLength,
                    centerY + (float) -Math.cos(((float)calendar.get(Calendar.MINUTE) / 30) * (float) Math.PI) * minuteHandLength, minuteHandPaint);

            // The second hand reaches outerRadius in the accent paint, as does the center dot
            // drawn last over the point where the hands meet.
            canvas.drawLine(
                    centerX,
                    centerY,
                    centerX + (float) Math.sin(((float)calendar.get(Calendar.SECOND) / 30) * (float) Math.PI) * outerRadius,
                    centerY + (float) -Math.cos(((float)calendar.get(Calendar.SECOND) / 30) * (float) Math.PI) * outerRadius, secondHandPaint);

            canvas.drawCircle(
                    centerX,
                    centerY,
                    centerDotRadius, secondHandPaint);

        }
    }

    public static void applyShadows() {
        hourHandPaint.setShadowLayer(radius * 0.034f, 0.0f, radius * 0.01f, Color.BLACK);
        minuteHandPaint.setShadowLayer(radius * 0.034f, 0.0f, radius * 0.02f, Color.BLACK);
        secondHandPaint.setShadowLayer(radius * 0.024f, 0.0f, radius * 0.03f, Color.BLACK);
        numeralPaint.setShadowLayer(radius * 0.004f, 0.0f, radius * 0.02f, Color.BLACK);
        hourMarkPaint.setShadowLayer(radius * 0.02f, 0.0f, radius * 0.02f, Color.BLACK);
        minuteMarkPaint.setShadowLayer(radius * 0.015f, 0.0f, radius * 0.015f, Color.BLACK);
    }

    public static void applyDefaultColors() {
        numeralPaint.setColor(Color.WHITE);
        hourMarkPaint.setColor(Color.WHITE);
        hourHandPaint.setColor(Color.WHITE);
        minuteHandPaint.setColor(Color.WHITE);
        circlePaint.setColor(0xFF212121);
    }

    private void initHolder() {
        renderThread = new RedrawThread(this);
        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(this);
    }

    /**
     * For example, dialSize 280 gives radius 140, outerRadius 128.8, minute ticks from 134.4, hour
     * hand 61.6, minute hand 84 and center dot 4.9.
     */
    private void computeSizes() {
        radius = dialSize / 2;
        outerRadius = radius * 0.92f;
        minuteMarkRadius = radius * 0.96f;
        hourHandLength = radius * 0.44f;
        minuteHandLength = radius * 0.6f;
        centerDotRadius = (radius * 0.035f);
        createPaints();
    }

    /**
     * Every paint is rebuilt on each size change, so the accent, shadows and default colors are
     * applied again at the end.
     */
    private void createPaints() {
        final Typeface robotoThin = Typeface.createFromAsset(getResources().getAssets(),
                "Roboto-Thin.ttf");
        numeralPaint = createTextPaint(0.007f, 0.225f, robotoThin);

        if (numeralPaint != null) {
            // Numerals sit 1.19 text heights inside the edge: radius 140 and text size 31.5 give
            // numeralRadius ≈ 102.5.
            numeralRadius = radius - numeralPaint.getTextSize() * 1.19f;
        }
        hourMarkPaint = createStrokePaint(0.02f);
        minuteMarkPaint = createStrokePaint(0.01f);
        hourHandPaint = createStrokePaint(0.036f);
        minuteHandPaint = createStrokePaint(0.036f);
        secondHandPaint = createStrokePaint(0.02f);
        circlePaint = createStrokePaint(0.015f);

        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        applyAccentColor();
        applyShadows();
        applyDefaultColors();
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        centerX = width / 2f;
        centerY = height / 2f;
        // The dial is the shorter side minus an eighth: 400×320 gives 320 − 40 = 280.
        if (width >= height) {
            dialSize = height - (height / 8f);
        } else if (width < height) {
            dialSize = width - (width / 8f);
        }
        computeSizes();

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        final Rect holderFrame = surfaceHolder.getSurfaceFrame();
        centerX = holderFrame.centerX();
        centerY = holderFrame.centerY();
        dialSize = (holderFrame.width() >= holderFrame.height()) ? holderFrame.height() - (holderFrame.height()/8f) : holderFrame.width() - (holderFrame.width()/8f);
        computeSizes();
        // A fresh thread starts only when none is alive, so a repeated surfaceCreated does not
        // start a second one.
        if (!renderThread.isAlive()) {
            renderThread = new RedrawThread(this);
            renderThread.setRunning(true);
            renderThread.start();
        }

    }

    /**
     * Clears the running flag, then blocks until the thread ends; on an interrupt it restores the
     * interrupt flag and retries the join.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        boolean retry = true;
        renderThread.setRunning(false);
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
                // we will try it again and again...
                Thread.currentThread().interrupt();
            }
        }
    }
}
