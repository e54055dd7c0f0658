/*
 * Radio button that draws its android:button drawable itself: the constructor keeps the drawable
 * and installs a transparent one, and onDraw paints the kept one centered horizontally at the
 * view's vertical gravity.
 */
package com.norretec.darkanalogfree.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import com.norretec.darkanalogfree.R;

public class CompBoton extends RadioButton {

    Drawable buttonDrawable;

    public CompBoton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The android:button attribute of R.styleable.CompoundButton is read as the drawable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompoundButton, 0, 0);
        buttonDrawable = a.getDrawable(R.styleable.CompoundButton_android_button);
        // The transparent drawable stops the framework from also drawing the button graphic in its
        // usual place.
        setButtonDrawable(android.R.color.transparent);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (buttonDrawable != null) {
            // Use current drawable state, and set bounds to be
            // (left, top, left + width, top + height) in canvas coordinates
            buttonDrawable.setState(getDrawableState());
            // Masks out the horizontal gravity bits; any vertical gravity other than BOTTOM or
            // CENTER_VERTICAL leaves the drawable at y = 0. For a 48 px view and a 24 px drawable,
            // centered gives y = 12 and bottom gives y = 24.
            final int verticalGravity = getGravity() & Gravity.FILL_VERTICAL;

            int height = buttonDrawable.getIntrinsicHeight();
            int y = 0;
            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    y = getHeight() - height;
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = (getHeight() - height) / 2;
                    break;
            }

            // drawable is centered horizontally in canvas
            int width = buttonDrawable.getIntrinsicWidth();
            int x = (getWidth() - width) / 2;

            buttonDrawable.setBounds(x, y, x + width, y + height);
            buttonDrawable.draw(canvas);
        }
    }

}
