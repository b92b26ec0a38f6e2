/*
 * Picks the comparator for a pair of EDB model objects by testing the pair against four model
 * types in a fixed order: synonym, package, package body, then Postgre table. For a match it
 * returns that type's shared comparator instance. A pair that matches none of these goes to a
 * newly built PostgreComparatorProvider, so EDB reuses the Postgre comparators for every object
 * type it does not handle itself.
 */
package com.raldaro.toad.compare.edb;

import com.raldaro.toad.compare.AbstractComparatorProvider;
import com.raldaro.toad.compare.IComparator;
import com.raldaro.toad.compare.comparator.postgre.PostgreComparatorProvider;
import com.raldaro.toad.compare.edb.comparator.EdbPackageBodyComparator;
import com.raldaro.toad.compare.edb.comparator.EdbPackageComparator;
import com.raldaro.toad.compare.edb.comparator.EdbSynonymComparator;
import com.raldaro.toad.compare.edb.comparator.EdbTableComparator;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageBody;
import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.model.DatabaseSystem;

public class EdbComparatorProvider extends AbstractComparatorProvider<IContainedObject> {

	public EdbComparatorProvider () {
		super();
	}
	
	@Override
	public IComparator<?> getComparatorHelper(IContainedObject sourceModel,
			IContainedObject targetModel) {
		// The first matching test wins, so if a model implements more than one of the tested
		// types, the order of these checks decides its comparator.
		if (checkInstance(sourceModel, targetModel, IEdbSynonym.class)) {
			return EdbSynonymComparator.getInstance();
		}
		if (checkInstance(sourceModel, targetModel, IEdbPackage.class)) {
			return EdbPackageComparator.getInstance();
		}
		if (checkInstance(sourceModel, targetModel, IEdbPackageBody.class)) {
			return EdbPackageBodyComparator.getInstance();
		}
		
		if (checkInstance(sourceModel, targetModel, IPostgreTable.class)) {
			return EdbTableComparator.getInstance();
		}

		return (new PostgreComparatorProvider()).getComparatorHelper(sourceModel, targetModel);
	}

	@Override
	public DatabaseSystem getDbSystem() {
		return DatabaseSystem.EDB;
	}

}
