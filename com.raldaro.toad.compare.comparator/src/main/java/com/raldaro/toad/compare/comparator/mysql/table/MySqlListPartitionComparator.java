/*
 * Compares two LIST partitioning schemes of a MySQL table and records any differences in the
 * shared IModelDifference. Once checkModels accepts the pair, ListComparator walks the two
 * partition column lists, using MySqlPartitionColumnNameComparator for each item. The partitioning
 * expressions are then compared as strings. MySqlPartitionOptionsComparator calls it after both
 * options objects pass the MySqlListPartition check.
 */
package com.raldaro.toad.compare.comparator.mysql.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlListPartition;

import java.util.Map;

public class MySqlListPartitionComparator
		extends ModelClauseComparator<MySqlListPartition> {
	private static MySqlListPartitionComparator instance = null;

	/**
	 * Lazily creates the one shared comparator. It is synchronized so that concurrent first calls
	 * cannot build two instances.
	 */
	public static synchronized MySqlListPartitionComparator getInstance() {
		if (instance == null)
			instance = new MySqlListPartitionComparator();
		return instance;
	}

	@Override
	public void searchForModelDifferences(MySqlListPartition source,
			MySqlListPartition target, IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure) {
		// When checkModels rejects the pair under TABLE_PARTITIONING, neither the columns nor the
		// expression are compared.
		if (!checkModels(source, target, modelDifference,
				DifferenceType.TABLE_PARTITIONING, sourceStructure,
				targetStructure))
			return;
		DifferenceHelper dHelper = DifferenceHelper.getInstance();		
		ListComparator.getInstance().getListDifferences(source.getColumnList(), 
				target.getColumnList(), MySqlPartitionColumnNameComparator.getInstance(), 
				modelDifference, DifferenceType.PARTITION_COLUMNS, sourceStructure, 
				targetStructure, false);
		
		dHelper.getStringDifference(source.getExpression(), target.getExpression(), 
				modelDifference, DifferenceType.PARTITION_EXPRESSION, sourceStructure, 
				targetStructure);
	}
}
