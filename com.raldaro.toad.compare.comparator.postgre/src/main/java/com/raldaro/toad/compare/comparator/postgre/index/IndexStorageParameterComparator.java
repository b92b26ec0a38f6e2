/*
 * Compares the storage parameters of two PostgreSQL indexes: fillfactor, GIN pending list limit,
 * pages per range, buffering, autosummarize and fastupdate. Each is reported under its own
 * difference type through the PostgreSQL difference helper. Unlike the column and index
 * comparators, it neither copies the context maps nor adds an entry of its own, so differences are
 * recorded against the structure supplied by the caller. Its single instance comes from a holder
 * class.
 */
package com.raldaro.toad.compare.comparator.postgre.index;

import com.raldaro.toad.compare.comparator.Comparator;
import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexStorageParameters;

import java.util.Map;

public class IndexStorageParameterComparator extends Comparator<IPostgreIndexStorageParameters> {
	/**
	 * The holder is initialised only when getInstance first reads INSTANCE, and JVM class
	 * initialisation runs once, so exactly one instance is created lazily without any locking.
	 */
	private static class LazyHolder {
		private static final IndexStorageParameterComparator INSTANCE = new IndexStorageParameterComparator();
    }
	/**
	 * Private so that the holder's instance is the only one.
	 */
	private IndexStorageParameterComparator() {
	}
	public static IndexStorageParameterComparator getInstance() {
		return LazyHolder.INSTANCE;
	}
	
	@Override
	public void searchForModelDifferences(IPostgreIndexStorageParameters source, IPostgreIndexStorageParameters target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
		//properties check
		if (!checkCustomModels(source, target, modelDifference, DifferenceType.INDEX_SP_STORAGE_PARAMETERS, sourceStructure, targetStructure)) {
			return;
		}
		DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();
		// Absent optional values are turned into null before being handed to the helper.
		dHelper.getIntegerDifference(source.getFillfactor().orElse(null), target.getFillfactor().orElse(null), modelDifference, DifferenceType.INDEX_SP_FILLFACTOR, sourceStructure, targetStructure);
		dHelper.getIntegerDifference(source.getGinPendingListLimit().orElse(null), target.getGinPendingListLimit().orElse(null), modelDifference, DifferenceType.INDEX_SP_GIN_PENDING_LIST_LIMIT, sourceStructure, targetStructure);
		dHelper.getIntegerDifference(source.getPagesPerRange().orElse(null), target.getPagesPerRange().orElse(null), modelDifference, DifferenceType.INDEX_SP_PAGES_PER_RANGE, sourceStructure, targetStructure);
    	// Buffering and fastupdate go through getEnumDifference, autosummarize through
    	// getBooleanDifference, and the three numeric settings through getIntegerDifference.
    	dHelper.getEnumDifference(source.getBuffering().orElse(null), target.getBuffering().orElse(null), modelDifference, DifferenceType.INDEX_SP_BUFFERING, sourceStructure, targetStructure);
    	dHelper.getBooleanDifference(source.getAutosummarize().orElse(null), target.getAutosummarize().orElse(null), modelDifference, DifferenceType.INDEX_SP_AUTOSUMMARIZE, sourceStructure, targetStructure);
		dHelper.getEnumDifference(source.getFastupdate().orElse(null), target.getFastupdate().orElse(null), modelDifference, DifferenceType.INDEX_SP_FAST_UPDATE, sourceStructure, targetStructure);
	}
}
