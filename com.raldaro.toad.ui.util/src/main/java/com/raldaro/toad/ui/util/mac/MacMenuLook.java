/*
 * Gives a shell rounded corners by building a clipping region and applying it with setRegion. The
 * region starts as the shell's full bounds. A 5x5 square is cut from each corner, and then a
 * radius-5 circle polygon centred 5 pixels in from both edges is added back at each corner, so
 * only a quarter arc fills each cut. Subtraction must come before addition, or the squares would
 * erase the circles.
 */
package com.raldaro.toad.ui.util.mac;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Shell;

public class MacMenuLook {

	public void apply(Shell shell) {
        Region region = new Region();
        region.add(new Rectangle(0,0, shell.getBounds().width, shell.getBounds().height));
        region.subtract(rectangle(5,5,0,0));
        region.subtract(rectangle(5,5, shell.getBounds().width-5,0));
        region.subtract(rectangle(5,5,0,shell.getBounds().height-5));
        region.subtract(rectangle(5,5, shell.getBounds().width-5,shell.getBounds().height-5));
        region.add(circle(5,5,5));
        region.add(circle(5,shell.getBounds().width-5,5));
        region.add(circle(5,5,shell.getBounds().height-5));
        region.add(circle(5,shell.getBounds().width-5,shell.getBounds().height-5));
        shell.setRegion(region);
    }

    /**
     * Traces the lower half of the circle point by point from left to right, and mirrors each
     * point into the upper half from the back of the array, so the points run around the outline.
     * For r=5 there are 11 points per half and 44 ints in total. Each y is truncated to an int.
     */
    private int [] circle (int r, int offsetX, int offsetY) {
        int [] polygon = new int [8*r + 4];
        // x^2 + y^2 = r^2
        for (int i = 0; i < 2*r + 1; i++) {
            int x = i - r;
            int y = (int) Math.sqrt(r*r - x*x);
            polygon[2*i] = offsetX + x;
            polygon[2*i+1] = offsetY + y;
            polygon[8*r-2*i+2] = offsetX + x;
            polygon[8*r-2*i+3] = offsetY - y;
        }
        return polygon;
    }

    /**
     * Returns the four corners clockwise from the offset point. Size comes before the offset here,
     * unlike circle.
     */
    private int [] rectangle (int width, int height, int offsetX, int offsetY) {
        int [] polygon = new int [8];
        polygon[0] = offsetX;
        polygon[1] = offsetY;

        polygon[2] = offsetX + width;
        polygon[3] = offsetY;

        polygon[4] = offsetX + width;
        polygon[5] = offsetY + height;

        polygon[6] = offsetX;
        polygon[7] = offsetY + height;

        return polygon;
    }
}
