/*
 * Marker interface with no members, implemented by MarkerManager.
 */
package com.raldaro.toad.ui.util;

public interface IMarkerManager {

}
