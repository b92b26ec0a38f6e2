package com.raldaro.toad.dbmodel.util;

/**
 * Objects with an explicit position used for sorting.
 */
public interface IArrangeableObject {

	/**
	 * returns order of the object
	 */
	int getOrder();
	
}
