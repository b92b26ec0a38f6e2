/*
 * Compares two PostgreSQL table models and records each difference found under a DifferenceType in
 * the shared IModelDifference. searchForModelDifferences runs the base object comparison first. It
 * then compares the table flags, comment, columns, constraints, inheritance, storage parameters,
 * tablespace and typed-table link, and, unless settings ignore partitions, partitioning and
 * partition bounds. Two structure maps travel with every call and hold the current table,
 * partitioning or inherit reference by DatabaseObjectType, giving nested comparators their
 * context. Partitions are compared by recursing into a table comparator that works on copies of
 * those maps.
 */
package com.raldaro.toad.compare.comparator.postgre.table;

import com.raldaro.toad.compare.comparator.Comparator;
import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.compare.comparator.postgre.common.StorageParameterComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreInheritedTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTypeTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitionDefinitionTableExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.InheritReference;

import java.util.EnumMap;
import java.util.Map;

/**
 * Used as a lazily created singleton, yet compareTablePartitioning also builds a fresh anonymous
 * subclass for each partition list.
 */
public class PostgreTableComparator
	extends PostgreDbObjectComparator<IPostgreTable> {

	private static PostgreTableComparator instance = null;

	/**
	 * Synchronized so concurrent first calls share one instance.
	 */
	public static synchronized PostgreTableComparator getInstance()
	{
		if (instance == null) {
			instance = new PostgreTableComparator();
		}
		return instance;
	}

	@Override
	public void searchForModelDifferences(
			IPostgreTable source,
			IPostgreTable target,
			IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure)
	{
		// Stops here when checkModels returns false; the partition subclass swaps TABLE for
		// TABLE_PARTITION_DEFINITION inside this call.
		if (!checkModels(source, target, modelDifference, DifferenceType.TABLE, sourceStructure, targetStructure)) {
			return;
		}

		// Written into the caller's maps before any comparison so the base comparison and all
		// nested comparators see this table pair; any earlier TABLE entry in those maps is
		// replaced.
		sourceStructure.put(DatabaseObjectType.TABLE, source);
		targetStructure.put(DatabaseObjectType.TABLE, target);

		super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);

		// The Postgre-specific helper, typed as DifferenceHelper, is shared with the private
		// helpers below and with the inherit-reference comparator.
		final DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();
		dHelper.getBooleanDifference(
				source.isTemporary(), target.isTemporary(),
				modelDifference, DifferenceType.TABLE_TEMPORARY,
				sourceStructure, targetStructure);
		dHelper.getBooleanDifference(
				source.isUnlogged(), target.isUnlogged(),
				modelDifference, DifferenceType.TABLE_UNLOGGED,
				sourceStructure, targetStructure);
		dHelper.getBooleanDifference(
				source.hasOIDS(), target.hasOIDS(),
				modelDifference, DifferenceType.TABLE_OIDS,
				sourceStructure, targetStructure);

		// Comments count only when settings do not ignore them; an absent comment becomes null
		// before comparison.
		if (!modelDifference.getCompareSettings().getIgnoreComments()) {
			dHelper.getStringDifference(
					source.getComment().orElse(null),
					target.getComment().orElse(null),
					modelDifference, DifferenceType.TABLE_COMMENT,
					sourceStructure, targetStructure);
		}

		// Columns, constraints, inheritance and the rest are all compared under the TABLE entries
		// set above.
		compareColumns(source, target, modelDifference, sourceStructure, targetStructure);

		final ListComparator lComparator = ListComparator.getInstance();
		// Constraints use the same false last flag as SIMILAR_NAME column matching.
		lComparator.getListDifferences(
				source.getConstraints(), target.getConstraints(),
				PostgreConstraintComparator.getInstance(),
				modelDifference, DifferenceType.CONSTRAINT,
				sourceStructure, targetStructure, false);

		compareInheritedTables(source, target, modelDifference, sourceStructure, targetStructure, dHelper);
		compareStorageParameters(source, target, modelDifference, sourceStructure, targetStructure, dHelper);

		dHelper.getStringDifference(
				source.getTablespace(), target.getTablespace(),
				modelDifference, DifferenceType.TABLE_TABLESPACE,
				sourceStructure, targetStructure);

		compareTableType(source, target, modelDifference, sourceStructure, targetStructure, dHelper);

		// Partitioning and partition bounds are skipped together when settings ignore partitions.
		if (!modelDifference.getCompareSettings().getIgnorePartitions()) {
			compareTablePartitioning(source, target, modelDifference, sourceStructure, targetStructure, dHelper);
			compareTablePartitionDefinition(source, target, modelDifference, sourceStructure, targetStructure, dHelper);
		}

	}

	private void compareColumns(
			IPostgreTable source,
			IPostgreTable target,
			IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure)
	{
		final ListComparator lComparator = ListComparator.getInstance();
		// Settings without a column matching fall back to SIMILAR_NAME.
		final CompareSettings.ColumnMatching columnMatching = modelDifference.getCompareSettings().getColumnMatching() == null
			? CompareSettings.ColumnMatching.SIMILAR_NAME
			: modelDifference.getCompareSettings().getColumnMatching();

		// If either table is a typed table, columns go to TypeTableColumnComparator, which
		// compares only default value and nullability; otherwise ColumnComparator does the work.
		if (source.getExtension(IPostgreTypeTable.class) != null
				||	target.getExtension(IPostgreTypeTable.class) != null) {
			switch (columnMatching) {
			// STRICT calls getListDifferencesStrict, which takes no difference type; SIMILAR_NAME
			// and SAME_NAME share getListDifferences and differ only in the last flag, false or
			// true.
			case STRICT:
				lComparator.getListDifferencesStrict(source.getColumns(),
						target.getColumns(), TypeTableColumnComparator.getInstance(),
						modelDifference, sourceStructure, targetStructure);
				break;
			case SIMILAR_NAME:
				lComparator.getListDifferences(source.getColumns(),
						target.getColumns(), TypeTableColumnComparator.getInstance(),
						modelDifference, DifferenceType.COLUMN,
						sourceStructure, targetStructure, false);
				break;
			case SAME_NAME:
				lComparator.getListDifferences(source.getColumns(),
						target.getColumns(), TypeTableColumnComparator.getInstance(),
						modelDifference, DifferenceType.COLUMN,
						sourceStructure, targetStructure, true);
				break;
			// Any other matching value compares no columns.
			default:
			}
		}
		else {
			// Same three-way choice as above, with ColumnComparator for ordinary tables.
			switch (columnMatching) {
				case STRICT:
					lComparator.getListDifferencesStrict(source.getColumns(),
							target.getColumns(), ColumnComparator.getInstance(),
							modelDifference, sourceStructure, targetStructure);
					break;
				case SIMILAR_NAME:
					lComparator.getListDifferences(source.getColumns(),
							target.getColumns(), ColumnComparator.getInstance(),
							modelDifference, DifferenceType.COLUMN,
							sourceStructure, targetStructure, false);
					break;
				case SAME_NAME:
					lComparator.getListDifferences(source.getColumns(),
							target.getColumns(), ColumnComparator.getInstance(),
							modelDifference, DifferenceType.COLUMN,
							sourceStructure, targetStructure, true);
					break;
				default:
			}
		}
	}



	/**
	 * Compares the composite types that typed tables are built from, by type name and, where
	 * needed, by container.
	 */
	private void compareTableType(
			IPostgreTable source,
			IPostgreTable target,
			IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure,
			DifferenceHelper dHelper) {

		final IPostgreTypeTable sourceTypeTable = source.getExtension(IPostgreTypeTable.class);
		final IPostgreTypeTable targetTypeTable = target.getExtension(IPostgreTypeTable.class);

		// Past this check both extensions are read directly.
		if (!checkCustomModels(sourceTypeTable, targetTypeTable, modelDifference, DifferenceType.TABLE_TYPE, sourceStructure, targetStructure)) {
			return;
		}

		dHelper.getStringDifference(
				sourceTypeTable.getObjectTableType().getName(),
				targetTypeTable.getObjectTableType().getName(),
				modelDifference, DifferenceType.TABLE_TYPE_NAME,
				sourceStructure, targetStructure);

		// The type's container is compared only when, on at least one side, it differs from the
		// table's own container. Example: source table and type both in a, target table in b with
		// its type in c; b differs from c, so a and c are compared. With types in a and b they
		// follow their tables and no container difference is sought.
		if (!source.getContainer().getName().equals(
				sourceTypeTable.getObjectTableType().getContainerName())
					|| !target.getContainer().getName().equals(
							targetTypeTable.getObjectTableType().getContainerName()))
		{
			dHelper.getContainerDifference(
					sourceTypeTable.getObjectTableType().getContainerName(),
					targetTypeTable.getObjectTableType().getContainerName(),
					modelDifference, DifferenceType.TABLE_TYPE_CONTAINER,
					sourceStructure, targetStructure);
		}
	}

	/**
	 * Compares how two partitions attach to their parent: the parent's name, its container when it
	 * differs from the partition's, and the bound specification.
	 */
	private void compareTablePartitionDefinition(
			IPostgreTable source,
			IPostgreTable target,
			IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure,
			DifferenceHelper dHelper) {

		final IPostgrePartitionDefinitionTableExtension sourcePartDef = source
				.getExtension(IPostgrePartitionDefinitionTableExtension.class);
		final IPostgrePartitionDefinitionTableExtension targetPartDef = target
				.getExtension(IPostgrePartitionDefinitionTableExtension.class);

		// Past this check both partition-definition extensions are read directly.
		if (!checkCustomModels(
				sourcePartDef,
				targetPartDef,
				modelDifference,
				DifferenceType.TABLE_PARTITION_DEFINITION_EXTENSION,
				sourceStructure,
				targetStructure)) {
			return;
		}

		dHelper.getStringDifference(
				sourcePartDef.getParentTable().getName(),
				targetPartDef.getParentTable().getName(),
				modelDifference,
				DifferenceType.TABLE_PARTITION_DEFINITION_PARENT_NAME,
				sourceStructure,
				targetStructure);

		// Same rule as for the type container: when both parents sit in their partition's own
		// container, containers are not compared.
		if (!source.getContainer().getName().equals(
				sourcePartDef.getParentTable().getContainerName())
					|| !target.getContainer().getName().equals(
							targetPartDef.getParentTable().getContainerName()))
		{
			dHelper.getContainerDifference(
					sourcePartDef.getParentTable().getContainerName(),
					targetPartDef.getParentTable().getContainerName(),
					modelDifference,
					DifferenceType.TABLE_PARTITION_DEFINITION_PARENT_CONTAINER,
					sourceStructure, targetStructure);
		}

		dHelper.getStringDifference(
				sourcePartDef.getPartitionBoundSpecification(),
				targetPartDef.getPartitionBoundSpecification(),
				modelDifference,
				DifferenceType.TABLE_PARTITION_DEFINITION_BOUNDARY,
				sourceStructure,
				targetStructure);

	}

	/**
	 * Compares the partitioning scheme of two partitioned tables: type first, then key elements,
	 * then the list of partitions.
	 */
	private void compareTablePartitioning(
			IPostgreTable source,
			IPostgreTable target,
			IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure,
			DifferenceHelper dHelper) {

		final IPostgrePartitioningTableExtension sourcePartitioning = source.getExtension(IPostgrePartitioningTableExtension.class);
		final IPostgrePartitioningTableExtension targetPartitioning = target.getExtension(IPostgrePartitioningTableExtension.class);

		// Stored before checkCustomModels, so the maps hold both extensions, null where a table
		// has none, during that check and every comparison below.
		sourceStructure.put(DatabaseObjectType.TABLE_PARTITIONING, sourcePartitioning);
		targetStructure.put(DatabaseObjectType.TABLE_PARTITIONING, targetPartitioning);

		if (!checkCustomModels(sourcePartitioning, targetPartitioning, modelDifference, DifferenceType.TABLE_PARTITIONING, sourceStructure, targetStructure)) {
			return;
		}

		// When getEnumDifference returns non-null for the partitioning type, keys and partitions
		// are not compared.
		if (dHelper.getEnumDifference(
				sourcePartitioning.getPartitioningType(), targetPartitioning.getPartitioningType(),
				modelDifference, DifferenceType.TABLE_PARTITIONING_TYPE,
				sourceStructure, targetStructure) != null) {
			return;
		}

		final ListComparator lComparator = ListComparator.getInstance();
		// Key elements are compared with the strict list call, as for STRICT column matching.
		lComparator.getListDifferencesStrict(
				sourcePartitioning.getPartitioningKey(),
				targetPartitioning.getPartitioningKey(),
				PartitioningKeyElementComparator.getInstance(),
				modelDifference,
				sourceStructure,
				targetStructure);

		// Each partition is a table, so a new comparator subclass compares it like any table,
		// including its own partitioning, which makes nested partitions recurse through this
		// method.
		lComparator.getListDifferences(
				sourcePartitioning.getPartitionDefinitions(),
				targetPartitioning.getPartitionDefinitions(),
				new PostgreTableComparator() {

					@Override
					public void searchForModelDifferences(
							IPostgreTable source,
							IPostgreTable target,
							IModelDifference modelDifference,
							Map<DatabaseObjectType, IModelClause> sourceStructure,
							Map<DatabaseObjectType, IModelClause> targetStructure) {

						// The super call below puts this partition into the TABLE slot; with
						// copies, the outer table's entries in the caller's maps stay as they were
						// for the comparisons that follow.
						final Map<DatabaseObjectType, IModelClause> partitionSourceStructure = new EnumMap<>(DatabaseObjectType.class);
						partitionSourceStructure.putAll(sourceStructure);

						final Map<DatabaseObjectType, IModelClause> partitionTargetStructure = new EnumMap<>(DatabaseObjectType.class);
						partitionTargetStructure.putAll(targetStructure);

						// each partition works on its own copy of the structure maps
						super.searchForModelDifferences(source, target, modelDifference, partitionSourceStructure, partitionTargetStructure);
					}

					// The outer searchForModelDifferences passes TABLE here, so without this
					// override the partition pair would not be checked under the type the list
					// comparison was given.
					@Override
					public boolean checkModels(
							IPostgreTable source,
							IPostgreTable target,
							IModelDifference modelDifference,
							DifferenceType differenceType,
							Map<DatabaseObjectType, IModelClause> sourceStructure,
							Map<DatabaseObjectType, IModelClause> targetStructure) {
						// want to reuse the check, but differenceType is different
						return super.checkModels(source, target, modelDifference, DifferenceType.TABLE_PARTITION_DEFINITION, sourceStructure, targetStructure);
					}
				},
				modelDifference,
				DifferenceType.TABLE_PARTITION_DEFINITION,
				sourceStructure,
				targetStructure,
				false);
	}

	/**
	 * Hands both tables' storage parameters to the shared StorageParameterComparator together with
	 * the current structure maps.
	 */
	private void compareStorageParameters(
			final IPostgreTable source,
			final IPostgreTable target,
			final IModelDifference modelDifference,
			final Map<DatabaseObjectType,IModelClause> sourceStructure,
			final Map<DatabaseObjectType,IModelClause> targetStructure,
			final DifferenceHelper dHelper)
	{
		StorageParameterComparator.getInstance().compareStorageParameters(
				source.getStorageParameters(),
				target.getStorageParameters(),
				modelDifference,
				sourceStructure,
				targetStructure);
	}

	/**
	 * Compares the tables each side inherits from, as a strict list of references, by name and,
	 * where needed, by container.
	 */
	private void compareInheritedTables(
			final IPostgreTable source,
			final IPostgreTable target,
			final IModelDifference modelDifference,
			final Map<DatabaseObjectType,IModelClause> sourceStructure,
			final Map<DatabaseObjectType,IModelClause> targetStructure,
			final DifferenceHelper dHelper)
	{
		final IPostgreInheritedTable sourceInheritedTable = source.getExtension(IPostgreInheritedTable.class);
		final IPostgreInheritedTable targetInheritedTable = target.getExtension(IPostgreInheritedTable.class);

		// Past this check both inheritance extensions are read directly.
		if (!checkCustomModels(sourceInheritedTable, targetInheritedTable, modelDifference, DifferenceType.TABLE_INHERITS_FROM, sourceStructure, targetStructure)) {
			return;
		}

		final ListComparator lComparator = ListComparator.getInstance();
		lComparator.getListDifferencesStrict(
				sourceInheritedTable.getInheritsFrom(),
				targetInheritedTable.getInheritsFrom(),
				new Comparator<InheritReference>() {
				// The anonymous comparator captures source, target and dHelper from the enclosing
				// call, so it is rebuilt per table pair and can compare each reference's container
				// with its own table's.
				@Override
				public void searchForModelDifferences(
						final InheritReference sourceRef,
						final InheritReference targetRef,
						final IModelDifference modelDifference,
						final Map<DatabaseObjectType, IModelClause> sourceStructure,
						final Map<DatabaseObjectType, IModelClause> targetStructure) {

					if (!checkModels(sourceRef, targetRef, modelDifference, DifferenceType.TABLE_INHERITS_FROM_TABLE, sourceStructure, targetStructure)) {
						return;
					}

					// Each reference is stored in the maps it receives before its name and
					// container are compared.
					sourceStructure.put(DatabaseObjectType.INHERIT_TABLE_REFERENCE, sourceRef);
					targetStructure.put(DatabaseObjectType.INHERIT_TABLE_REFERENCE, targetRef);

					dHelper.getStringDifference(
							sourceRef.getName(), targetRef.getName(),
							modelDifference, DifferenceType.TABLE_INHERITS_FROM_TABLE_NAME,
							sourceStructure, targetStructure);

					// As with types and partition parents, the parent's container counts only when
					// it differs from the inheriting table's container on at least one side.
					if (!source.getContainer().getName().equals(sourceRef.getContainerName())
							|| !target.getContainer().getName().equals(targetRef.getContainerName()))
					{
						dHelper.getContainerDifference(
								sourceRef.getContainerName(), targetRef.getContainerName(),
								modelDifference, DifferenceType.TABLE_INHERITS_FROM_TABLE_SCHEMA,
								sourceStructure, targetStructure);
					}
				}

				},
				modelDifference,
				sourceStructure,
				targetStructure);
	}

	/**
	 * Difference type used for table name changes.
	 */
	protected DifferenceType getNameDifferenceType() {
		return DifferenceType.TABLE_NAME;
	}

}
