/*
 * Database object that adds one string getter, getDatytype, to IDbo.
 */
package com.raldaro.toad.model;

public interface IVariable extends IDbo {
	public String getDatytype();
}
