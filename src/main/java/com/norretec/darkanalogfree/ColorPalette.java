/*
 * Holds the eight ARGB swatch colors and the current selection as a static 1-based id (1 means
 * colors[0]), shared by the config screen, the swatch row and the clock preview.
 */
package com.norretec.darkanalogfree;

public final class ColorPalette {

    public static final int[] colors = {
            0xfff44336,
            0xffe91e63,
            0xff2196f3,
            0xff4caf50,
            0xffffeb3d,
            0xffff9800,
            0xff795548,
            0xffffffff
    };

    private static byte selectedColor = 1;

    public static byte getSelectedColor() {
        return selectedColor;
    }

    public static void setSelectedColor(int selectedColor) {
        ColorPalette.selectedColor = (byte) selectedColor;
    }
}
