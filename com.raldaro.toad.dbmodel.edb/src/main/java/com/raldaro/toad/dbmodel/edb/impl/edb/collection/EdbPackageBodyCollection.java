/*
 * Holds the package-body objects of one container; the constructor hands the owning container and
 * the PACKAGE_BODY type to the shared DbModelCollection base.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb.collection;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.edb.api.edb.IEdbContainer;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageBody;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;

public class EdbPackageBodyCollection extends DbModelCollection<IEdbPackageBody> {

	private static final long serialVersionUID = 7997780776520677690L;

	public EdbPackageBodyCollection(IEdbContainer containedBy) {
		// The type tag passed here marks what kind of database object this collection holds.
		super(containedBy, DatabaseObjectType.PACKAGE_BODY);
	}
	
}
