/*
 * Marks foreign-table details as a kind of abstract table detail.
 */
package com.raldaro.toad.postgre.model.detail;

public interface IPgForeignTableDetail extends IPgAbstractTableDetail {
	//
	// empty interface
	//
}
