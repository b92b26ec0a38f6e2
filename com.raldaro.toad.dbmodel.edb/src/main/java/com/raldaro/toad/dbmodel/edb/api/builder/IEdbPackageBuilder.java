/*
 * Builder whose build narrows the generic object result to a package.
 */
package com.raldaro.toad.dbmodel.edb.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;

public interface IEdbPackageBuilder extends IObjectBuilder {

	@Override
	IEdbPackage build();
}
