/*
 * Adds a numeric oid getter to the base database object contract.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.IDbo;

public interface IOidObject extends IDbo {

	public long getOid();
}
