/*
 * Builder whose build narrows the generic object result to a package procedure.
 */
package com.raldaro.toad.dbmodel.edb.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageProcedure;

public interface IEdbPackageProcedureBuilder extends IObjectBuilder {
	@Override
	IEdbPackageProcedure build();
}
