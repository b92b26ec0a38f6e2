/*
 * Values for the side a difference goes to: both, left, right, or ignored.
 */
package com.raldaro.toad.compare.ui.difference;

public enum CompareDirection {
    TO_BOTH, TO_LEFT, TO_RIGHT, IGNORE
}
