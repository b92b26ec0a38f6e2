/*
 * Holds the package objects of one container, tagging the collection with the PACKAGE type when it
 * passes the owner to DbModelCollection.
 */
package com.raldaro.toad.dbmodel.edb.impl.edb.collection;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.edb.api.edb.IEdbContainer;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;

public class EdbPackageCollection extends DbModelCollection<IEdbPackage> {

	private static final long serialVersionUID = 7997780776520677690L;

	public EdbPackageCollection(IEdbContainer containedBy) {
		// Package specifications get their own type here, separate from package bodies.
		super(containedBy, DatabaseObjectType.PACKAGE);
	}
	
}
