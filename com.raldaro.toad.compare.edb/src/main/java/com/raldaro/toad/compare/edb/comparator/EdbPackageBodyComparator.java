/*
 * Compares two EDB package bodies through one shared comparator. Once the inherited checkModels
 * step accepts the pair, the only thing compared is the procedural SQL source. Even that runs only
 * when the compare settings ask for SQL source comparison, and any difference found is recorded on
 * the given model difference.
 */
package com.raldaro.toad.compare.edb.comparator;

import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageBody;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.Map;

public class EdbPackageBodyComparator extends PostgreDbObjectComparator<IEdbPackageBody>{
	/**
	 * Volatile, so a thread that sees a non-null value at the unlocked check in getInstance also
	 * sees the fully constructed comparator.
	 */
	private static volatile EdbPackageBodyComparator instance;

	private EdbPackageBodyComparator () {
	}

	public static EdbPackageBodyComparator getInstance () {
		if (instance == null) {
			synchronized (EdbPackageBodyComparator.class) {
				if (instance == null) {
					instance = new EdbPackageBodyComparator();
				}
			}
		}
		return instance;	
	}

	@Override
	public void searchForModelDifferences (IEdbPackageBody source, IEdbPackageBody target,
			IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, 
			Map<DatabaseObjectType, IModelClause> targetStructure) {

		// A false result ends the comparison with nothing more recorded by this method.
		if (!checkModels(source, target, modelDifference, DifferenceType.PACKAGE_BODY, 
								   sourceStructure, targetStructure)) {
			return;
		}
		
		PostgreDifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();
		
		if (modelDifference.getCompareSettings().getCompareSqlSource()) {
			dHelper.getProceduralSQlDifference(source, target, 
							modelDifference, DifferenceType.PROCEDURAL_SQL_DIFFERENCE);
		}
		
	}
}
