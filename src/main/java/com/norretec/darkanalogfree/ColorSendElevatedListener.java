package com.norretec.darkanalogfree;

import android.view.View;

import com.norretec.darkanalogfree.ui.CompColor;
import com.norretec.darkanalogfree.ui.CompReloj;

/**
 * Lollipop variant of ColorSendListener, in the same order. It also flattens the chosen swatch and
 * raises the others by dimen_12, matching applyColorChoiceElevated.
 */
class ColorSendElevatedListener implements View.OnClickListener {
    final ActivityConfigCompanion activity;
    final CompColor color;

    ColorSendElevatedListener(ActivityConfigCompanion activity, CompColor color) {
        this.activity = activity;
        this.color = color;
    }

    @Override
    public void onClick(View v) {
        CompReloj.applyAccentColor();
        activity.sendColorConfig(ConfigConstants.KEY_COLOR_DETALLES, ColorPalette.getSelectedColor());

        for (final byte colorId : activity.colorIds) {
            if (colorId == ColorPalette.getSelectedColor()) {
                color.getSwatch(ColorPalette.getSelectedColor()).setChecked(true);
                color.getSwatch(ColorPalette.getSelectedColor()).setElevation(0);
            } else {
                color.getSwatch(colorId).setChecked(false);
                color.getSwatch(colorId).setElevation(activity.getResources().getDimension(R.dimen.dimen_12));
            }
        }

    }
}
