/*
 * Tests whether a package difference changes the package name; a missing source or target package
 * gives false.
 */
package com.raldaro.toad.generator.edb.change.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;

import java.util.Objects;
import java.util.function.Predicate;

public class DifferentPackageNamesPredicate implements Predicate<IModelDifference> {
	
	public DifferentPackageNamesPredicate(){}

	@Override
	public boolean test(IModelDifference difference) {
		IEdbPackage source = (IEdbPackage)difference.getSourceModel();
		IEdbPackage target = (IEdbPackage)difference.getTargetModel();
		if (source != null && target != null){
			// Objects.equals treats two null names as equal, so names "a" and "b" give true, while
			// null against null gives false.
			if (!Objects.equals(source.getName(), target.getName()))
				return true;
		}
		
		return false;
	}

}
