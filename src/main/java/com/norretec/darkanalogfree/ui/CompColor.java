/*
 * Row of eight color swatches with a label. The constructor inflates comp_color, and initSwatch
 * tints each CompBoton's GradientDrawable background from ColorPalette.colors in call order and
 * makes this row its click listener. A swatch tap stores the swatch's 1-based id in ColorPalette
 * and then fires the row's own OnClickListener, which the activity sets to a send listener;
 * getSwatch addresses swatches by that same id.
 */
package com.norretec.darkanalogfree.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretec.darkanalogfree.ColorPalette;
import com.norretec.darkanalogfree.R;

public class CompColor extends RelativeLayout implements View.OnClickListener {

    TextView textView;

    private CompBoton swatch1;

    private CompBoton swatch2;

    private CompBoton swatch3;

    private CompBoton swatch4;

    private CompBoton swatch5;

    private CompBoton swatch6;

    private CompBoton swatch7;

    private CompBoton swatch8;

    private int nextColorIndex = 0;

    public CompColor(Context context, AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.comp_color, this);

        swatch1 = initSwatch(R.id.cs_1);
        swatch2 = initSwatch(R.id.cs_2);
        swatch3 = initSwatch(R.id.cs_3);
        swatch4 = initSwatch(R.id.cs_4);
        swatch5 = initSwatch(R.id.cs_5);
        swatch6 = initSwatch(R.id.cs_6);
        swatch7 = initSwatch(R.id.cs_7);
        swatch8 = initSwatch(R.id.cs_8);

        textView = (TextView) findViewById(R.id.color_texto);
    }

    /**
     * Ids 1 to 8 map to swatch1–swatch8; any other value returns null.
     */
    public CompBoton getSwatch(byte swatchNumber) {

        CompBoton compColorSwatch = null;

        switch (swatchNumber) {
            case 1 :
                compColorSwatch = swatch1;
                break;
            case 2 :
                compColorSwatch = swatch2;
                break;
            case 3 :
                compColorSwatch = swatch3;
                break;
            case 4 :
                compColorSwatch = swatch4;
                break;
            case 5 :
                compColorSwatch = swatch5;
                break;
            case 6 :
                compColorSwatch = swatch6;
                break;
            case 7 :
                compColorSwatch = swatch7;
                break;
            case 8 :
                compColorSwatch = swatch8;
                break;
        }

        return compColorSwatch;
    }

    /**
     * The background must be a GradientDrawable or the cast throws. nextColorIndex advances once
     * per call, so the constructor's order fixes the colors: cs_1 gets colors[0], cs_8 gets
     * colors[7].
     */
    public CompBoton initSwatch(int swatchId) {
        CompBoton button = (CompBoton) findViewById(swatchId);

        button.setOnClickListener(this);

        GradientDrawable swatchDrawable = (GradientDrawable) button.getBackground();

        if (nextColorIndex <= ColorPalette.colors.length) {
            swatchDrawable.setColor(ColorPalette.colors[nextColorIndex]);
        } else {
            nextColorIndex = 0;
            swatchDrawable.setColor(ColorPalette.colors[nextColorIndex]);
        }

        nextColorIndex++;

        return button;
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    /**
     * A view id outside cs_1–cs_8 leaves the selection unchanged.
     */
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.cs_1 : ColorPalette.setSelectedColor(1); break;
            case R.id.cs_2 : ColorPalette.setSelectedColor(2); break;
            case R.id.cs_3 : ColorPalette.setSelectedColor(3); break;
            case R.id.cs_4 : ColorPalette.setSelectedColor(4); break;
            case R.id.cs_5 : ColorPalette.setSelectedColor(5); break;
            case R.id.cs_6 : ColorPalette.setSelectedColor(6); break;
            case R.id.cs_7 : ColorPalette.setSelectedColor(7); break;
            case R.id.cs_8 : ColorPalette.setSelectedColor(8); break;
        }
        // callOnClick invokes the listener attached to this row, so the activity's send listener
        // runs after the selection is stored and reads the new id.
        super.callOnClick();
    }

    public void setTextView(int stringResId) {
        this.textView.setText(getResources().getString(stringResId));
    }

}
