/*
 * Compares two EDB packages through one shared comparator. Once checkModels accepts the pair, it
 * compares the procedural SQL source if the settings ask for it. It then compares the package
 * comments unless the settings say to ignore them, adding each difference found to the given model
 * difference.
 */
package com.raldaro.toad.compare.edb.comparator;

import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.Map;

public class EdbPackageComparator extends PostgreDbObjectComparator<IEdbPackage>{
	private static volatile EdbPackageComparator instance;

	private EdbPackageComparator () {
	}

	/**
	 * Double-checked lazy creation: the outer check skips locking once the instance exists, and
	 * the inner check stops a thread that waited on the lock from building a second instance.
	 */
	public static EdbPackageComparator getInstance () {
		if (instance == null) {
			synchronized (EdbPackageComparator.class) {
				if (instance == null) {
					instance = new EdbPackageComparator();
				}
			}
		}
		return instance;	
	}

	@Override
	public void searchForModelDifferences (IEdbPackage source, IEdbPackage target,
			IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, 
			Map<DatabaseObjectType, IModelClause> targetStructure) {

		if (!checkModels(source, target, modelDifference, DifferenceType.PACKAGE, 
								   sourceStructure, targetStructure)) {
			return;
		}
		
		PostgreDifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();
		
		if (modelDifference.getCompareSettings().getCompareSqlSource()) {
			dHelper.getProceduralSQlDifference(source, target, 
							modelDifference, DifferenceType.PROCEDURAL_SQL_DIFFERENCE);
		}
		
		if (!modelDifference.getCompareSettings().getIgnoreComments()) {
			// An absent comment becomes null, so a package with a comment compared to one without
			// reaches the string check as text against null.
			dHelper.getStringDifference(source.getComment().orElse(null), 
								   	    target.getComment().orElse(null), 
								   	    modelDifference, DifferenceType.PACKAGE_COMMENT,
								   	    sourceStructure, targetStructure);
								   	            
		}
	}
}
