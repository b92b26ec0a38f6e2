/*
 * Computes where a shell of a given size should sit so it does not run past the right or bottom
 * edge of a visible area. Along each axis, if the far edge of the shell would pass the area's far
 * edge, the location is moved left or up by that overflow; otherwise it stays.
 */
package com.raldaro.toad.ui.util.swt;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

class LocationCalculator {

    final Point location;
    final Point size;
    final Rectangle visibleArea;


    LocationCalculator(final Point location, final Point size, final Rectangle visibleArea) {
        this.location = location;
        this.size = size;
        this.visibleArea = visibleArea;
    }

    /**
     * Example: the area starts at x 0 with width 1920, the location x is 1700 and the width is
     * 400. The shell would end at 2100, which is 180 past the edge, so the result x is 1520.
     */
    Point calculateLocation() {
        final Point diff = computeLocationDiff(size, location, visibleArea);
        return additionVector(location, diff);
    }

    private Point computeLocationDiff(final Point location, final Point size, final Rectangle visibleArea) {
        final Point maxVisibleShellSize = maxVisibleShellSize(visibleArea, location);
        final int diffx = maxVisibleShellSize.x < size.x ? maxVisibleShellSize.x - size.x : 0;
        final int diffy = maxVisibleShellSize.y < size.y ? maxVisibleShellSize.y - size.y : 0;

        return new Point(diffx, diffy);
    }

    private Point additionVector(final Point size, final Point moveVector) {
        return new Point(size.x + moveVector.x, size.y + moveVector.y);
    }

    private Point maxVisibleShellSize(final Rectangle monitorClientArea, final Point location) {
        return new Point(monitorClientArea.x + monitorClientArea.width - location.x, monitorClientArea.y + monitorClientArea.height - location.y);
    }
}
