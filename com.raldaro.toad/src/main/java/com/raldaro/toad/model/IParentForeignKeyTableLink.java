/*
 * Database object that links to a parent ISqlTable, returned by getParentTable.
 */
package com.raldaro.toad.model;

public interface IParentForeignKeyTableLink extends IDbo {
	ISqlTable getParentTable();
}
