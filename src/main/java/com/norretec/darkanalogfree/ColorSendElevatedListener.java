/*
 * Click handler for the color row on API 21+. It runs after CompColor.onClick has stored the
 * tapped id, so it repaints the preview accent, sends that id to the watch, then checks and
 * flattens the chosen swatch while raising the others to dimen_12.
 */
package com.norretec.darkanalogfree;

import android.view.View;

import com.norretec.darkanalogfree.ui.CompColor;
import com.norretec.darkanalogfree.ui.CompReloj;

class ColorSendElevatedListener implements View.OnClickListener {
    final ActivityConfigCompanion activity;
    final CompColor compColor;

    ColorSendElevatedListener(ActivityConfigCompanion activity, CompColor compColor) {
        this.activity = activity;
        this.compColor = compColor;
    }

    @Override
    public void onClick(View v) {
        CompReloj.applyAccentColor();
        activity.sendColorConfig(ConfigConstants.KEY_COLOR_DETALLES, ColorPalette.getSelectedColor());

        for (final byte colorId : activity.colorIds) {
            if (colorId == ColorPalette.getSelectedColor()) {
                compColor.getSwatch(ColorPalette.getSelectedColor()).setChecked(true);
                compColor.getSwatch(ColorPalette.getSelectedColor()).setElevation(0);
            } else {
                compColor.getSwatch(colorId).setChecked(false);
                compColor.getSwatch(colorId).setElevation(activity.getResources().getDimension(R.dimen.dimen_12));
            }
        }

    }
}
