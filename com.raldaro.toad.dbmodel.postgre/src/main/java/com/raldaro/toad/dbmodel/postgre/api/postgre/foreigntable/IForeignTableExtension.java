package com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable;

/**
 * A foreign table extension - 
 * Generic foreign table interface for extensions
 * that are not part of Postgre itself
 *
 */
public interface IForeignTableExtension {
	/**
	 * Each extension supplies its own copy, so copying a foreign table can duplicate extensions
	 * without knowing their types.
	 */
	public IForeignTableExtension getCopy();
}
