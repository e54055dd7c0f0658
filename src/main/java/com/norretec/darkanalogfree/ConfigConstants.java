/*
 * DataMap key for the color byte and the path for messages and data items.
 */
package com.norretec.darkanalogfree;

public final class ConfigConstants {
    public static final String KEY_COLOR_DETALLES = "DET";

    public static final String PATH = "/norretec/danalogf";
}
