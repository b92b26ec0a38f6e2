/*
 * Declares no members; classes implement it purely as a marker type.
 */
package com.raldaro.toad.core.util;

public interface IStringBindParameter {
}
