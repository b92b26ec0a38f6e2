/*
 * Where a difference annotation sits relative to its script line.
 */
package com.raldaro.toad.compare.util;

public enum LineAnnotationPositions {

    ABOVE_DIFFERENCE_LINE,
    UNDER_DIFFERENCE_LINE,
    IN_DIFFERENCE_LINE;
    
}
