/*
 * Compares two RANGE partitioning schemes of a MySQL table in the same way as the list variant.
 * Once checkModels accepts the pair, ListComparator matches the partition column lists item by
 * item with MySqlPartitionColumnNameComparator. The partitioning expressions are then compared as
 * strings under PARTITION_EXPRESSION. MySqlPartitionOptionsComparator calls it after both options
 * objects pass the MySqlRangePartition check.
 */
package com.raldaro.toad.compare.comparator.mysql.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlRangePartition;

import java.util.Map;

public class MySqlRangePartitionComparator
		extends
		ModelClauseComparator<MySqlRangePartition> {
	private static MySqlRangePartitionComparator instance = null;

	/**
	 * Lazily builds the single shared instance. It is synchronized so that the null check and the
	 * assignment happen together.
	 */
	public static synchronized MySqlRangePartitionComparator getInstance() {
		if (instance == null)
			instance = new MySqlRangePartitionComparator();
		return instance;
	}

	@Override
	public void searchForModelDifferences(MySqlRangePartition source,
			MySqlRangePartition target, IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure) {
		// Returns early when checkModels rejects the pair, so no column or expression differences
		// are recorded.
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
