/*
 * Table extension that points to the object type a typed table is built from; its setter returns a
 * reference rather than void.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.table;

import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.IDbObjectReference;

public interface IPostgreTypeTable extends ITableExtension {

	IDbObjectReference getObjectTableType();
	
	IDbObjectReference setObjectTableType(IDbObjectReference objectTableType);
}
