/*
 * Turns a connection colour into a background tint. A colour whose three channels all exceed 150
 * is kept unchanged; any other has each channel moved 95% of the way to 255.
 */
package com.raldaro.toad.ui.connection;

import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class ConnectionColorModifier {
    private static final float BACKGROUND_TINT_FACTOR = 0.95f;

    private static final int THRESHOLD = 150;

    public static Color getBackgroundColor(RGB rgb) {
        return CommonColorRegistry.getColorStatic(getBackgroundRGB(rgb));
    }

    public static RGB getBackgroundRGB(RGB rgb) {
        if ((rgb.red > THRESHOLD) && (rgb.green > THRESHOLD) && (rgb.blue > THRESHOLD)) {
            return rgb;
        }

        // Blue (0, 0, 255) becomes (242, 242, 255), since 0 + 255 × 0.95 = 242.25 and the cast
        // truncates it.
        int red = (int) (rgb.red + (255 - rgb.red) * BACKGROUND_TINT_FACTOR);
        int green = (int) (rgb.green + (255 - rgb.green) * BACKGROUND_TINT_FACTOR);
        int blue = (int) (rgb.blue + (255 - rgb.blue) * BACKGROUND_TINT_FACTOR);

        return new RGB(red, green, blue);
    }

    private ConnectionColorModifier() {
    }
}
