/*
 * Package specification whose getCopy is narrowed to its own type.
 */
package com.raldaro.toad.dbmodel.edb.api.edb.pkg;

import com.raldaro.toad.dbmodel.postgre.api.postgre.IProceduralSqlObject;

public interface IEdbPackage extends IProceduralSqlObject {
	@Override
	IEdbPackage getCopy();
}
