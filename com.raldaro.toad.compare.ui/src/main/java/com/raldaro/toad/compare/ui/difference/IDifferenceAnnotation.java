/*
 * Gives an annotation a way back to the difference item it marks.
 */
package com.raldaro.toad.compare.ui.difference;

public interface IDifferenceAnnotation {
    IDifferenceItem getDifferenceItem();
}
