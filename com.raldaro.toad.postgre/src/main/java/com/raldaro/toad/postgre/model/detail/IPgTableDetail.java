/*
 * Marks ordinary table details as a kind of abstract table detail.
 */
package com.raldaro.toad.postgre.model.detail;

public interface IPgTableDetail extends IPgAbstractTableDetail {
	//
	// empty interface
	//
}
