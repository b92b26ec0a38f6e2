/*
 * Base comparator for contained database objects: it logs each pair, stops unless both sides
 * exist, and then compares their names. When both sides implement INameGenerable, the comparison
 * goes through checkGeneratedName, which can skip generated system names. Otherwise the names go
 * straight to DifferenceHelper under the name difference type.
 */
package com.raldaro.toad.compare.comparator;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.INameGenerable;
import com.raldaro.toad.util.EnumHelper;
import com.raldaro.toad.util.logging.Logger;

import java.util.Map;

public abstract class DbObjectComparator<T extends IContainedObject> extends Comparator<T> {

	private static final Logger logger = Logger.getLogger(DbObjectComparator.class);

	@Override
	public void searchForModelDifferences(T source, T target,
			IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure) {

		log(source, target);

		// A null difference type is passed; a one-sided object is recorded as a DIFFERENCE.
		if (!checkModels(source, target, modelDifference, null, sourceStructure, targetStructure)) {
			return;
		}

		// Generated-name handling needs both sides to be INameGenerable; a mixed pair falls back
		// to a plain name comparison.
		if(source instanceof INameGenerable && target instanceof INameGenerable) {
			checkGeneratedName((INameGenerable)source, (INameGenerable)target, modelDifference, sourceStructure, targetStructure);
		} else {
			DifferenceHelper.getInstance().getStringDifference(source.getName(),
					target.getName(), modelDifference, getNameDifferenceType(),
					sourceStructure, targetStructure);
		}
	}

	/**
	 * Writes a debug line such as "Comparing <type> [source: ORDERS | target:  empty]". The type
	 * is read from whichever side exists, so at least one side must be non-null.
	 */
	protected void log(T source, T target){
		DatabaseObjectType type = source == null ? target.getDbModelType() : source.getDbModelType();
		// A missing type gives an empty type name, so the line reads "Comparing " followed
		// directly by the bracketed part.
		String typeName = type == null ? "" : EnumHelper.enumToString(type);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("Comparing " + typeName.toLowerCase());
		stringBuilder.append(" [source: ");
		stringBuilder.append(source != null ? source.getName() : " empty");
		stringBuilder.append(" | ");
		stringBuilder.append("target: ");
		stringBuilder.append(target != null ? target.getName() : " empty");
		stringBuilder.append("]");
		logger.debug(stringBuilder.toString());

	}
}
