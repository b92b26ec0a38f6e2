package com.raldaro.toad.generator.change.postgres;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.ArrangeableDbObjectReferenceDecorator;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ForeignTableColumnOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IArbitraryPrecisionNumericDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ICharacterDataTypeWithLength;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithPrecision;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithTimezone;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreCheckConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.ForeignTableOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreInheritedTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreForeignTableColumnExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.InheritReference;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreInheritedTableExtension;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class PostgreChangeForeignTableModelApplicator {
	private final IPostgreForeignTable changingTable;
	private final PostgreForeignTableDifferenceContext context;
	
	private PostgreChangeForeignTableModelApplicator(final IPostgreForeignTable changingTable,
			                                         final PostgreForeignTableDifferenceContext context) {
		this.changingTable = changingTable;
		this.context = context;
	}
	
	/**
	 * Gets difference items which were previously resolved for application to the changing object.
	 * @param modelDiff Difference between two objects
	 * @param isSource Whether source or target object should be changed
	 * @return List of difference items
	 */
	protected List<IModelDifferenceItem> getResolvedDifferences(IModelDifference modelDiff, 
			                                                    boolean isSource) {
		// Only resolved items whose direction points at the changing side are kept. RIGHT_TO_LEFT
		// changes the source (left) and LEFT_TO_RIGHT changes the target (right). Unresolved items
		// are dropped, and an empty result leaves the copy unchanged.
		List<IModelDifferenceItem> preFilteredDiffs = modelDiff.getModelDifferenceItems()
                .stream()
                .filter(item -> item.isResolved() && (isSource ?
                                item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT :
                                item.getResolutionDirection() == IModelDifferenceItem.ResolutionDirection.LEFT_TO_RIGHT))
                .collect(Collectors.toList());
		return preFilteredDiffs;
	}
	
	/**
	 * Creates changed model of foreign table based on incoming changes
	 * @param modelDiff Differences between models
	 * @param isSource Is source model changing
	 * @return Updated model
	 */
	public static IPostgreForeignTable createChangedModel(final IModelDifference modelDiff, boolean isSource) {
		// The changing side is taken through getCopy, so the edits below are applied to the
		// returned object and not to the models held by the difference.
		final IPostgreForeignTable changingTable = isSource ? ((IPostgreForeignTable)modelDiff.getSourceModel()).getCopy(): 
			                                                  ((IPostgreForeignTable)modelDiff.getTargetModel()).getCopy();
		// The context is built over the object being changed. Structure lookups from difference
		// paths therefore return the parts of this table, and setters act on it directly.
		final PostgreForeignTableDifferenceContext context = new PostgreForeignTableDifferenceContext(changingTable);
		final PostgreChangeForeignTableModelApplicator applicator = new PostgreChangeForeignTableModelApplicator(changingTable, 
				                                                                                                 context);
		List<IModelDifferenceItem> resolvedDiffs = applicator.getResolvedDifferences(modelDiff, isSource);
		// Items are applied one by one in list order. An item that looks up a column or constraint
		// by structure path relies on that object being present in the changing table when its
		// turn comes.
		for(final IModelDifferenceItem diffItem : resolvedDiffs) {
			applicator.getChangedTable(diffItem, isSource);
		}
		return applicator.getChangingTable();
	}
	
	/**
	 * Applies the given differences to a copy of the specified table
	 * @param resolvedDiff Differences to apply
	 * @param table Table to copy and change
	 * @param isSource Whether source or target object has to be changed
	 * @return Changed copy of the table
	 */
	public static IPostgreForeignTable getChangedTable(final List<IModelDifferenceItem> resolvedDiff, 
			                                           final IPostgreForeignTable table, 
			                                           boolean isSource) {
		// This is the same flow as createChangedModel, but the caller supplies both the table and
		// the already filtered items, and no direction filtering happens here.
		final IPostgreForeignTable changingTable = table.getCopy();
		final PostgreForeignTableDifferenceContext context = new PostgreForeignTableDifferenceContext(changingTable);
		final PostgreChangeForeignTableModelApplicator applicator = new PostgreChangeForeignTableModelApplicator(changingTable, 
                                                                                						         context);
		for(final IModelDifferenceItem d : resolvedDiff) {
			applicator.getChangedTable(d, isSource);
		}
		return applicator.getChangingTable();
	}
	
	/**
	 * Applies updates to a target or source model
	 * @param resolvedDiff Applying difference
	 * @param isSource Target/source model changing
	 */
	protected void getChangedTable(final IModelDifferenceItem resolvedDiff, 
			                       boolean isSource) {
		switch(resolvedDiff.getDifferenceType()) {
			case CHECK_CONSTRAINT_EXPRESSION:
				applyCheckConstraintExpression(resolvedDiff, isSource);
				break;
			case CHECK_CONSTRAINT_INHERITANCE:
				applyCheckConstraintInheritance(resolvedDiff, isSource);
				break;
			case COLUMN:
				applyColumn(resolvedDiff, isSource);
				break;
			case COLUMN_DATA_TYPE:
				applyDataType(resolvedDiff, isSource);
				break;
			case COLUMN_DATA_TYPE_COLLATION:
				applyDataTypeCollation(resolvedDiff, isSource);
				break;
			case COLUMN_DATA_TYPE_COLLATION_NAME:
				applyDataTypeCollationName(resolvedDiff, isSource);
				break;
			case COLUMN_DATA_TYPE_COLLATION_SCHEMA:
				applyDataTypeCollationSchema(resolvedDiff, isSource);
				break;
			case COLUMN_DATA_TYPE_DATETIME_PRECISION:
				applyDataTypeDateTimePrecision(resolvedDiff, isSource);
				break;
			case COLUMN_DATA_TYPE_LENGTH:
				applyDataTypeLength(resolvedDiff, isSource);
				break;
			case COLUMN_DATA_TYPE_NUMERIC_PRECISION:
				applyDataTypeNumericPrecision(resolvedDiff, isSource);
				break;
			case COLUMN_DATA_TYPE_SCALE:
				applyDataTypeScale(resolvedDiff, isSource);
				break;
			case COLUMN_DATA_TYPE_TIMEZONE:
				applyDataTypeTimeZone(resolvedDiff, isSource);
				break;
			case COLUMN_DEFAULT_VALUE:
				applyColumnDefaultValue(resolvedDiff, isSource);
				break;
			case COLUMN_NAME:
				applyColumnName(resolvedDiff, isSource);
				break;
			case COLUMN_NULLABLE:
				applyColumnNullability(resolvedDiff, isSource);
				break;
			case CONSTRAINT:
				applyConstraint(resolvedDiff, isSource);
				break;
			case CONSTRAINT_DEFERRABLE:
				applyConstraintDeferrability(resolvedDiff, isSource);
				break;
			case CONSTRAINT_INITIAL_DEFERRED_STATE:
				applyConstraintDeferredState(resolvedDiff, isSource);
				break;
			case CONSTRAINT_NAME:
				applyConstraintName(resolvedDiff, isSource);
				break;
			case FOREIGN_TABLE_COLUMN_OPTION:
				applyForeignTableColumnOption(resolvedDiff, isSource);
				break;
			case FOREIGN_TABLE_COMMENT:
				applyTableComment(resolvedDiff, isSource);
				break;
			case FOREIGN_TABLE_NAME:
				// Name and server are plain strings taken from the other side and need no
				// structure lookup.
				changingTable.setName((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case FOREIGN_TABLE_OPTION:
				applyForeignTableOption(resolvedDiff, isSource);
				break;
			case FOREIGN_TABLE_SERVER:
				changingTable.setServer((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case TABLE_COLUMN_COMMENT:
				applyColumnComment(resolvedDiff, isSource);
				break;
			case TABLE_INHERITS_FROM:
				// The replacement inheritance list is rebuilt from the other side's extension. A
				// null other side means the table no longer inherits, so the whole extension is
				// dropped.
				final IPostgreInheritedTable otherInherits = (IPostgreInheritedTable)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
				final IPostgreForeignTable otherITable = (IPostgreForeignTable)(isSource ? resolvedDiff.getModelDifference().getTargetModel() : resolvedDiff.getModelDifference().getSourceModel());
				if(otherInherits != null) {
					final SortedSet<InheritReference> inheritsFrom = otherInherits.getInheritsFrom();
					// The new extension is built from fresh InheritReference objects, so later
					// name or schema edits on this table never touch the other side's references.
					changingTable.addExtension(new PostgreInheritedTableExtension(inheritsFrom.stream()
							.map(i -> {
								ArrangeableDbObjectReferenceDecorator copy = i.getCopy();
								// A parent in the same schema as the other table is moved into the
								// changing table's schema, and any other schema is kept. Example:
								// other table in "a", changing table in "b", parent a.p becomes
								// b.p, while parent c.q stays c.q.
								final String schema = copy.getContainerName().equals(otherITable.getContainer().getName())
										? changingTable.getContainer().getName() : copy.getContainerName();
								return new InheritReference(new DbObjectReference(copy.getName(), schema),
										                                          i.getOrder());
							})
							.collect(Collectors.toCollection(() -> new TreeSet<InheritReference>(new ArrangeableComparator())))));
				}else {
					changingTable.removeExtension(IPostgreInheritedTable.class);
				}
				break;
			case TABLE_INHERITS_FROM_TABLE:
				// This case assumes the changing table already has the inheritance extension.
				// Adding a single parent does not create one.
				IPostgreInheritedTable inheritedTable = changingTable.getExtension(IPostgreInheritedTable.class);
				SortedSet<InheritReference> modifiedInherits = inheritedTable.getInheritsFrom();
				final IPostgreForeignTable otherTable = (IPostgreForeignTable)(isSource ? resolvedDiff.getModelDifference().getTargetModel() : resolvedDiff.getModelDifference().getSourceModel());
				final InheritReference inherits = isSource ? (InheritReference) resolvedDiff.getSourceModel()
						                                   : (InheritReference) resolvedDiff.getTargetModel();
				final InheritReference otherInheritsClause = isSource ? (InheritReference) resolvedDiff.getTargetModel()
						                                              : (InheritReference) resolvedDiff.getSourceModel();
				// A missing own-side reference means the parent exists only on the other side and
				// must be added. Otherwise the own reference is removed. Both sides being set is
				// not treated as an update.
				if(inherits == null) {
					// This uses the same schema remapping as the whole-list case, so a parent in
					// the other table's schema lands in this table's schema.
					final String schema = otherInheritsClause.getContainerName().equals(otherTable.getContainer().getName()) ?
							changingTable.getContainer().getName() : otherInheritsClause.getContainerName();
					modifiedInherits.add(new InheritReference(new DbObjectReference(otherInheritsClause.getName(),
							                                                        schema), otherInheritsClause.getOrder()));
				}else {
					modifiedInherits.remove(inherits);
				}
				// The set is written back after editing so the extension sees the change even if
				// getInheritsFrom returned a separate set.
				inheritedTable.setInheritsFrom(modifiedInherits);				
				break;
			case TABLE_INHERITS_FROM_TABLE_NAME:
				// The name alone is replaced, and the reference's schema and order stay as they
				// were.
				final InheritReference inherit = getInherits(resolvedDiff, isSource);
				inherit.setName((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
				break;
			case TABLE_INHERITS_FROM_TABLE_SCHEMA:
				applyInheritsFromTableSchema(resolvedDiff, isSource);
				break;
			default:
				// Any difference type without a case here is rejected with an exception and is
				// never silently skipped, so a new difference type needs its own case.
				throw new InvalidParameterException(String.format("Unknown data type %1$s", resolvedDiff.getDifferenceType()));
		}
	}

	/**
	 * Adds or removes specified column
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyColumn(IModelDifferenceItem resolvedDiff,
			                 boolean isSource) {
		// A null own-side column means the column exists only on the other side and is added as
		// that object. A non-null one means it exists only here and is removed.
		final IPostgreColumn column = (IPostgreColumn)(isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());
		final IPostgreColumn otherColumn = (IPostgreColumn)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		if(column == null) {
			changingTable.addColumn(otherColumn);
		}else {
			changingTable.removeColumn(column);
		}
	}

	/**
	 * Updates table's comment
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyTableComment(IModelDifferenceItem resolvedDiff, 
			                       boolean isSource) {
		changingTable.setComment((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Updates table's column comment
	 * @param diff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyColumnComment(IModelDifferenceItem diff, 
			                        boolean isSource) {
		getColumn(diff , isSource).setComment((String)(isSource ? diff.getTargetModel() : diff.getSourceModel()));
	}

	/**
	 * Updates table's option
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyForeignTableOption(IModelDifferenceItem resolvedDiff, 
			                             boolean isSource) {
		final ForeignTableOption option = getOption(resolvedDiff, isSource);
		final ForeignTableOption otherOption = isSource ? (ForeignTableOption)resolvedDiff.getTargetStructureObject(DatabaseObjectType.FOREIGN_TABLE_OPTION) :
			                                              (ForeignTableOption)resolvedDiff.getSourceStructureObject(DatabaseObjectType.FOREIGN_TABLE_OPTION);
		final String newOptionValue = (String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		// A null new value deletes the option. A missing own option is created using the name from
		// the other side's structure object. In every other case the existing option's value is
		// replaced in place.
		if(newOptionValue == null) {
			changingTable.removeOption(option);
		}else if(option == null) {
			// The option name comes from the other side because there is no own option to read it
			// from.
			changingTable.addOption(new ForeignTableOption(otherOption.getOptionName(), newOptionValue));
		}else {
			option.setOptionValue(newOptionValue);
		}
	}

	/**
	 * Updates foreign table's column option
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyForeignTableColumnOption(IModelDifferenceItem resolvedDiff, 
			                                   boolean isSource) {
		final IPostgreColumn column = getColumn(resolvedDiff, isSource);  
		PostgreForeignTableColumnExtension colExt = column.getExtension(PostgreForeignTableColumnExtension.class);
		final ForeignTableColumnOption option = getColumnOption(resolvedDiff, isSource);
		final ForeignTableColumnOption otherOption = isSource ? (ForeignTableColumnOption)resolvedDiff.getTargetStructureObject(DatabaseObjectType.FOREIGN_TABLE_COLUMN_OPTION) :
                                                                (ForeignTableColumnOption)resolvedDiff.getSourceStructureObject(DatabaseObjectType.FOREIGN_TABLE_COLUMN_OPTION);
		final String newOptionValue = (String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		if(newOptionValue == null) {
			colExt.removeOption(option);
		}else if(option == null) {
			// A column gets its foreign column extension lazily, only when the first option is
			// added to it.
			if(colExt == null) {
				colExt = new PostgreForeignTableColumnExtension();
				column.addExtension(colExt);
			}
			// As with table options, the name is copied from the other side's option object and
			// the value from the difference.
			colExt.addOption(new ForeignTableColumnOption(otherOption.getOptionName(), newOptionValue));
		}else {
			option.setOptionValue(newOptionValue);
		}
	}
	
	/**
	 * Updates table's check constraint inheritance
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyCheckConstraintInheritance(IModelDifferenceItem resolvedDiff, 
			                                     boolean isSource) {
		// The cast to IPostgreCheckConstraint requires this difference type to be produced only
		// for check constraints.
		IPostgreConstraint constraint = getConstraint(resolvedDiff, isSource);
		((IPostgreCheckConstraint)constraint).setIsNoInherit((Boolean)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Updates table's check constraint expression
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyCheckConstraintExpression(IModelDifferenceItem resolvedDiff, 
			                                    boolean isSource) {
		IPostgreConstraint constraint = getConstraint(resolvedDiff, isSource);
		((IPostgreCheckConstraint)constraint).setExpression((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Updates table's column's collation
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyDataTypeCollation(IModelDifferenceItem resolvedDiff, 
			                            boolean isSource) {
		IPostgreColumn column = getColumn(resolvedDiff, isSource);
		// This replaces the collation reference as a whole, name and schema together.
		column.setCollation ((DbObjectReference)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Updates table's column data type time zone attribute
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyDataTypeTimeZone(IModelDifferenceItem resolvedDiff, 
			                           boolean isSource) {
		IPostgreColumn column = getColumn(resolvedDiff, isSource);
		// The data type must support this adapter. The difference type is expected only for date
		// and time types that carry a time zone flag.
		IDateTimeDataTypeWithTimezone timezoneType = column.getDataType().getAdapter(IDateTimeDataTypeWithTimezone.class);
		timezoneType.setHasTimeZone((Boolean)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Updates table's column data type numeric scale attribute
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyDataTypeScale(IModelDifferenceItem resolvedDiff, 
			                        boolean isSource) {
		IPostgreColumn column = getColumn(resolvedDiff, isSource);
		// Scale is applied through the arbitrary precision numeric adapter, so the column's type
		// must expose it. The value arrives as a Long.
		IArbitraryPrecisionNumericDataType numScaleType = column.getDataType().getAdapter(IArbitraryPrecisionNumericDataType.class);
		numScaleType.setScale((Long)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Updates table's column data type numeric precision attribute
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyDataTypeNumericPrecision(IModelDifferenceItem resolvedDiff, 
			                                   boolean isSource) {
		IPostgreColumn column = getColumn(resolvedDiff, isSource);
		// Precision shares the same numeric adapter as scale, and both are set independently by
		// separate difference items.
		IArbitraryPrecisionNumericDataType numPrecType = column.getDataType().getAdapter(IArbitraryPrecisionNumericDataType.class);
		numPrecType.setPrecision((Long)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Updates table's column data type date time precision attribute
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyDataTypeDateTimePrecision(IModelDifferenceItem resolvedDiff, 
			                                    boolean isSource) {
		IPostgreColumn column = getColumn(resolvedDiff, isSource);
		// Date and time precision uses its own adapter, separate from numeric precision, though
		// both values arrive as Long.
		IDateTimeDataTypeWithPrecision datePrecType = column.getDataType().getAdapter(IDateTimeDataTypeWithPrecision.class);
		datePrecType.setPrecision((Long)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Updates table's column data type length attribute
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyDataTypeLength(IModelDifferenceItem resolvedDiff, 
			                         boolean isSource) {
		IPostgreColumn column = getColumn(resolvedDiff, isSource);
		// Length applies only to character types with a length adapter. The value arrives as a
		// Long.
		ICharacterDataTypeWithLength lengthType = column.getDataType().getAdapter(ICharacterDataTypeWithLength.class);
		lengthType.setLength((Long)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Updates table's column data type
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyDataType(IModelDifferenceItem resolvedDiff, 
			                   boolean isSource) {
		IPostgreColumn column = getColumn(resolvedDiff, isSource);
		// The whole data type object is replaced, which covers changes too broad for the
		// single-attribute setters above.
		column.setDataType((IPostgreDataType)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Updates table's column's data type collation name
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyDataTypeCollationName(IModelDifferenceItem resolvedDiff, 
			                                boolean isSource) {
		IPostgreColumn column = getColumn(resolvedDiff, isSource);
		// Only the name changes here, and the schema is carried over from the current collation,
		// so the column must already have a collation.
		column.setCollation(new DbObjectReference((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()),
				                                  column.getCollation().getContainerName()));
	}

	/**
	 * Updates table's column's data type collation schema attribute
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyDataTypeCollationSchema(IModelDifferenceItem resolvedDiff, 
			                                  boolean isSource) {
		IPostgreColumn column = getColumn(resolvedDiff, isSource);
		// Only the schema changes here, and the name is carried over from the current collation,
		// so the column must already have a collation.
		column.setCollation(new DbObjectReference(column.getCollation().getName(),
				                                  (String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel())));
	}

	/**
	 * Updates table's column's default value
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyColumnDefaultValue(IModelDifferenceItem resolvedDiff, 
			 		                     boolean isSource) {
		IPostgreColumn column = getColumn(resolvedDiff, isSource);
		column.setDefaultValue((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Updates table's column's nullability
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyColumnNullability(IModelDifferenceItem resolvedDiff, 
			                            boolean isSource) {
		IPostgreColumn column = getColumn(resolvedDiff, isSource);
		column.setIsNullable((Boolean)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Updates table's column's name
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyColumnName(IModelDifferenceItem resolvedDiff, 
			                     boolean isSource) {
		IPostgreColumn column = getColumn(resolvedDiff, isSource);
		column.setName((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));		
	}

	/**
	 * Updates schema of the table the foreign table inherits from
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyInheritsFromTableSchema(IModelDifferenceItem resolvedDiff, 
			                                  boolean isSource) {
		// The schema alone is replaced, and the reference's name and order stay as they were.
		final InheritReference inheritsReference = getInherits(resolvedDiff, isSource);
		inheritsReference.setContainerName((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Updates table's constraint's deferred state
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyConstraintDeferredState(IModelDifferenceItem resolvedDiff, 
			                                  boolean isSource) {
		IPostgreConstraint constraint = getConstraint(resolvedDiff, isSource);
		constraint.setInitialState((Initially)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Updates table's constraint's deferrability
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyConstraintDeferrability(IModelDifferenceItem resolvedDiff, 
			                                  boolean isSource) {
		IPostgreConstraint constraint = getConstraint(resolvedDiff, isSource);
		constraint.setDeferrable((Deferrable)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Updates table's constraint's name
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyConstraintName(IModelDifferenceItem resolvedDiff, 
			                         boolean isSource) {
		IPostgreConstraint constraint = getConstraint(resolvedDiff, isSource);
		((PostgreConstraint)constraint).setName((String)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel()));
	}

	/**
	 * Adds or removes specified constraint
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private void applyConstraint(IModelDifferenceItem resolvedDiff, 
			                     boolean isSource) {
		final IPostgreConstraint constraint = (IPostgreConstraint)(isSource ? resolvedDiff.getSourceModel() : resolvedDiff.getTargetModel());
		final IPostgreConstraint otherConstraint = (IPostgreConstraint)(isSource ? resolvedDiff.getTargetModel() : resolvedDiff.getSourceModel());
		// This follows the same add-or-remove rule as columns, with null on the changing side
		// meaning add the other side's constraint.
		if(constraint == null) {
			changingTable.addConstraint(otherConstraint);
		}else {
			changingTable.removeConstraint(constraint);
		}
	}

	/**
	 * Gets inheritance difference object by specified difference
	 * @param resolvedDiff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private InheritReference getInherits(IModelDifferenceItem resolvedDiff, 
			                             boolean isSource) {
		// Inheritance references are found through the context by the changing side's structure
		// path, and edits to the returned object apply to this table.
		return (InheritReference) context.getStructureObject(DatabaseObjectType.INHERIT_TABLE_REFERENCE,
				                                             isSource ? resolvedDiff.getSourceStructure() : resolvedDiff.getTargetStructure());
	}

	/**
	 * Gets foreign table's option difference object by specified difference
	 * @param diff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private ForeignTableOption getOption(final IModelDifferenceItem diff, 
			                      boolean isSource) {
		return (ForeignTableOption) context.getStructureObject(DatabaseObjectType.FOREIGN_TABLE_OPTION,
				                                               isSource ? diff.getSourceStructure() : diff.getTargetStructure());
	}

	/**
	 * Gets foreign table's column option difference object by specified difference
	 * @param diff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private ForeignTableColumnOption getColumnOption(final IModelDifferenceItem diff, 
			                                         boolean isSource) {
		return (ForeignTableColumnOption) context.getStructureObject(DatabaseObjectType.FOREIGN_TABLE_COLUMN_OPTION,
				                                                     isSource ? diff.getSourceStructure() : diff.getTargetStructure());
	}

	/**
	 * Gets table's column difference object by specified difference
	 * @param diff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private IPostgreColumn getColumn(final IModelDifferenceItem diff, 
			                         boolean isSource) {
		// The returned column belongs to the changing table because the context was built over it.
		// The path comes from the changing side of the item.
		return (IPostgreColumn) context.getStructureObject(DatabaseObjectType.COLUMN,
                                  						   isSource ? diff.getSourceStructure() : diff.getTargetStructure());
	}
	
	/**
	 * Gets table's constraint difference object by specified difference
	 * @param diff Applying difference item
	 * @param isSource Whether source or target object has to be changed
	 */
	private IPostgreConstraint getConstraint(final IModelDifferenceItem diff, 
			                                 boolean isSource) {
		// The result is typed as the general constraint interface, and callers cast it further for
		// check-only or rename operations.
		return (IPostgreConstraint)context.getStructureObject(DatabaseObjectType.CONSTRAINT,
                                                              isSource ? diff.getSourceStructure() : diff.getTargetStructure());
	}
	
	/**
	 * This returns the same object the applicator has been editing, not a further copy.
	 */
	public IPostgreForeignTable getChangingTable() {
		return changingTable;
	}
}
