package com.norretec.darkanalogfree;

public final class ColorPalette {

    /**
     * Indexed by swatch id minus one. CompColor assigns these in order to cs_1..cs_8.
     */
    public static final int[] colors = {
            -769226,
            -1499549,
            -14575885,
            -11751600,
            -5315,
            -26624,
            -8825528,
            -1
    };

    /**
     * A swatch id from 1 to 8, not an array index.
     */
    private static byte selectedColor = 1;

    public static byte getSelectedColor() {
        return selectedColor;
    }

    /**
     * Narrowed to byte; ids 1..8 fit without loss.
     */
    public static void setSelectedColor(int selectedColor) {
        ColorPalette.selectedColor = (byte) selectedColor;
    }
}
