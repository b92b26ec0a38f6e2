/*
 * Marker with no methods that must be Serializable; ITable adds, finds and removes extensions by
 * class.
 */
package com.raldaro.toad.model;

import java.io.Serializable;

public interface ITableExtension extends Serializable {

}
