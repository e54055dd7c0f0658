package com.norretec.darkanalogfree.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.norretec.darkanalogfree.ColorPalette;

/**
 * Clase del companion
 */
public class CompRelojView extends View {

    /**
     * Each instance keeps its own dimensions and paints, set from its own layout.
     */
    private float centerY, centerX, dialSize, radius, hourTickStart, minuteTickStart, shortHandLength,
            longHandLength, centerDotRadius, textRadius;

    private Paint hourHandPaint, minuteHandPaint, secondHandPaint, hourTickPaint, minuteTickPaint, textPaint,
            facePaint;

    private static final int[] hourIndices = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

    public CompRelojView(Context context) {
        super(context);
    }

    public CompRelojView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Crea un pincel de trazo con grosor relativo al radio.
    private Paint createStrokePaint(float width_factor) {
        Paint paint = new Paint();
        // This reads radius, so radius must be assigned before any paint is created.
        paint.setStrokeWidth(radius * width_factor);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);

        return paint;
    }

    private Paint createTextPaint(float width_factor, float font_factor, Typeface font) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTypeface(font);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(radius * width_factor);
        paint.setTextSize(radius * font_factor);
        paint.setAntiAlias(true);

        return paint;
    }

    private void updateDimensions() {
        // Actualiza el tamaño de muchas referencias para que coincida perfectamente con la carátula mientras el tamaño del reloj cambia

        radius = dialSize / 2f; //  centro to borde de pintar

        //center to hour tick start
        hourTickStart = radius * 0.92f;

        // center to minute tick start
        minuteTickStart = radius * 0.96f;

        // center to hour hand length
        shortHandLength = radius * 0.44f;

        //center to minute hand length
        longHandLength = radius * 0.60f;

        // center to center dot radius
        centerDotRadius = radius * 0.035f;

        // Paints are rebuilt after radius is set because stroke widths and text size scale with
        // it.
        initPaints();
    }

    private void initPaints() {
        // Usa Roboto Thin para numerales
        final Typeface roboto =
                Typeface.createFromAsset(getResources().getAssets(), "Roboto-Thin.ttf");

        textPaint = createTextPaint(0.007f, 0.225f, roboto);
        // With text size 0.225 × radius, textRadius is about 0.732 × radius, so for radius 100 the
        // numeral baseline circle is 73.2.
        if (textPaint != null) {
            // center to baseline of text = radius - 1.19 x textSize
            textRadius = radius - 1.19f * (textPaint.getTextSize());
        }
        // marcas de las horas
        hourTickPaint = createStrokePaint(0.020f);
        // marcas de los minutos
        minuteTickPaint = createStrokePaint(0.010f);
        // manecilla de horas
        hourHandPaint = createStrokePaint(0.036f);
        // manecilla de minutos
        minuteHandPaint = createStrokePaint(0.036f);
        // manecilla de segundos
        secondHandPaint = createStrokePaint(0.020f);
        // carátula
        facePaint = createStrokePaint(0.015f);
        facePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Colors are applied only after every paint exists, since both methods dereference them.
        applyAccentColor();
        applyDefaultColors();
    }

    public void applyAccentColor() {
        // The selected color is treated as 1-based, so selection 1 reads colors[0].
        byte color_index = (byte) (ColorPalette.getSelectedColor() - 1);
        secondHandPaint.setColor(ColorPalette.colors[color_index]);
        minuteTickPaint.setColor(ColorPalette.colors[color_index]);

        invalidate();
    }

    public void applyDefaultColors() {
        textPaint.setColor(Color.WHITE);
        hourTickPaint.setColor(Color.WHITE);
        // manecilla horas
        hourHandPaint.setColor(Color.WHITE);
        // manecilla minutos
        minuteHandPaint.setColor(Color.WHITE);
        facePaint.setColor(0xff212121); // gris.

        invalidate();
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //Dibuja fondo
        canvas.drawColor(0xff424242);

        // Dibuja la carátula
        canvas.drawCircle(centerX, centerY, radius, facePaint);

        // Marcas y números de las horas
        for (int i : hourIndices) {
            // The angle runs clockwise from 12 o'clock in 30° steps. Sin gives x and minus cos
            // gives y because screen y grows downward. For i = 3 the angle is π/2, so the point
            // lies at (centerX + r, centerY).
            double i_rot = i * Math.PI * 2 / 12;
            float x_inner = centerX + (float) Math.sin(i_rot) * hourTickStart;
            float y_inner = centerY - (float) Math.cos(i_rot) * hourTickStart;
            float x_outer = centerX + (float) Math.sin(i_rot) * radius;
            float y_outer = centerY - (float) Math.cos(i_rot) * radius;
            canvas.drawLine(x_inner, y_inner, x_outer, y_outer, hourTickPaint);
            String textContents;
            textContents = (i == 0) ? "12" : String.valueOf(i);
            float text_x = centerX + (float) Math.sin((float) (i_rot)) * textRadius;
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // until the glyphs are centered vertically on the point.
            float text_y = centerY
                    + ((float) -Math.cos((float) (i_rot)) * textRadius
                    - (textPaint.ascent() + textPaint.descent()) / 2);

            canvas.drawText(textContents, text_x, text_y, textPaint);
        }

        // Minute ticks in remaining 48 positions
        for (int i = 0; i < 60; i++) {
            // Multiples of 5 already carry hour ticks, which leaves 48 minute positions 6° apart.
            if (i % 5 != 0) {
                double i_rot = i * Math.PI * 2 / 60;
                float x_inner = centerX + (float) Math.sin(i_rot) * minuteTickStart;
                float y_inner = centerY - (float) Math.cos(i_rot) * minuteTickStart;
                float x_outer = centerX + (float) Math.sin(i_rot) * radius;
                float y_outer = centerY - (float) Math.cos(i_rot) * radius;
                canvas.drawLine(x_inner, y_inner, x_outer, y_outer, minuteTickPaint);
            }
        }

        // Las manecillas se dibujan en una posición fija de muestra

        //Dibuja manecilla de horas
        double hour_handRotation = 5.323254585266113;
        float x_outer = centerX + (float) Math.sin(hour_handRotation) * shortHandLength;
        float y_outer = centerY - (float) Math.cos(hour_handRotation) * shortHandLength;
        canvas.drawLine(centerX, centerY, x_outer, y_outer, hourHandPaint);

        //Dibuja manecilla de minutos
        double minute_handRotation = 1.0471975803375244;
        x_outer = centerX + (float) Math.sin(minute_handRotation) * longHandLength;
        y_outer = centerY - (float) Math.cos(minute_handRotation) * longHandLength;
        canvas.drawLine(centerX, centerY, x_outer, y_outer, minuteHandPaint);

        //Dibuja manecilla de segundos
        double second_handRotation = 2.8274333477020264;
        // The second hand ends at the inner end of the hour ticks, not at the dial edge.
        x_outer = centerX + (float) Math.sin(second_handRotation) * hourTickStart;
        y_outer = centerY - (float) Math.cos(second_handRotation) * hourTickStart;
        canvas.drawLine(centerX, centerY, x_outer, y_outer, secondHandPaint);

        //dibuja el circulo dentro de las manecillas x y radio
        canvas.drawCircle(centerX, centerY, centerDotRadius, secondHandPaint);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Tomar el tamaño real del canvas para realizar los cálculos basado en alto y ancho del display
        int measuredWidth = getWidth();
        int measuredHeight = getHeight();

        centerX = measuredWidth / 2f;
        centerY = measuredHeight / 2f;

        // El dial ocupa 7/8 de la dimensión menor de la vista.
        if (measuredWidth >= measuredHeight) {
            // For a 400×320 view, dialSize is 280 and radius is 140. When width is smaller than
            // height, centerX < centerY always holds, so the second branch covers every remaining
            // case.
            dialSize = measuredHeight - measuredHeight / 8f;
        } else if (centerX < centerY) {
            dialSize = measuredWidth - measuredWidth / 8f;
        }

        // This runs on every layout, so the paints and the asset typeface are recreated each time.
        updateDimensions();
    }

}
