/*
 * Click handler for the color row before API 21. It runs after CompColor.onClick has stored the
 * tapped id, so it repaints the preview accent, sends the id to the watch and checks only the
 * chosen swatch.
 */
package com.norretec.darkanalogfree;

import android.view.View;

import com.norretec.darkanalogfree.ui.CompColor;
import com.norretec.darkanalogfree.ui.CompReloj;

class ColorSendListener implements View.OnClickListener {
    final ActivityConfigCompanion activity;
    final CompColor compColor;

    ColorSendListener(ActivityConfigCompanion activity, CompColor compColor) {
        this.activity = activity;
        this.compColor = compColor;
    }

    @Override
    public void onClick(View v) {

        // On API 18 the preview is a CompRelojView whose accent update is an instance method;
        // elsewhere the static CompReloj one is used.
        if (ActivityConfigCompanion.isJellyBeanMr2) {
            activity.watchFaceView.applyAccentColor();
        } else {
            CompReloj.applyAccentColor();
        }

        activity.sendColorConfig(ConfigConstants.KEY_COLOR_DETALLES, ColorPalette.getSelectedColor());
        for (final byte colorId : activity.colorIds) {
            if (colorId == ColorPalette.getSelectedColor()) {
                compColor.getSwatch(ColorPalette.getSelectedColor()).setChecked(true);
            } else {
                compColor.getSwatch(colorId).setChecked(false);
            }
        }

    }
}
