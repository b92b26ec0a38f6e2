/*
 * Compares two EDB synonyms. Once checkModels accepts the pair, the inherited Postgre object
 * comparison runs first. Then the synonym's target schema, target object name, optional database
 * link and public flag are compared, each recorded under its own difference type.
 */
package com.raldaro.toad.compare.edb.comparator;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.Map;

public class EdbSynonymComparator extends PostgreDbObjectComparator<IEdbSynonym> {
	private static EdbSynonymComparator instance;
	
	/**
	 * The instance is created lazily under the class lock, and every call takes the lock, even
	 * after the instance exists.
	 */
	public synchronized static EdbSynonymComparator getInstance() {
		if (instance == null) {
			instance = new EdbSynonymComparator();
		}
		return instance;
	}
	
	public void searchForModelDifferences (IEdbSynonym source, IEdbSynonym target,
			IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, 
			Map<DatabaseObjectType, IModelClause> targetStructure) {
		
		if (!checkModels(source, target, modelDifference, DifferenceType.SYNONYM,
				sourceStructure, targetStructure)) {
			return;
		}
		// Runs only after checkModels passes, so the base comparison is skipped for any pair that
		// checkModels rejects.
		super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
		
   		DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();

   		dHelper.getStringDifference(source.getObjectContainer(), target.getObjectContainer(), 
				modelDifference, DifferenceType.SYNONYM_OBJECT_SCHEMA_NAME,
				sourceStructure, targetStructure);
   		dHelper.getStringDifference(source.getObjectName(), target.getObjectName(), 
									modelDifference, DifferenceType.SYNONYM_OBJECT_NAME,
									sourceStructure, targetStructure);
   		// A missing database link becomes null, so a synonym with a link compared to one without
   		// reaches the string check as text against null.
   		dHelper.getStringDifference(source.getDbLink().orElse(null), target.getDbLink().orElse(null), 
									modelDifference, DifferenceType.SYNONYM_DBLINK,
									sourceStructure, targetStructure);
   		dHelper.getBooleanDifference(source.isPublic(), target.isPublic(), 
									modelDifference, DifferenceType.SYNONYM_PUBLIC,
									sourceStructure, targetStructure);
	}

	protected DifferenceType getNameDifferenceType() {
		return DifferenceType.SYNONYM_NAME;
	}
}
