/*
 * Turns a resolved table comparison into a changed table model by applying each accepted
 * difference item to a copy of either the source or the target Postgres table. The two static
 * entry points copy the table, build a PostgreTableDifferenceContext over that copy and create an
 * applicator, then pass the items to the instance getChangedTable one at a time in list order.
 * That method switches on the difference type. Most handlers take the value from the opposite side
 * of the item and write it into an object in the copy, found through the context by the changing
 * side's structure path. The copy and the context are the only state, and a later item can depend
 * on an object that an earlier item added, renamed or removed.
 */
package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.ArrangeableDbObjectReferenceDecorator;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IArbitraryPrecisionNumericDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ICharacterDataTypeWithLength;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithPrecision;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithTimezone;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.ExcludedElementWithOperator;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreCheckConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraintWithColumns;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreExcludeConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreInheritedTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTypeTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.column.GeneratedAsIdentityClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPartitioningKeyElement;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitionDefinitionTableExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.InheritReference;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreInheritedTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreTypeTableExtension;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Holds one copied table and the context that resolves difference paths into it. Instances come
 * from the two static methods below, which pair each copy with a context built on that same copy.
 */
public class PostgreChangeTableModelApplicator {

	/**
	 * Maps the structure paths carried by difference items to objects such as tables, columns,
	 * constraints and inherit references. It is built on changingTable, so lookups land in the
	 * table that is finally returned.
	 */
	private final PostgreTableDifferenceContext context;
	/**
	 * Every change is written to this copy, and the static methods return it. Table comments and
	 * inheritance handlers write to it directly, while the other handlers reach it, or a nested
	 * table, through the context.
	 */
	private final IPostgreTable changingTable;

	/**
	 * Both references are stored as given. The caller passes a table that is already a copy,
	 * together with a context built on that same object.
	 */
	protected PostgreChangeTableModelApplicator(IPostgreTable changingTable, PostgreTableDifferenceContext context) {
		this.changingTable = changingTable;
		this.context = context;
	}

	/**
	 * Returns the same copy each time, so the static methods read it after all items have been
	 * applied to get the fully changed table.
	 */
	public IPostgreTable getChangingTable() {
		return this.changingTable;
	}

	/**
	 * Exposes the path resolver shared by all lookup helpers of this instance.
	 */
	public PostgreTableDifferenceContext getContext() {
		return this.context;
	}

	/**
	 * Uses only its arguments, not the instance state, and reads every item of the whole model
	 * difference before filtering.
	 */
	protected List<IModelDifferenceItem> getResolvedDifferences(IModelDifference modelDiff, boolean isSource) {
		// Only items resolved towards the side being changed are kept: RIGHT_TO_LEFT when the
		// source is changed, LEFT_TO_RIGHT when the target is changed; unresolved items and items
		// resolved the other way are dropped.
		List<IModelDifferenceItem> preFilteredDiffs = modelDiff.getModelDifferenceItems().stream().filter(item -> 
				item.isResolved() && (isSource ? item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT : 
					item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT)).collect(Collectors.toList());

		// A sequential stream keeps encounter order, so the list keeps the order the difference
		// supplied, and createChangedModel applies the items in that order.
		return preFilteredDiffs;
	}

	/**
	 * With isSource true the source table is changed toward the target. With false the target is
	 * changed toward the source. The difference's models are cast to IPostgreTable, so this must
	 * be a table-level difference.
	 */
	public static IPostgreTable createChangedModel(IModelDifference modelDiff, boolean isSource) {
		// The model is copied first so the compared source or target table itself is never
		// modified; all changes land on the copy.
		IPostgreTable changingTable = isSource ? ((IPostgreTable)modelDiff.getSourceModel()).getCopy() : ((IPostgreTable)modelDiff.getTargetModel()).getCopy();
		// The context is built on the copy so structure paths from the difference items resolve to
		// objects inside the copy, not in the compared models.
		PostgreTableDifferenceContext context = new PostgreTableDifferenceContext(changingTable);

		// The applicator owns the copy and the context together, so every handler call below works
		// on the same table.
		PostgreChangeTableModelApplicator applicator = new PostgreChangeTableModelApplicator(changingTable, context);
		// Example: with isSource true, an item resolved RIGHT_TO_LEFT is kept, while one resolved
		// LEFT_TO_RIGHT or not resolved at all is skipped.
		List<IModelDifferenceItem> resolvedDiffs = applicator.getResolvedDifferences(modelDiff, isSource);
		// Items are applied in list order; a rename or removal applied earlier can change what
		// later items resolve to through the context.
		for (IModelDifferenceItem diffItem : resolvedDiffs) {
			// The instance overload returns nothing and mutates the copy in place. The result is
			// read from the applicator after the loop.
			applicator.getChangedTable(diffItem, isSource);
		}

		// After the loop, the copy carries every applied item. The compared models were never
		// written through this path, because every lookup resolves into the copy.
		return applicator.getChangingTable();
	}

	/**
	 * Same as createChangedModel but with an already filtered list; the caller is responsible for
	 * passing only items resolved towards the changed side.
	 */
	public static IPostgreTable getChangedTable(List<IModelDifferenceItem> resolvedDiff, IPostgreTable table, boolean isSource) {
		// The changing side's structure paths are resolved against this copy, so table should be
		// the model on the side named by isSource.
		IPostgreTable changingTable = table.getCopy();
		// A fresh context per call keeps lookups tied to this copy and not to any earlier one.
		PostgreTableDifferenceContext context = new PostgreTableDifferenceContext(changingTable);

		PostgreChangeTableModelApplicator applicator = new PostgreChangeTableModelApplicator(changingTable, context);
		// The list is applied as given, in order, with no direction check, unlike
		// createChangedModel.
		for (IModelDifferenceItem d : resolvedDiff) {
			applicator.getChangedTable(d, isSource);
		}

		return applicator.getChangingTable();
	}
	
	/**
	 * Applies one difference item to the copy. For add/remove items the model on the changing side
	 * is null when the object is missing there, and the opposite side is null when it must be
	 * removed.
	 */
	protected void getChangedTable(IModelDifferenceItem resolvedDiff, boolean isSource) {
		// Each case either calls one setter on an object found through the context or delegates to
		// a handler. Every value comes from the side opposite isSource.
		switch(resolvedDiff.getDifferenceType()) {
		case NAME:
		case TABLE_NAME:
			// NAME and TABLE_NAME both rename the table found by the item's path. Example: with
			// isSource true, a source "orders" and a target "orders_v2" leave the copy named
			// "orders_v2".
			this.getTable(resolvedDiff, isSource).setName((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
			break;
		case TABLE_OIDS:
			// The item carries a Boolean for this flag, which is cast and passed straight to the
			// table found by the path.
			this.getTable(resolvedDiff, isSource).setHasOIDS((Boolean)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
			break;
		case TABLE_TEMPORARY:
			// Like the OIDS flag, the temporary flag is taken as a Boolean from the other side.
			this.getTable(resolvedDiff, isSource).setIsTemporary((Boolean)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
			break;
		case TABLE_TABLESPACE:
			// The tablespace name from the other side is set as is, including null when that side
			// has none.
			this.getTable(resolvedDiff, isSource).setTablespace((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
			break;
		case TABLE_COMMENT:
			// The handler writes the comment directly to changingTable instead of looking up a
			// table by path.
			this.applyTableComment(resolvedDiff, isSource);
			break;
		case TABLE_COLUMN_COMMENT:
			// The column is resolved through the context, so a rename applied earlier under the
			// same path still finds it.
			this.applyColumnComment(resolvedDiff, isSource);
			break;
		// Whole storage parameter items are ignored; only the individual parameter items below
		// change the table.
		case STORAGE_PARAMETER:
			break;
		case TABLE_TYPE:
			// Adding or removing a type also rebuilds every column from the other table.
			this.applyTableType(resolvedDiff, isSource);
			break;
		case TABLE_UNLOGGED:
			this.getTable(resolvedDiff, isSource).setIsUnlogged((Boolean)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
			break;
		case TABLE_PARTITIONING:
		case TABLE_PARTITIONING_TYPE:
			// Both types replace the whole partitioning extension, so a change of partitioning
			// type alone also brings over the other side's key elements and partition definitions.
			this.applyPartitioning(resolvedDiff, isSource);
			break;
		case TABLE_PARTITIONING_KEY_ELEMENT:
			// Adds or removes a single key element. Its sub-properties are handled by the next
			// three cases.
			this.applyKeyElement(resolvedDiff, isSource);
			break;
		case TABLE_PARTITIONING_KEY_ELEMENT_COLLATION:
			// Changes the collation of one key element that already exists in the copy.
			this.applyKeyElementCollation(resolvedDiff, isSource);
			break;
		case TABLE_PARTITIONING_KEY_ELEMENT_OPCLASS:
			// Changes the operator class of one key element that already exists in the copy.
			this.applyKeyElementOpclass(resolvedDiff, isSource);
			break;
		case TABLE_PARTITIONING_KEY_ELEMENT_VALUE:
			// Changes the value of one key element that already exists in the copy.
			this.applyKeyElementValue(resolvedDiff, isSource);
			break;
		case TABLE_PARTITION_DEFINITION:
			// Covers adding, removing and replacing a whole partition definition table under the
			// partitioning extension.
			this.applyPartitionDefinition(resolvedDiff, isSource);
			break;
		case TABLE_PARTITION_DEFINITION_BOUNDARY:
			// These three cases edit the definition extension of the table that the item's path
			// resolves to, which can be a nested partition table.
			this.applyDefinitionBoundary(resolvedDiff, isSource);
			break;
		case TABLE_PARTITION_DEFINITION_PARENT_CONTAINER:
			this.applyDefinitionParentContainer(resolvedDiff, isSource);
			break;
		case TABLE_PARTITION_DEFINITION_PARENT_NAME:
			this.applyDefinitionParentName(resolvedDiff, isSource);
			break;
		case TABLE_TYPE_CONTAINER:
		case TABLE_TYPE_NAME:
			// A change to either the schema or the name of the table's type goes through the same
			// full rebuild.
			this.changeTableType(resolvedDiff, isSource);
			break;
		case TABLE_INHERITS_FROM:
			// Replaces the entire inheritance list. The next three cases edit a single parent
			// reference.
			this.applyInheritsFrom(resolvedDiff, isSource);
			break;
		case TABLE_INHERITS_FROM_TABLE:
			this.applyInheritsFromTable(resolvedDiff, isSource);
			break;
		case TABLE_INHERITS_FROM_TABLE_NAME:
			this.applyInheritsFromTableName(resolvedDiff, isSource);
			break;
		case TABLE_INHERITS_FROM_TABLE_SCHEMA:
			this.applyInheritsFromTableSchema(resolvedDiff, isSource);
			break;
		case COLUMN:
			// Adds or removes a whole column. The cases after it edit one property of a column
			// found by path.
			this.applyColumn(resolvedDiff, isSource);
			break;
		case COLUMN_NAME:
			this.applyColumnName(resolvedDiff, isSource);
			break;
		case COLUMN_NULLABLE:
			this.applyColumnNullability(resolvedDiff, isSource);
			break;
		case COLUMN_DEFAULT_VALUE:
			this.applyColumnDefaultValue(resolvedDiff, isSource);
			break;
		case COLUMN_DATA_TYPE:
			// The whole data type object is replaced. Later length, precision, scale or time zone
			// items then edit the new object.
			this.applyDataType(resolvedDiff, isSource);
			break;
		case COLUMN_DATA_TYPE_COLLATION:
			this.applyDataTypeCollation(resolvedDiff, isSource);
			break;
		case COLUMN_DATA_TYPE_COLLATION_NAME:
			this.applyDataTypeCollationName(resolvedDiff, isSource);
			break;
		case COLUMN_DATA_TYPE_COLLATION_SCHEMA:
			this.applyDataTypeCollationSchema(resolvedDiff, isSource);
			break;
		case COLUMN_DATA_TYPE_LENGTH:
			this.applyDataTypeLength(resolvedDiff, isSource);
			break;
		case COLUMN_DATA_TYPE_DATETIME_PRECISION:
			this.applyDataTypeDateTimePrecision(resolvedDiff, isSource);
			break;
		case COLUMN_DATA_TYPE_NUMERIC_PRECISION:
			this.applyDataTypeNumericPrecision(resolvedDiff, isSource);
			break;
		case COLUMN_DATA_TYPE_SCALE:
			this.applyDataTypeScale(resolvedDiff, isSource);
			break;
		case COLUMN_DATA_TYPE_TIMEZONE:
			this.applyDataTypeTimeZone(resolvedDiff, isSource);
			break;
		case CONSTRAINT:
			// Adds or removes a whole constraint. The cases that follow edit one property of a
			// constraint found by path.
			this.applyConstraint(resolvedDiff, isSource);
			break;
		case CONSTRAINT_NAME:
			this.applyConstraintName(resolvedDiff, isSource);
			break;
		case CONSTRAINT_DEFERRABLE:
			this.applyConstraintDeferrability(resolvedDiff, isSource);
			break;
		case CONSTRAINT_INITIAL_DEFERRED_STATE:
			this.applyConstraintDeferredState(resolvedDiff, isSource);
			break;
		case CONSTRAINT_TYPE:
			this.applyConstraintType(resolvedDiff, isSource);
			// A type change swaps the constraint object rather than converting it.
			break;
		case CONSTRAINT_COMMENT:
			this.applyConstraintComment(resolvedDiff, isSource);
			break;
		case CONSTRAINT_COLUMN:
			this.applyConstraintColumn(resolvedDiff, isSource);
			break;
		case FOREIGN_KEY_REFERENCED_TABLE_NAME:
			this.applyFKrefTableName(resolvedDiff, isSource);
			break;
		case FOREIGN_KEY_REFERENCED_TABLE_CONTAINER:
			this.applyFKrefSchema(resolvedDiff, isSource);
			break;
		case FOREIGN_KEY_MATCH_OPTION:
			this.applyFKmatch(resolvedDiff, isSource);
			break;
		case FOREIGN_KEY_DELETE_RULE:
			this.applyFKdelete(resolvedDiff, isSource);
			break;
		case FOREIGN_KEY_UPDATE_RULE:
			this.applyFKupdate(resolvedDiff, isSource);
			break;
		case FOREIGN_KEY_REF_COLUMNS:
			this.applyFKrefCols(resolvedDiff, isSource);
			break;
		case EXCLUDE_CONSTRAINT_EXCLUDE_ELEMENT:
			// The exclude element cases work on constraints that must implement the exclude
			// constraint interface, because their handlers cast to it.
			this.applyExcludeElement(resolvedDiff, isSource);
			break;
		case EXCLUDE_CONSTRAINT_PREDICATE:
			this.applyExcludePredicate(resolvedDiff, isSource);
			break;
		case EXCLUDE_CONSTRAINT_INDEX_METHOD:
			this.applyExcludeIndexMethdod(resolvedDiff, isSource);
			break;
		case EXCLUDE_CONSTRAINT_ELEMENT_ORDER:
			this.applyExcludeElementOrder(resolvedDiff, isSource);
			break;
		case EXCLUDE_CONSTRAINT_ELEMENT_NULLS_FIRST:
			this.applyExcludeNullsFirst(resolvedDiff, isSource);
			break;
		case EXCLUDE_CONSTRAINT_ELEMENT_OPERATOR:
			this.applyExcludeOperator(resolvedDiff, isSource);
			break;
		case EXCLUDE_CONSTRAINT_ELEMENT_OPERATOR_CLASS:
			this.applyExcludeOperatorClass(resolvedDiff, isSource);
			break;
		case EXCLUDE_CONSTRAINT_EXCLUDE_COLUMN_OR_EXPRESSION:
			this.applyExcludeColOrExpression(resolvedDiff, isSource);
			break;
		case CHECK_CONSTRAINT_EXPRESSION:
			this.applyCheckConstraintExpression(resolvedDiff, isSource);
			break;
		case CHECK_CONSTRAINT_INHERITANCE:
			this.applyCheckConstraintInheritance(resolvedDiff, isSource);
			break;
		case COLUMN_GENERATED_IDENTITY:
			// Adds or removes the identity clause. The six following cases edit one field of a
			// clause the column already carries.
			this.applyGeneratedIdentity(resolvedDiff, isSource);
			break;
		case COLUMN_GENERATED_IDENTITY_PRECEDENCE:
			this.applyGeneratedIdentityPrecedence(resolvedDiff, isSource);
			break;
		case COLUMN_GENERATED_IDENTITY_CYCLE:
			this.applyGeneratedIdentityCycle(resolvedDiff, isSource);
			break;
		case COLUMN_GENERATED_IDENTITY_INCREMENT:
			this.applyGeneratedIdentityIncrement(resolvedDiff, isSource);
			break;
		case COLUMN_GENERATED_IDENTITY_MAXIMUM:
			this.applyGeneratedIdentityMaximum(resolvedDiff, isSource);
			break;
		case COLUMN_GENERATED_IDENTITY_MINIMUM:
			this.applyGeneratedIdentityMinimum(resolvedDiff, isSource);
			break;
		case COLUMN_GENERATED_IDENTITY_START:
			this.applyGeneratedIdentityStart(resolvedDiff, isSource);
			break;
		case AUTOVACUUM_ANALYZE_SCALE_FACTOR:
		case AUTOVACUUM_ANALYZE_THRESHOLD:
		case AUTOVACUUM_ENABLED:
		case AUTOVACUUM_FREEZE_MAX_AGE:
		case AUTOVACUUM_FREEZE_MIN_AGE:
		case AUTOVACUUM_FREEZE_TABLE_AGE:
		case AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE:
		case AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE:
		case AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE:
		case AUTOVACUUM_VACUUM_COST_DELAY:
		case AUTOVACUUM_VACUUM_COST_LIMIT:
		case AUTOVACUUM_VACUUM_SCALE_FACTOR:
		case AUTOVACUUM_VACUUM_THRESHOLD:
		case FILLFACTOR:
		case LOG_AUTOVACUUM_MIN_DURATION:
		case PARALLEL_WORKERS:
		case TOAST_AUTOVACUUM_ENABLED:
		case TOAST_AUTOVACUUM_FREEZE_MAX_AGE:
		case TOAST_AUTOVACUUM_FREEZE_MIN_AGE:
		case TOAST_AUTOVACUUM_FREEZE_TABLE_AGE:
		case TOAST_AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE:
		case TOAST_AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE:
		case TOAST_AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE:
		case TOAST_AUTOVACUUM_VACUUM_COST_DELAY:
		case TOAST_AUTOVACUUM_VACUUM_COST_LIMIT:
		case TOAST_AUTOVACUUM_VACUUM_SCALE_FACTOR:
		case TOAST_AUTOVACUUM_VACUUM_THRESHOLD:
		case USER_CATALOG_TABLE:
			// Every scalar setter in this switch takes the value from the opposite side: the
			// target value when changing the source, the source value when changing the target.
			Object value = isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel();
			// The key is the lower-cased enum name with only the first "toast_" turned into
			// "toast.", e.g. TOAST_AUTOVACUUM_ENABLED becomes "toast.autovacuum_enabled" and
			// FILLFACTOR becomes "fillfactor"; renaming one of these enum constants changes the
			// stored parameter key.
			String key = resolvedDiff.getDifferenceType().name().toLowerCase(Locale.ROOT).replaceFirst("toast_", "toast.");
			// The table is found by the item's path rather than taken from changingTable, so the
			// path decides which table receives the parameter.
			IPostgreTable nearestTable = this.getTable(resolvedDiff, isSource);
			// A null value on the side being copied means the parameter is absent there, so it is
			// removed here instead of stored as text.
			if (value == null) {
				// Removing the key drops the parameter from the copy, so it disappears from the
				// changed model.
				nearestTable.removeStorageParameter(key);
			} else {
				// The value is stored as text. Example: a numeric 70 on the other side becomes the
				// string "70" under the derived key.
				nearestTable.addStorageParameter(key, value.toString());
			}
			break;
		// Any difference type without a case here fails the whole apply, so new difference types
		// must be added to this switch.
		default:
			throw new InvalidParameterException(String.format("Unknown difference type %1$s", resolvedDiff.getDifferenceType())); //$NON-NLS-1$
		}
	}

	/**
	 * The other side's comment is passed as is, so a null there leaves the column with a null
	 * comment.
	 */
	private void applyColumnComment(IModelDifferenceItem diff, boolean isSource) {
		this.getColumn(diff, isSource).setComment((String)(isSource ? diff.getTargetModel() : diff.getSourceModel()));
	}

	/**
	 * A null column on the changing side means the column exists only on the other side and is
	 * added; otherwise it is removed from the changing table.
	 */
	private void applyColumn(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = (IPostgreColumn)(isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());
		final IPostgreColumn otherColumn = (IPostgreColumn)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		// The table is found by path rather than taken from changingTable, so the column lands in
		// whichever table the item's structure points to.
		IPostgreTable changingTable = this.getTable(resolvedDiff, isSource);

		if (column == null) {
			// The other side's column object is added as is, not copied, unlike partition
			// definitions and key elements.
			changingTable.addColumn(otherColumn);
		} else {
			// The column here comes from the compared model, not from the copy, so the removal
			// depends on removeColumn matching it against the copy's own column.
			changingTable.removeColumn(column);
		}
	}

	/**
	 * Handles add, remove and replace in one pass: an existing definition is removed first, then
	 * the other side's definition, if any, is added as a copy.
	 */
	private void applyPartitionDefinition(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreTable definitionTable = (IPostgreTable)(isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());
		IPostgreTable otherDefinitionTable = (IPostgreTable)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		// The item's path leads to the partitioned table that owns the definition, and its
		// partitioning extension is then read.
		IPostgreTable changingTable = this.getTable(resolvedDiff, isSource);
		// The changing table is expected to carry a partitioning extension at this point.
		IPostgrePartitioningTableExtension partitioning = changingTable.getExtension(IPostgrePartitioningTableExtension.class);
		if (definitionTable != null) {
			// The removal runs first, so when both sides are non-null the old definition is gone
			// before its replacement is added.
			partitioning.removePartitionDefinition(definitionTable);
		}
		if (otherDefinitionTable != null) {
			// A copy is added so the other model is not shared; its container references are then
			// pointed at the changing table's schema.
			IPostgreTable otherDefinitionTableCopy = otherDefinitionTable.getCopy();
			// The copy still names the other table's schema until this call moves it and its
			// nested definitions to the changing table's container.
			modifyPartitionDefinitionContainerRefs(otherDefinitionTableCopy, changingTable.getContainer());
			partitioning.addPartitionDefinition(otherDefinitionTableCopy);
		}
	}

	/**
	 * The whole partitioning extension is replaced: removed first, then a copy of the other side's
	 * extension is added if it has one; if not, the table ends up unpartitioned.
	 */
	private void applyPartitioning(IModelDifferenceItem resolvedDiff, boolean isSource) {
		// The other side's extension is read from the item's structure objects rather than its
		// model. It is null when that side has no partitioning.
		IPostgrePartitioningTableExtension otherPartitioning = isSource ? (IPostgrePartitioningTableExtension)resolvedDiff.getTargetStructureObject(DatabaseObjectType.TABLE_PARTITIONING) : (IPostgrePartitioningTableExtension)resolvedDiff.getSourceStructureObject(DatabaseObjectType.TABLE_PARTITIONING);
		IPostgreTable changingTable = this.getTable(resolvedDiff, isSource);
		// The extension is removed before any add so the table never holds two partitioning
		// extensions.
		changingTable.removeExtension(IPostgrePartitioningTableExtension.class);
		if (otherPartitioning != null) {
			// A copy is taken so later edits to the copy's key elements do not reach the compared
			// model.
			IPostgrePartitioningTableExtension otherPartitioningCopy = otherPartitioning.getCopy();
			// Partition definitions in the copy still point at the other table's schema and are
			// moved to the changing table's container.
			otherPartitioningCopy.getPartitionDefinitions().forEach(d -> modifyPartitionDefinitionContainerRefs(d, changingTable.getContainer()));
			// The extension is attached only after its definitions point at the changing table's
			// container.
			changingTable.addExtension(otherPartitioningCopy);
		}
	}

	/**
	 * The key element is found by equality with the element from the changing side's structure; if
	 * none matches, nothing changes.
	 */
	private void applyKeyElementOpclass(IModelDifferenceItem resolvedDiff, boolean isSource) {
		// The element taken from the compared model serves only as a search key in the copy's
		// partitioning key.
		IPartitioningKeyElement originalElement = isSource ? (IPartitioningKeyElement)resolvedDiff.getSourceStructureObject(DatabaseObjectType.TABLE_PARTITIONING_KEY_ELEMENT) : (IPartitioningKeyElement)resolvedDiff.getTargetStructureObject(DatabaseObjectType.TABLE_PARTITIONING_KEY_ELEMENT);
		IPostgreTable changingTable = this.getTable(resolvedDiff, isSource);
		IPostgrePartitioningTableExtension partitioning = changingTable.getExtension(IPostgrePartitioningTableExtension.class);
		// This relies on the copy's element comparing equal to the original one. If the copy's
		// element was already changed in a way that breaks equality, no element is found and the
		// item is skipped.
		Optional<IPartitioningKeyElement> element = partitioning.getPartitioningKey().stream().filter(e -> e.equals(originalElement)).findFirst();
		if (element.isPresent()) {
			// Only the first equal element is changed, even if the key holds several equal
			// elements.
			element.get().setOperatorClass((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
		}
	}

	/**
	 * Finds the element the same way as the operator class handler, and likewise does nothing when
	 * no element matches.
	 */
	private void applyKeyElementCollation(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPartitioningKeyElement originalElement = isSource ? (IPartitioningKeyElement)resolvedDiff.getSourceStructureObject(DatabaseObjectType.TABLE_PARTITIONING_KEY_ELEMENT) : (IPartitioningKeyElement)resolvedDiff.getTargetStructureObject(DatabaseObjectType.TABLE_PARTITIONING_KEY_ELEMENT);
		IPostgreTable changingTable = this.getTable(resolvedDiff, isSource);
		IPostgrePartitioningTableExtension partitioning = changingTable.getExtension(IPostgrePartitioningTableExtension.class);
		// The lookup compares by equality against the element from the changing side's structure,
		// not by position.
		Optional<IPartitioningKeyElement> element = partitioning.getPartitioningKey().stream().filter(e -> e.equals(originalElement)).findFirst();
		if (element.isPresent()) {
			element.get().setCollation((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
		}
	}

	/**
	 * Finds the element the same way as the operator class handler, then sets its value from the
	 * other side.
	 */
	private void applyKeyElementValue(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPartitioningKeyElement originalElement = isSource ? (IPartitioningKeyElement)resolvedDiff.getSourceStructureObject(DatabaseObjectType.TABLE_PARTITIONING_KEY_ELEMENT) : (IPartitioningKeyElement)resolvedDiff.getTargetStructureObject(DatabaseObjectType.TABLE_PARTITIONING_KEY_ELEMENT);
		IPostgreTable changingTable = this.getTable(resolvedDiff, isSource);
		IPostgrePartitioningTableExtension partitioning = changingTable.getExtension(IPostgrePartitioningTableExtension.class);
		// When no element in the copy's key equals the original, the value change is silently
		// skipped.
		Optional<IPartitioningKeyElement> element = partitioning.getPartitioningKey().stream().filter(e -> e.equals(originalElement)).findFirst();
		if (element.isPresent()) {
			element.get().setValue((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
		}
	}

	/**
	 * A null element on the changing side means the key element only exists on the other side and
	 * a copy of it is added; otherwise the element is removed.
	 */
	private void applyKeyElement(IModelDifferenceItem resolvedDiff, boolean isSource) {
		// The element on the changing side is null when the key element exists only on the other
		// side.
		IPartitioningKeyElement element = (IPartitioningKeyElement)(isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());
		IPartitioningKeyElement otherElement = (IPartitioningKeyElement)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		IPostgreTable changingTable = this.getTable(resolvedDiff, isSource);
		IPostgrePartitioningTableExtension partitioning = changingTable.getExtension(IPostgrePartitioningTableExtension.class);
		if (element == null) {
			// A copy is added so later edits through this copy leave the other model's key
			// untouched.
			partitioning.addPartitioningKeyElement(otherElement.getCopy());
		} else {
			// The element comes from the compared model, so removePartitioningKeyElement has to
			// match it against the copy's element.
			partitioning.removePartitioningKeyElement(element);
		}
	}

	/**
	 * Assumes the changing table has a partition definition extension; without one this fails with
	 * a null dereference.
	 */
	private void applyDefinitionBoundary(IModelDifferenceItem resolvedDiff, boolean isSource) {
		// The table found by path is itself a partition, so the bound is set on that partition's
		// own definition extension.
		IPostgreTable changingTable = this.getTable(resolvedDiff, isSource);
		IPostgrePartitionDefinitionTableExtension changingDefinition = changingTable.getExtension(IPostgrePartitionDefinitionTableExtension.class);
		// The bound is stored as the other side's string.
		changingDefinition.setPartitionBoundSpecification((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Changes only the schema of the parent reference. The parent's name stays as it is.
	 */
	private void applyDefinitionParentContainer(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreTable changingTable = this.getTable(resolvedDiff, isSource);
		IPostgrePartitionDefinitionTableExtension changingDefinition = changingTable.getExtension(IPostgrePartitionDefinitionTableExtension.class);
		// The parent reference is edited in place through the definition extension.
		changingDefinition.getParentTable().setContainerName((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Changes only the parent's name. The schema of the parent reference is kept.
	 */
	private void applyDefinitionParentName(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreTable changingTable = this.getTable(resolvedDiff, isSource);
		IPostgrePartitionDefinitionTableExtension changingDefinition = changingTable.getExtension(IPostgrePartitionDefinitionTableExtension.class);
		// The parent reference is edited in place and keeps its current schema.
		changingDefinition.getParentTable().setName((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Moves a partition definition table and its parent reference to the given container,
	 * recursing into sub-partitions so nested definitions follow too.
	 */
	private void modifyPartitionDefinitionContainerRefs(IPostgreTable partitionDefTable, IContainer container) {
		// The table passed in must carry a partition definition extension, because its parent
		// reference is read here.
		IPostgrePartitionDefinitionTableExtension def = partitionDefTable.getExtension(IPostgrePartitionDefinitionTableExtension.class);
		// The definition table itself is moved before its parent reference, so both name the same
		// schema afterwards.
		partitionDefTable.setContainer(container);
		// Only the container's name is stored in the reference. Example: moving to a schema named
		// "sales" sets the parent reference's container name to "sales".
		def.getParentTable().setContainerName(container.getName());
		// A definition can itself be partitioned, and then it holds its own definitions.
		IPostgrePartitioningTableExtension partititoning = partitionDefTable.getExtension(IPostgrePartitioningTableExtension.class);
		if (partititoning != null) {
			// The recursion passes the same container down, so every level of sub-partitions ends
			// up in the changing table's schema.
			partititoning.getPartitionDefinitions().forEach(d -> modifyPartitionDefinitionContainerRefs(d, container));
		}
	}

	/**
	 * A change of the type's name or schema rebuilds the table: the type extension is replaced and
	 * all columns are swapped for copies of the other table's columns.
	 */
	private void changeTableType(IModelDifferenceItem resolvedDiff, boolean isSource) {
		// The other side's table is taken from the item's structure and must carry a type table
		// extension.
		IPostgreTable otherTable = (IPostgreTable)(isSource ? resolvedDiff.getTargetStructureObject(DatabaseObjectType.TABLE) : resolvedDiff.getSourceStructureObject(DatabaseObjectType.TABLE));
		IPostgreTypeTable otherTypeTable = otherTable.getExtension(IPostgreTypeTable.class);
		IPostgreTable changingTable = this.getTable(resolvedDiff, isSource);
		changingTable.removeExtension(IPostgreTypeTable.class);
		// A new extension is built from the other side's object table type instead of sharing that
		// side's extension object.
		changingTable.addExtension(new PostgreTypeTableExtension(otherTypeTable.getObjectTableType()));
		// Columns are removed before the other table's columns are added so no old column survives
		// alongside the new set.
		changingTable.getColumns().forEach(c -> changingTable.removeColumn(c));
		// Each column is copied and given the changing table's container before it is added, so it
		// does not stay attached to the other model.
		otherTable.getColumns().forEach(c -> {
			IPostgreColumn column = c.getCopy();
			column.setContainer(changingTable.getContainer());
			changingTable.addColumn(column);
		});
	}

	/**
	 * Adding or removing the type extension also replaces all columns with copies of the other
	 * table's columns, since a typed table's columns come from its type.
	 */
	private void applyTableType(IModelDifferenceItem resolvedDiff, boolean isSource) {
		// The other side's type extension is null when that side is not a typed table, and then
		// the extension is removed.
		IPostgreTypeTable otherTypeTable = (IPostgreTypeTable)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		// The full other table is needed because its columns replace the changing table's columns
		// whichever way the type changed.
		IPostgreTable otherTable = (IPostgreTable)(isSource ? resolvedDiff.getTargetStructureObject(DatabaseObjectType.TABLE) : resolvedDiff.getSourceStructureObject(DatabaseObjectType.TABLE));
		IPostgreTable changingTable = this.getTable(resolvedDiff, isSource);
		if (otherTypeTable != null) {
			// A new extension is built from the other side's object table type rather than reusing
			// that side's object.
			changingTable.addExtension(new PostgreTypeTableExtension(otherTypeTable.getObjectTableType()));
		} else {
			changingTable.removeExtension(IPostgreTypeTable.class);
		}
		// The columns are cleared whether the type was added or removed, so the copy ends with
		// exactly the other table's column set.
		changingTable.getColumns().forEach(c -> changingTable.removeColumn(c));
		// Copies are added so the two models do not share column objects, and each copy is
		// re-pointed to the changing table's container.
		otherTable.getColumns().forEach(c -> {
			IPostgreColumn column = c.getCopy();
			column.setContainer(changingTable.getContainer());
			changingTable.addColumn(column);
		});
	}

	/**
	 * The column must already carry an identity clause. An item that adds the clause has to come
	 * earlier in the list.
	 */
	private void applyGeneratedIdentityStart(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		// The other side's start value is cast to Long and set as is, null included.
		Long otherVal = (Long)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		GeneratedAsIdentityClause identityClause = column.getExtension(GeneratedAsIdentityClause.class);
		identityClause.setIdentityStart(otherVal);
	}

	/**
	 * Uses the same lookup as the start handler. The clause must already exist on the column.
	 */
	private void applyGeneratedIdentityMinimum(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		// The minimum is the other side's Long, passed as is.
		Long otherVal = (Long)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		GeneratedAsIdentityClause identityClause = column.getExtension(GeneratedAsIdentityClause.class);
		identityClause.setIdentityMinimum(otherVal);
	}

	/**
	 * Uses the same lookup as the start handler. The clause must already exist on the column.
	 */
	private void applyGeneratedIdentityMaximum(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		// The maximum is the other side's Long, passed as is.
		Long otherVal = (Long)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		GeneratedAsIdentityClause identityClause = column.getExtension(GeneratedAsIdentityClause.class);
		identityClause.setIdentityMaximum(otherVal);
	}

	/**
	 * Uses the same lookup as the start handler. The clause must already exist on the column.
	 */
	private void applyGeneratedIdentityIncrement(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		// The increment is the other side's Long, passed as is.
		Long otherVal = (Long)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		GeneratedAsIdentityClause identityClause = column.getExtension(GeneratedAsIdentityClause.class);
		identityClause.setIdentityIncrement(otherVal);
	}

	/**
	 * Sets whether the identity sequence cycles, using the other side's Boolean.
	 */
	private void applyGeneratedIdentityCycle(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		Boolean otherVal = (Boolean)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		GeneratedAsIdentityClause identityClause = column.getExtension(GeneratedAsIdentityClause.class);
		identityClause.setIdentityCycle(otherVal);
	}

	/**
	 * Precedence arrives wrapped in an EnumWrapper rather than as the bare enum.
	 */
	private void applyGeneratedIdentityPrecedence(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		// This is a raw cast, so the element type of the wrapper is not checked at runtime.
		EnumWrapper<GeneratedAsIdentityClause.IdentityPrecedence> otherVal = (EnumWrapper)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		GeneratedAsIdentityClause identityClause = column.getExtension(GeneratedAsIdentityClause.class);
		identityClause.setPrecedence(otherVal);
	}

	/**
	 * A null identity clause on the other side removes the clause; otherwise a copy is attached so
	 * the other model's clause is not shared.
	 */
	private void applyGeneratedIdentity(IModelDifferenceItem resolvedDiff, boolean isSource) {
		// The column is found by path, so it can be a column that an earlier item added.
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		GeneratedAsIdentityClause otherVal = (GeneratedAsIdentityClause)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		if (otherVal == null) {
			column.removeExtension(GeneratedAsIdentityClause.class);
		} else {
			// Adding a copy means later identity field items edit this copy rather than the other
			// model's clause.
			column.addExtension(otherVal.getCopy());
		}
	}

	/**
	 * The whole collation reference is replaced. A null on the other side clears it.
	 */
	private void applyDataTypeCollation(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = getColumn(resolvedDiff, isSource);
		// This sets the other side's reference object itself, not a copy of it.
		column.setCollation((DbObjectReference)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Replaces the inheritance list with copies of the other side's parents, keeping each parent's
	 * order; a null on the other side removes inheritance.
	 */
	private void applyInheritsFrom(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreInheritedTable otherInherits = (IPostgreInheritedTable)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		// The other side's owning table is needed to tell which parents live in that table's own
		// schema.
		IPostgreTable otherITable = (IPostgreTable)(isSource ? resolvedDiff.getModelDifference().getTargetModel() : resolvedDiff.getModelDifference().getSourceModel());
		// A non-null inheritance on the other side replaces the current extension. The copy's
		// existing parents are not merged in.
		if (otherInherits != null) {
			// The other side's parents are read in their sorted order, and each one is rebuilt
			// below.
			SortedSet<InheritReference> inheritsFrom = otherInherits.getInheritsFrom();
			// The new set uses an ArrangeableComparator, so parents stay ordered by their order
			// value. Example: the other table is in schema "a" and the changing table is in "b".
			// Then parent a.base becomes b.base, while c.other stays c.other.
			this.changingTable.addExtension(new PostgreInheritedTableExtension(inheritsFrom.stream().map(i -> {
				// The reference is copied first, so its name and schema are read without touching
				// the other model.
				ArrangeableDbObjectReferenceDecorator copy = i.getCopy();
				// parents in the other table's own schema are moved to the changing table's schema
				String schema1 = copy.getContainerName().equals(otherITable.getContainer().getName()) ? this.changingTable.getContainer().getName() : copy.getContainerName();
				// Each parent keeps its order value from the other side, so the sorted set keeps
				// the same parent order.
				return new InheritReference(new DbObjectReference(copy.getName(), schema1), i.getOrder());
			}).collect(Collectors.toCollection(() -> new TreeSet<>(new ArrangeableComparator())))));
		} else {
			// With no inheritance on the other side, the copy loses its inheritance extension
			// completely.
			this.changingTable.removeExtension(IPostgreInheritedTable.class);
		}
	}

	/**
	 * Adds or removes one parent reference; assumes the changing table already has an inheritance
	 * extension.
	 */
	private void applyInheritsFromTable(IModelDifferenceItem resolvedDiff, boolean isSource) {
		// The inheritance extension is read from changingTable directly, not looked up by path.
		IPostgreInheritedTable inheritedTable = this.changingTable.getExtension(IPostgreInheritedTable.class);
		SortedSet<InheritReference> modifiedInherits = inheritedTable.getInheritsFrom();
		// The other side's whole table, taken from the parent difference, supplies the schema used
		// for mapping below.
		IPostgreTable otherTable = (IPostgreTable)(isSource ? resolvedDiff.getModelDifference().getTargetModel() : resolvedDiff.getModelDifference().getSourceModel());
		// This is null when the parent reference exists only on the other side.
		InheritReference inherits = (InheritReference)(isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());
		InheritReference otherInheritsClause = (InheritReference)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		if (inherits == null) {
			// A parent in the other table's own schema is mapped to the changing table's schema;
			// parents in other schemas keep their schema.
			String schema = otherInheritsClause.getContainerName().equals(otherTable.getContainer().getName()) ? this.changingTable.getContainer().getName() : otherInheritsClause.getContainerName();
			// The new reference keeps the other side's order value, so it sorts into the same
			// position as it held there.
			modifiedInherits.add(new InheritReference(new DbObjectReference(otherInheritsClause.getName(), schema), otherInheritsClause.getOrder()));
		} else {
			// The reference comes from the compared model, so the removal depends on the set
			// matching it to the copy's reference.
			modifiedInherits.remove(inherits);
		}
		// The modified set is written back so the extension sees the change.
		inheritedTable.setInheritsFrom(modifiedInherits);
	}

	private void applyInheritsFromTableName(IModelDifferenceItem resolvedDiff, boolean isSource) {
		// The reference is found by path under the INHERIT_TABLE_REFERENCE type and renamed in
		// place.
		InheritReference inheritsReference = this.getInherits(resolvedDiff, isSource);
		inheritsReference.setName((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	private void applyInheritsFromTableSchema(IModelDifferenceItem resolvedDiff, boolean isSource) {
		// Only the schema of the reference found by path changes. Its name stays.
		InheritReference inheritsReference = this.getInherits(resolvedDiff, isSource);
		inheritsReference.setContainerName((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * The constraint found by path must be a check constraint, or the cast below throws
	 * ClassCastException.
	 */
	private void applyCheckConstraintInheritance(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreConstraint constraint = this.getConstraint(resolvedDiff, isSource);
		((IPostgreCheckConstraint)constraint).setIsNoInherit((Boolean)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	private void applyTableComment(IModelDifferenceItem resolvedDiff, boolean isSource) {
		// The comment goes straight onto changingTable rather than onto a table found by path.
		this.changingTable.setComment((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * The constraint must be a check constraint, and its expression is replaced by the other
	 * side's text.
	 */
	private void applyCheckConstraintExpression(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreConstraint constraint = this.getConstraint(resolvedDiff, isSource);
		((IPostgreCheckConstraint)constraint).setExpression((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * The element is found by path under the EXCLUDE_CONSTRAINT_ELEMENT type, and its sort
	 * direction is set from the other side's Boolean.
	 */
	private void applyExcludeElementOrder(IModelDifferenceItem resolvedDiff, boolean isSource) {
		ExcludedElementWithOperator element = this.getExcludeElement(resolvedDiff, isSource);
		element.setIsExcludedElementAscending((Boolean)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}
	
	/**
	 * This sets the nulls-first flag on the element found by path.
	 */
	private void applyExcludeNullsFirst(IModelDifferenceItem resolvedDiff, boolean isSource) {
		ExcludedElementWithOperator element = this.getExcludeElement(resolvedDiff, isSource);
		element.setNullsFirst((Boolean)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}
	
	/**
	 * The element's operator class becomes the other side's string.
	 */
	private void applyExcludeOperatorClass(IModelDifferenceItem resolvedDiff, boolean isSource) {
		ExcludedElementWithOperator element = this.getExcludeElement(resolvedDiff, isSource);
		element.setOperatorClass((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * The element's operator becomes the other side's string.
	 */
	private void applyExcludeOperator(IModelDifferenceItem resolvedDiff, boolean isSource) {
		ExcludedElementWithOperator element = this.getExcludeElement(resolvedDiff, isSource);
		element.setOperator((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * This replaces the column or expression text of the element found by path.
	 */
	private void applyExcludeColOrExpression(IModelDifferenceItem resolvedDiff, boolean isSource) {
		ExcludedElementWithOperator element = this.getExcludeElement(resolvedDiff, isSource);
		element.setColumnOrExpression((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * The constraint found by path must be an exclude constraint, because both branches cast to
	 * it.
	 */
	private void applyExcludeElement(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreConstraint constraint = this.getConstraint(resolvedDiff, isSource);
		// The element from the changing side is only used for removal, and it comes from the
		// compared model.
		ExcludedElementWithOperator element = (ExcludedElementWithOperator)(isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());
		// When non-null, this element object is added as is, without copying.
		ExcludedElementWithOperator otherElement = (ExcludedElementWithOperator)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());

		// A non-null element on the other side is added; otherwise the element on the changing
		// side is removed.
		if (otherElement != null) {
			((IPostgreExcludeConstraint)constraint).addExcludeElement(otherElement);
		} else {
			((IPostgreExcludeConstraint)constraint).removeExcludeElement(element);
		}
	}

	/**
	 * The WHERE predicate of the exclude constraint is set from the other side, including null.
	 */
	private void applyExcludePredicate(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreConstraint constraint = this.getConstraint(resolvedDiff, isSource);
		((IPostgreExcludeConstraint)constraint).setWherePredicate((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * The index method of the exclude constraint is set from the other side's string.
	 */
	private void applyExcludeIndexMethdod(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreConstraint constraint = this.getConstraint(resolvedDiff, isSource);
		((IPostgreExcludeConstraint)constraint).setMethod((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * The constraint found by path must be a foreign key, because every branch casts to it.
	 */
	private void applyFKrefCols(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreConstraint constraint = this.getConstraint(resolvedDiff, isSource);
		// These are single list entries of the referenced columns, not whole lists.
		ComparableStringListItem refCol = (ComparableStringListItem)(isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());
		ComparableStringListItem otherRefCol = (ComparableStringListItem)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());

		// A null on the changing side adds the other column, a null on the other side removes it,
		// and two non-null values replace one with the other in place.
		if (refCol == null) {
			((IPostgreForeignKeyConstraint)constraint).addReferencedColumn(otherRefCol);
		} else if (otherRefCol == null) {
			((IPostgreForeignKeyConstraint)constraint).removeReferencedColumn(refCol);
		} else {
			((IPostgreForeignKeyConstraint)constraint).replaceReferencedColumn(refCol, otherRefCol);
		}
	}

	/**
	 * The update action arrives as an EnumWrapper, and this is a raw cast with no element type
	 * check.
	 */
	private void applyFKupdate(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreConstraint constraint = this.getConstraint(resolvedDiff, isSource);
		((IPostgreForeignKeyConstraint)constraint).setOnUpdateAction((EnumWrapper)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * The delete action arrives as an EnumWrapper, and this is a raw cast with no element type
	 * check.
	 */
	private void applyFKdelete(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreConstraint constraint = this.getConstraint(resolvedDiff, isSource);
		((IPostgreForeignKeyConstraint)constraint).setOnDeleteAction((EnumWrapper)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * The match type arrives as an EnumWrapper, and this is a raw cast with no element type check.
	 */
	private void applyFKmatch(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreConstraint constraint = this.getConstraint(resolvedDiff, isSource);
		((IPostgreForeignKeyConstraint)constraint).setMatchType((EnumWrapper)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * The constraint found by path must be a foreign key for the cast in the next step.
	 */
	private void applyFKrefSchema(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreConstraint constraint = this.getConstraint(resolvedDiff, isSource);
		// The referenced table reference is rebuilt with the new schema and the existing name, as
		// the reference is not edited in place.
		DbObjectReference referencedTable = ((IPostgreForeignKeyConstraint)constraint).getReferencedTable();
		// Example: a reference to public.orders with "sales" on the other side becomes
		// sales.orders.
		String otherRefSchema = (String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		((IPostgreForeignKeyConstraint)constraint).setReferencedTable(new DbObjectReference(referencedTable.getName(), otherRefSchema));
	}

	/**
	 * Keeps the referenced schema and replaces only the name. Example: public.orders with
	 * "orders2" on the other side becomes public.orders2.
	 */
	private void applyFKrefTableName(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreConstraint constraint = this.getConstraint(resolvedDiff, isSource);
		// The current reference supplies the schema that the rebuilt reference keeps.
		DbObjectReference referencedTable = ((IPostgreForeignKeyConstraint)constraint).getReferencedTable();
		((IPostgreForeignKeyConstraint)constraint).setReferencedTable(new DbObjectReference((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()), referencedTable.getContainerName()));
	}

	/**
	 * The constraint found by path must implement the constraint-with-columns interface, because
	 * every branch casts to it.
	 */
	private void applyConstraintColumn(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreConstraint constraint = this.getConstraint(resolvedDiff, isSource);
		// A single column entry of the constraint, null when it exists only on the other side.
		ComparableStringListItem constraintCol = (ComparableStringListItem)(isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());
		ComparableStringListItem otherConstraintCol = (ComparableStringListItem)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());

		// Same add, remove or replace rule as the referenced columns: null on one side decides the
		// direction.
		if (constraintCol == null) {
			((IPostgreConstraintWithColumns)constraint).addColumn(otherConstraintCol);
		} else if (otherConstraintCol == null) {
			((IPostgreConstraintWithColumns)constraint).removeColumn(constraintCol);
		} else {
			((IPostgreConstraintWithColumns)constraint).replaceColumn(constraintCol, otherConstraintCol);
		}
	}

	/**
	 * The constraint found by path gets the other side's comment, which may be null.
	 */
	private void applyConstraintComment(IModelDifferenceItem resolvedDiff, boolean isSource) {
		this.getConstraint(resolvedDiff, isSource).setComment((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * A type change swaps the whole constraint object: the changing side's constraint is removed
	 * and the other side's is added.
	 */
	private void applyConstraintType(IModelDifferenceItem resolvedDiff, boolean isSource) {
		// The changing side's constraint comes from the compared model and serves as the removal
		// key.
		IPostgreConstraint constraint = (IPostgreConstraint)(isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());
		IPostgreConstraint otherConstraint = (IPostgreConstraint)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		// The table is found by path, so the swap happens in the table that owns the constraint.
		IPostgreTable changingTable = this.getTable(resolvedDiff, isSource);

		// Removing before adding avoids the table briefly holding two constraints for the same
		// item.
		changingTable.removeConstraint(constraint);
		// The other side's constraint object is added as is, without copying.
		changingTable.addConstraint(otherConstraint);
	}

	/**
	 * The initial deferred state is taken from the other side as an Initially value.
	 */
	private void applyConstraintDeferredState(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreConstraint constraint = this.getConstraint(resolvedDiff, isSource);
		constraint.setInitialState((Initially)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Deferrability is taken from the other side as a Deferrable value.
	 */
	private void applyConstraintDeferrability(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreConstraint constraint = this.getConstraint(resolvedDiff, isSource);
		constraint.setDeferrable((Deferrable)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * The constraint is cast to the PostgreConstraint implementation class to reach setName.
	 */
	private void applyConstraintName(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreConstraint constraint = this.getConstraint(resolvedDiff, isSource);
		((PostgreConstraint)constraint).setName((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * A null constraint on the changing side means it only exists on the other side and is added;
	 * otherwise it is removed.
	 */
	private void applyConstraint(IModelDifferenceItem resolvedDiff, boolean isSource) {
		// This is null when the constraint exists only on the other side.
		IPostgreConstraint constraint = (IPostgreConstraint)(isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());
		IPostgreConstraint otherConstraint = (IPostgreConstraint)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		// The table is found by path, so the constraint is added to or removed from the table that
		// the item points to.
		IPostgreTable changingTable = this.getTable(resolvedDiff, isSource);

		if (constraint == null) {
			// The other side's constraint object is added as is, without copying.
			changingTable.addConstraint(otherConstraint);
		} else {
			// This constraint comes from the compared model, so removeConstraint has to match it
			// against the copy's own constraint.
			changingTable.removeConstraint(constraint);
		}
	}

	/**
	 * The column's data type must offer a time zone view through getAdapter for this setter to
	 * apply.
	 */
	private void applyDataTypeTimeZone(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		// getAdapter returns a typed view of the current data type, so a data type item applied
		// earlier decides what is adapted here.
		IDateTimeDataTypeWithTimezone timezoneType = column.getDataType().getAdapter(IDateTimeDataTypeWithTimezone.class);
		timezoneType.setHasTimeZone((Boolean)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * The data type must offer the arbitrary-precision numeric view, which holds both scale and
	 * precision.
	 */
	private void applyDataTypeScale(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		IArbitraryPrecisionNumericDataType numScaleType = column.getDataType().getAdapter(IArbitraryPrecisionNumericDataType.class);
		// The scale is the other side's Long. Example: numeric(10,2) changed toward numeric(10,4)
		// gets scale 4.
		numScaleType.setScale((Long)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Uses the same numeric view as the scale handler. Only the precision changes here.
	 */
	private void applyDataTypeNumericPrecision(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		IArbitraryPrecisionNumericDataType numPrecType = column.getDataType().getAdapter(IArbitraryPrecisionNumericDataType.class);
		// Example: numeric(10,2) changed toward numeric(12,2) gets precision 12 and keeps scale 2.
		numPrecType.setPrecision((Long)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Uses the date/time precision view, which is separate from the numeric precision view above.
	 */
	private void applyDataTypeDateTimePrecision(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		IDateTimeDataTypeWithPrecision datePrecType = column.getDataType().getAdapter(IDateTimeDataTypeWithPrecision.class);
		// Example: a timestamp with precision 3 changed toward precision 6 gets 6.
		datePrecType.setPrecision((Long)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * The data type must offer the character length view.
	 */
	private void applyDataTypeLength(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		ICharacterDataTypeWithLength lengthType = column.getDataType().getAdapter(ICharacterDataTypeWithLength.class);
		// Example: varchar(50) changed toward varchar(100) gets length 100.
		lengthType.setLength((Long)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * This replaces the whole data type with the other side's object. It is not copied.
	 */
	private void applyDataType(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		column.setDataType((IPostgreDataType)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	private void applyDataTypeCollationName(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		// Only the collation name changes; the schema is taken from the current collation, which
		// must be set.
		column.setCollation(new DbObjectReference((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()), column.getCollation().getContainerName()));
	}

	private void applyDataTypeCollationSchema(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		// Only the collation schema changes; the name is taken from the current collation, which
		// must be set.
		column.setCollation(new DbObjectReference(column.getCollation().getName(), (String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel())));
	}

	/**
	 * The default expression is set as the other side's text, and a null clears it.
	 */
	private void applyColumnDefaultValue(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		column.setDefaultValue((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Nullability is taken from the other side's Boolean.
	 */
	private void applyColumnNullability(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		column.setIsNullable((Boolean)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * A renamed column is still found by later items of the same list, because lookups go through
	 * the context path and not through the name.
	 */
	private void applyColumnName(IModelDifferenceItem resolvedDiff, boolean isSource) {
		IPostgreColumn column = this.getColumn(resolvedDiff, isSource);
		column.setName((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * The lookups below resolve structure paths through the context built on the copied table,
	 * using the changing side's structure path.
	 */
	private InheritReference getInherits(IModelDifferenceItem resolvedDiff, boolean isSource) {
		// This casts the result, so the path must resolve to an InheritReference.
		return (InheritReference)context.getStructureObject(DatabaseObjectType.INHERIT_TABLE_REFERENCE, isSource ? resolvedDiff.getSourceStructure() : resolvedDiff.getTargetStructure());
	}

	/**
	 * Resolves the column within whichever table the item's path leads to, which can be a nested
	 * one.
	 */
	private IPostgreColumn getColumn(IModelDifferenceItem diff, boolean isSource) {
		return (IPostgreColumn)context.getStructureObject(DatabaseObjectType.COLUMN, isSource ? diff.getSourceStructure() : diff.getTargetStructure());
	}

	/**
	 * Every constraint handler starts here, so a constraint added earlier in the list is found
	 * too.
	 */
	private IPostgreConstraint getConstraint(IModelDifferenceItem diff, boolean isSource) {
		return (IPostgreConstraint)context.getStructureObject(DatabaseObjectType.CONSTRAINT, isSource ? diff.getSourceStructure() : diff.getTargetStructure());
	}

	/**
	 * This is protected, so the lookup is visible to subclasses and to code in the same package.
	 * The TABLE type can resolve to a nested partition table and not only to changingTable.
	 */
	protected IPostgreTable getTable(IModelDifferenceItem diff, boolean isSource) {
		return (IPostgreTable)context.getStructureObject(DatabaseObjectType.TABLE, isSource ? diff.getSourceStructure() : diff.getTargetStructure());
	}

	/**
	 * Resolves a single exclude element within its constraint. The element setters above depend on
	 * this lookup.
	 */
	private ExcludedElementWithOperator getExcludeElement(IModelDifferenceItem diff, boolean isSource) {
		return (ExcludedElementWithOperator)context.getStructureObject(DatabaseObjectType.EXCLUDE_CONSTRAINT_ELEMENT, isSource ? diff.getSourceStructure() : diff.getTargetStructure());
	}
}
