/*
 * Compares two PostgreSQL column models and records each mismatch in the shared IModelDifference.
 * searchForModelDifferences first extends copies of the inherited structure maps with the current
 * column. Once checkModels accepts the pair, it compares name, default value and nullability, then
 * the comment unless settings ignore comments, then collation, identity clause and data type, and
 * finally calls runAdditionalComparison. checkCollations and checkIndentityClause report a clause
 * present on one side only as a single difference. Field-by-field comparison of a clause runs only
 * when both sides have one.
 */
package com.raldaro.toad.compare.comparator.postgre.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.column.GeneratedAsIdentityClause;

import java.util.EnumMap;
import java.util.Map;

public class ColumnComparator extends ModelClauseComparator<IPostgreColumn> {
	/**
	 * Shared instance created on the first getInstance call; getInstance is synchronized so
	 * concurrent first calls cannot each create one. The constructor is not private, so subclasses
	 * overriding runAdditionalComparison can still be instantiated.
	 */
	private static ColumnComparator instance;
	public static synchronized ColumnComparator getInstance(){
		if(instance == null)
		{
			instance = new ColumnComparator();
		}
		return instance;
	}
	
	@Override
	public void searchForModelDifferences(IPostgreColumn source, IPostgreColumn target, IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> oldSourceStructure,
			Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
		
		// Fresh EnumMaps copy the caller's structure maps so that adding the COLUMN entry does not
		// alter the enclosing comparison's maps. Every difference recorded below, nested data type
		// ones included, carries this extended path.
		Map<DatabaseObjectType, IModelClause> sourceStructure = new EnumMap<>(DatabaseObjectType.class);
		sourceStructure.putAll(oldSourceStructure);
		Map<DatabaseObjectType, IModelClause> targetStructure = new EnumMap<>(DatabaseObjectType.class);
		targetStructure.putAll(oldTargetStructure);
		sourceStructure.put(DatabaseObjectType.COLUMN, source);
		targetStructure.put(DatabaseObjectType.COLUMN, target);
		
		// When checkModels returns false, no property of this pair is compared; that decision, and
		// anything it records, is left to the base class.
		if (!checkModels(source, target, modelDifference, DifferenceType.COLUMN, sourceStructure, targetStructure)) {
			return;
		}
		DifferenceHelper dHelper = DifferenceHelper.getInstance();
		dHelper.getStringDifference(source.getName(), target.getName(), modelDifference, DifferenceType.COLUMN_NAME,
				sourceStructure, targetStructure);
		dHelper.getStringDifference(source.getDefaultValue(), target.getDefaultValue(), modelDifference,
				DifferenceType.COLUMN_DEFAULT_VALUE, sourceStructure, targetStructure);
		dHelper.getBooleanDifference(source.isNullable(), target.isNullable(), modelDifference,
				DifferenceType.COLUMN_NULLABLE, sourceStructure, targetStructure);

		// With comments ignored, the comment is skipped entirely; otherwise an empty Optional
		// becomes null, so a missing comment is compared as null against the other side's text.
		if (!modelDifference.getCompareSettings().getIgnoreComments()) {
			dHelper.getStringDifference(source.getComment().orElse(null), target.getComment().orElse(null),
					modelDifference, DifferenceType.TABLE_COLUMN_COMMENT, sourceStructure, targetStructure);
		}

		DbObjectReference sourceCollation = source.getCollation();
		DbObjectReference targetCollation = target.getCollation();
		// Detailed collation comparison runs only when both columns have one. A one-sided
		// collation has already been recorded by checkCollations, and with no collation on either
		// side nothing is compared.
		if (checkCollations(sourceCollation, targetCollation, modelDifference, sourceStructure, targetStructure)) {
			// The collation container is compared only if at least one collation lives outside its
			// column's container. Example: columns in container public with collations public.x
			// and public.y give just a name comparison. A source collation pg_catalog.C also
			// compares pg_catalog against the target's container name.
			if (!source.getContainer().getName().equals(sourceCollation.getContainerName())
				|| !target.getContainer().getName().equals(targetCollation.getContainerName()))
			{
				dHelper.getStringDifference(sourceCollation.getContainerName(), targetCollation.getContainerName(), modelDifference,
						DifferenceType.COLUMN_DATA_TYPE_COLLATION_SCHEMA, sourceStructure, targetStructure);
			}
			dHelper.getStringDifference(sourceCollation.getName(), targetCollation.getName(), modelDifference,
					DifferenceType.COLUMN_DATA_TYPE_COLLATION_NAME, sourceStructure, targetStructure);
		}
		
		// Either extension may be null; checkIndentityClause resolves the absent and one-sided
		// cases, so the getters below run only on two non-null clauses.
		GeneratedAsIdentityClause sourceIdentity = source.getExtension(GeneratedAsIdentityClause.class);
		GeneratedAsIdentityClause targetIdentity = target.getExtension(GeneratedAsIdentityClause.class);
		if (checkIndentityClause(sourceIdentity, targetIdentity, modelDifference, sourceStructure, targetStructure)) {
			dHelper.getEnumDifference(sourceIdentity.getPrecedence(), targetIdentity.getPrecedence(), modelDifference,
					DifferenceType.COLUMN_GENERATED_IDENTITY_PRECEDENCE, sourceStructure, targetStructure);
			dHelper.getLongDifference(sourceIdentity.getIdentityStart(), targetIdentity.getIdentityStart(),
					modelDifference, DifferenceType.COLUMN_GENERATED_IDENTITY_START, sourceStructure, targetStructure);
			dHelper.getLongDifference(sourceIdentity.getIdentityMinimum(), targetIdentity.getIdentityMinimum(),
					modelDifference, DifferenceType.COLUMN_GENERATED_IDENTITY_MINIMUM, sourceStructure, targetStructure);
			dHelper.getLongDifference(sourceIdentity.getIdentityMaximum(), targetIdentity.getIdentityMaximum(),
					modelDifference, DifferenceType.COLUMN_GENERATED_IDENTITY_MAXIMUM, sourceStructure, targetStructure);
			dHelper.getLongDifference(sourceIdentity.getIdentityIncrement(), targetIdentity.getIdentityIncrement(),
					modelDifference, DifferenceType.COLUMN_GENERATED_IDENTITY_INCREMENT, sourceStructure, targetStructure);
			dHelper.getBooleanDifference(sourceIdentity.getIdentityCycle(), targetIdentity.getIdentityCycle(),
					modelDifference, DifferenceType.COLUMN_GENERATED_IDENTITY_CYCLE, sourceStructure, targetStructure);
		}

		// The data type comparison receives the extended maps, so its differences are placed under
		// this column.
		PostgreDataTypeClauseComparator.getInstance().searchForModelDifferences(source.getDataType(),
				target.getDataType(), modelDifference, sourceStructure, targetStructure);

		// The hook runs last, after all built-in checks, and receives the extended maps rather
		// than the caller's originals.
		runAdditionalComparison(source, target, modelDifference, sourceStructure, targetStructure);
	}

	/**
	 * Hook for subclasses to compare further column properties; does nothing by default.
	 */
	protected void runAdditionalComparison(IPostgreColumn source, IPostgreColumn target,
			IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> oldSourceStructure,
			Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
	}
	
	
	/**
	 * Returns true only when both collations are non-null. Both null returns false with nothing
	 * recorded. Exactly one null records a COLUMN_DATA_TYPE_COLLATION item whose description and
	 * source or target text show the present side as "container.name", then returns false so the
	 * caller skips detailed comparison.
	 */
	private boolean checkCollations(DbObjectReference source, DbObjectReference target, IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure) {

		if (source == null && target == null) {
			return false;
		}
		if (source != null && target != null) {
			return true;
		}

		ModelDifferenceItem differenceItem = new ModelDifferenceItem(source, target, modelDifference, DifferenceType.COLUMN_DATA_TYPE_COLLATION);
		if (source != null) {
			differenceItem.setDescription(DifferenceType.COLUMN_DATA_TYPE_COLLATION.getDescription() + ": " + source.getContainerName() + "." + source.getName());
			differenceItem.setSourceText(source.getContainerName() + "." + source.getName());
		} else if (target != null) {
			differenceItem
					.setDescription(DifferenceType.COLUMN_DATA_TYPE_COLLATION.getDescription() + ": " + target.getContainerName() + "." + target.getName());
			differenceItem.setTargetText(target.getContainerName() + "." + target.getName());
		}
		// The item is added to the difference before its structure maps are set; both maps are the
		// caller's extended copies.
		modelDifference.addDifference(differenceItem);
		differenceItem.setSourceStructureObject(sourceStructure);
		differenceItem.setTargetStructureObject(targetStructure);
		return false;
	}
	
	/**
	 * Same three-way scheme as checkCollations for the identity clause. A one-sided clause is
	 * recorded as COLUMN_GENERATED_IDENTITY, with text "GENERATE <precedence> AS IDENTITY" on the
	 * present side.
	 */
	private boolean checkIndentityClause(GeneratedAsIdentityClause source, GeneratedAsIdentityClause target,
			IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure) {

		if (source == null && target == null) {
			return false;
		}
		if (source != null && target != null) {
			return true;
		}

		ModelDifferenceItem differenceItem = new ModelDifferenceItem(source, target, modelDifference,
				DifferenceType.COLUMN_GENERATED_IDENTITY);
		if (source != null) {
			differenceItem.setDescription(DifferenceType.COLUMN_GENERATED_IDENTITY.getDescription());
			differenceItem.setSourceText(String.format("GENERATE %1$s AS IDENTITY", source.getPrecedence()));
		} else if (target != null) {
			differenceItem.setDescription(DifferenceType.COLUMN_GENERATED_IDENTITY.getDescription());
			differenceItem.setTargetText(String.format("GENERATE %1$s AS IDENTITY", target.getPrecedence()));
		}
		modelDifference.addDifference(differenceItem);
		differenceItem.setSourceStructureObject(sourceStructure);
		differenceItem.setTargetStructureObject(targetStructure);
		return false;
	}

}
