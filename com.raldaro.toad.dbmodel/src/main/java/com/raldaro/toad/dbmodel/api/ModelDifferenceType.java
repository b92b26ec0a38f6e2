/*
 * Tells in which compared models an object is found.
 */
package com.raldaro.toad.dbmodel.api;

public enum ModelDifferenceType {
    inTarget,
    inSource,
    inBoth
}
