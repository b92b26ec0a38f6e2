/*
 * Builder whose build narrows the generic object result to a package function.
 */
package com.raldaro.toad.dbmodel.edb.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageFunction;

public interface IEdbPackageFunctionBuilder extends IObjectBuilder {

	@Override
	IEdbPackageFunction build();

}
