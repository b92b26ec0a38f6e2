/*
 * Compares one partition definition of a MySQL table against its counterpart and records each
 * differing attribute under its own DifferenceType. The definitions are added to copies of the
 * structure maps under PARTITION_DEFINITION before the pair is checked. Then the name, tablespace,
 * comment, expression, node group, row limits, data and index directories, value list and
 * subpartition definitions are compared in turn. Every step writes into the same IModelDifference
 * and receives the widened maps, so the nested subpartition comparison is handed the enclosing
 * definition.
 */
package com.raldaro.toad.compare.comparator.mysql.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartitionDefinition;

import java.util.HashMap;
import java.util.Map;

public class MySqlPartitionDefinitionComparator extends
		ModelClauseComparator<MySqlPartitionDefinition> {
	private static MySqlPartitionDefinitionComparator instance = null;

	/**
	 * Lazily creates the shared instance under synchronization.
	 */
	public static synchronized MySqlPartitionDefinitionComparator getInstance() {
		if (instance == null)
			instance = new MySqlPartitionDefinitionComparator();
		return instance;
	}

	@Override
	public void searchForModelDifferences(MySqlPartitionDefinition source,
			MySqlPartitionDefinition target, IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> oldSourceStructure,
			Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
		// Copies are made so the PARTITION_DEFINITION entries put here do not end up in the maps
		// owned by the partition-level caller.
		Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<>(
				oldSourceStructure);
		Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<>(
				oldTargetStructure);
		sourceStructure.put(DatabaseObjectType.PARTITION_DEFINITION, source);
		targetStructure.put(DatabaseObjectType.PARTITION_DEFINITION, target);
		// Unlike the sibling comparators, the maps are widened before checkModels runs, so the
		// check already receives this definition's entries.
		if (!checkModels(source, target, modelDifference,
				DifferenceType.PARTITION_DEFINITION, sourceStructure, targetStructure))
			return;
		DifferenceHelper dHelper = DifferenceHelper.getInstance();		
		dHelper.getStringDifference(source.getName(), target.getName(), 
				modelDifference,
				DifferenceType.PARTITION_NAME, sourceStructure, targetStructure);
		
		dHelper.getStringDifference(source.getTablespaceName(), target.getTablespaceName(), 
				modelDifference, DifferenceType.PARTITION_TABLESPACE, sourceStructure, 
				targetStructure);
		
		// Comments are compared only when the compare settings do not ask to ignore them. With
		// ignoring switched on, a changed comment produces no PARTITION_COMMENT difference.
		if(!modelDifference.getCompareSettings().getIgnoreComments())
			dHelper.getStringDifference(source.getComment(), 
					target.getComment(), modelDifference, 
					DifferenceType.PARTITION_COMMENT, sourceStructure, 
					targetStructure);
		dHelper.getStringDifference(source.getExpr(), target.getExpr(), 
				modelDifference, DifferenceType.PARTITION_DEFINITION_EXPRESSION, sourceStructure, 
				targetStructure);
		
		dHelper.getStringDifference(source.getNodegroup(), target.getNodegroup(), 
				modelDifference, DifferenceType.PARTITION_NODEGROUP, sourceStructure,
				targetStructure);
		// MAX_ROWS and MIN_ROWS are BigDecimal values, so they go through the numeric comparison
		// rather than the string one.
		dHelper.getBigDecimalDifference(source.getMaxRows(), target.getMaxRows(), 
				modelDifference, DifferenceType.PARTITION_MAX_ROW, sourceStructure, 
				targetStructure);
		dHelper.getBigDecimalDifference(source.getMinRows(), target.getMinRows(), 
				modelDifference, DifferenceType.PARTITION_MIN_ROW, sourceStructure, 
				targetStructure);
		dHelper.getStringDifference(source.getDataDirectory(), 
				target.getDataDirectory(), modelDifference,
				DifferenceType.PARTITION_DATA_DIRECTORY, sourceStructure, targetStructure);
		dHelper.getStringDifference(source.getIndexDirectory(), 
				target.getIndexDirectory(), modelDifference,
				DifferenceType.PARTITION_INDEX_DIRECTORY, sourceStructure, targetStructure);
		
		// The VALUES lists are compared as plain string lists under PARTITION_VALUE.
		ListComparator.getInstance().getStringListDifferences(source.getValueList(),
				target.getValueList(), modelDifference, 
				DifferenceType.PARTITION_VALUE, sourceStructure, targetStructure, false);
		// Subpartition definitions use the strict list comparison, with
		// MySqlSubPartitionDefinitionComparator handling each pair.
		ListComparator.getInstance().getListDifferencesStrict(source.getSubPartitionsDef(), 
				target.getSubPartitionsDef(), 
				MySqlSubPartitionDefinitionComparator.getInstance(), modelDifference, sourceStructure, 
				targetStructure);
	}
}
