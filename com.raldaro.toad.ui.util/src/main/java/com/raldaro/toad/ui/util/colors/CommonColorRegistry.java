/*
 * Converts between hex strings, RGB values and SWT Colors, caching one Color per RGB on the
 * default display in a static map shared by every caller. Hex parsing and formatting both use
 * #RRGGBB and round-trip: getRGB("#1A2B3C") gives 26, 43, 60 and toString turns that back into
 * "#1A2B3C". getColorFromStore reads a color preference with black as fallback.
 */
package com.raldaro.toad.ui.util.colors;

import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

@Creatable
@Singleton
public class CommonColorRegistry {

    /**
     * Keyed by RGB value equality, so equal component triples map to one Color.
     */
    private static final ConcurrentHashMap<RGB, Color> colors = new ConcurrentHashMap<>();

    private static final String HEX_MASK = "#%02X%02X%02X";
    /**
     * The leading # is optional and matches() requires the whole string, so "1a2b3c" passes but
     * "#1A2B3C00" does not.
     */
    private static final String HEX_PATTERN = "#?[a-fA-F\\d]{6}";
    private static final String WRONG_HEX_PATTERN_MESSAGE = "rgb must be in format #RRGGBB";
    private static final String STORE_CANNOT_BE_NULL_MESSAGE = "Preference store cannot be null.";

    /**
     * SWT's HSB constructor expects hue 0 to 360 and saturation and brightness 0 to 1, throwing
     * IllegalArgumentException outside those ranges.
     */
    public static Color getColor(final float hue, final float saturation, final float brightness) {
        return getColorStatic(new RGB(hue, saturation, brightness));
    }

    public static Color getColor(final int red, final int green, final int blue) {
        return getColorStatic(new RGB(red, green, blue));
    }

    public static Color getColorStatic(final RGB rgb) {
        return internalGetColor(rgb);
    }

    public static Color getColor(final RGB rgb) {
        return internalGetColor(rgb);
    }

    public static Color getColor(final String rgb) {
        if (rgb == null || !rgb.matches(HEX_PATTERN)) {
            throw new IllegalArgumentException(WRONG_HEX_PATTERN_MESSAGE);
        }
        return internalGetColor(getRGB(rgb));
    }

    public static RGB getRGB(final String rgbStr) {
        if (rgbStr == null || !rgbStr.matches(HEX_PATTERN)) {
            throw new IllegalArgumentException(WRONG_HEX_PATTERN_MESSAGE);
        }

        String rgb = rgbStr;
        if (rgb.startsWith("#")) {
            rgb = rgb.substring(1);
        }

        final int[] ret = new int[3];
        for (int i = 0; i < 3; i++) {
            // Each pass parses the two hex digits at offset i*2, giving red, green and blue in
            // turn.
            ret[i] = Integer.parseInt(rgb.substring(i * 2, i * 2 + 2), 16);
        }

        return new RGB(ret[0], ret[1], ret[2]);
    }

    /**
     * Creates the Color on the first request for an RGB, then returns the cached instance.
     */
    private static Color internalGetColor(final RGB rgb) {
        if (!colors.containsKey(rgb)) {
            colors.put(rgb, new Color(Display.getDefault(), rgb));
        }
        return colors.get(rgb);
    }

    public static String toString(final Color color) {
        return toString(color.getRGB());
    }

    public static String toString(final RGB rgb) {
        // Two upper-case hex digits per channel, e.g. (255, 0, 10) becomes "#FF000A".
        return String.format(HEX_MASK, rgb.red, rgb.green, rgb.blue);
    }

    public static RGB getColorFromStore(final IPreferenceStore store,
                                        final String key) {
        if (store == null) {
            throw new IllegalArgumentException(STORE_CANNOT_BE_NULL_MESSAGE);
        }

        RGB rgb;
        // A missing key yields black; otherwise the default or the current stored value is read,
        // depending on whether the key is still at its default.
        if (store.contains(key)) {
            if (store.isDefault(key)) {
                rgb = PreferenceConverter.getDefaultColor(store, key);
            } else {
                rgb = PreferenceConverter.getColor(store, key);
            }
        } else {
            rgb = new RGB(0, 0, 0);
        }

        return rgb;
    }

}
