package com.raldaro.toad.execution.result.statementanalysis;

import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.INullable;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.IUniqueConstraint;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.detail.ISqlTableDetail;
import com.raldaro.toad.model.type.extension.BinaryDataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Reads key and constraint metadata of one table, which is used to decide how rows of a result set
 * can be identified for editing.
 */
public class SqlTableDetailsProvider
	{
	

	private final ISqlTable table;
	
	
	public SqlTableDetailsProvider(ISqlTable table)
		{
			this.table = table;
		}
	
	/**
	 * Provides the Primary Key columns of a table in sorted order according to the table column's position sorting.
	 */
	public List<ISqlColumn> getPrimaryKeyColumns(){
		// A primary key that is present but not applicable counts as no primary key, so the result
		// is empty.
		if(table.getPrimaryKey() != null && table.getPrimaryKey().isApplicable()){
			List<ISqlColumn> columns = table.getColumnsSortedByPosition();
			return columns.stream().filter(IColumn::isPrimaryKeyColumn).collect(Collectors.toList());
		}
		return Collections.emptyList();
	}
	
	
	/**
	 * Provides the columns of Unique not-null constraints in sorted order according to the table column's
	 * sorting.
	 */
	public Map<IUniqueConstraint, List<ISqlColumn>> getUniqueNotNullColumns()
		{
			// Unique constraints are reloaded before their column names are read
			ISqlTableDetail tableDetail = table.getDetail();
			Map<IUniqueConstraint, List<ISqlColumn>> uniqueNotNullColumnNames = new HashMap<>();
			for(IConstraint constraint : tableDetail.getConstraints())
				{
					// Only constraints of type UNIQUE are taken; other unique constraint
					// implementations with a different type are skipped.
					if(constraint instanceof IUniqueConstraint && constraint.getConstraintType() == ConstraintType.UNIQUE)
						{
							// Reloaded on every call, so each call may hit the database once per
							// unique constraint.
							constraint.load(LoadType.RELOAD);
							IUniqueConstraint uniqueConstraint = (IUniqueConstraint) constraint;
							List<ISqlColumn> sqlColumns = getConstraintColumn(uniqueConstraint);
							// A unique constraint qualifies only if none of its columns is
							// nullable; an empty column list also qualifies.
							if(containsOnlyNotNullableColumns(sqlColumns))
								{
									uniqueNotNullColumnNames.put(uniqueConstraint, sqlColumns);
								}
						}
				}

			return uniqueNotNullColumnNames;
		}

	private boolean containsOnlyNotNullableColumns(List<ISqlColumn> sqlColumns)
		{
			// True for an empty list, since anyMatch on an empty stream is false.
			return !sqlColumns.stream().anyMatch(INullable::isNullable);
		}

	private List<ISqlColumn> getConstraintColumn(IUniqueConstraint constraint)
		{
			Set<String> columnNames = getUniqueConstraintColumnNames(constraint);
			List<ISqlColumn> columns = new ArrayList<>();
			// Columns come out in table position order, not constraint order, and names missing
			// from the table are dropped.
			for(ISqlColumn statementColumn : table.getColumnsSortedByPosition())
				{
					if(columnNames.contains(statementColumn.getName()))
						{
							columns.add(statementColumn);
						}
				}

			return columns;
		}

	/**
	 * Flattens all name arrays into a set, so duplicate names across arrays count once.
	 */
	private Set<String> getUniqueConstraintColumnNames(IUniqueConstraint constraint)
		{
			Set<String> names = new HashSet<>();
			for(String[] columnNames : constraint.getColumnNames())
				{
					names.addAll(Arrays.asList(columnNames));
				}

			return names;
		}

	/**
	 * Not every column may be compared in each statement. For example use of DISTINCT makes BINARY, BLOB and CLOB
	 * columns not comparable.
	 * 
	 * @return true if table has comparable columns only
	 */
	public boolean hasComparableColumns()
		{
			// Any column whose type has the binary extension makes the whole table non-comparable.
			for(ISqlColumn column : table.getColumns().getModels())
				{
					if(column.getDbDataType().containsExtension(BinaryDataType.class))
						{
							return false;
						}
				}

			return true;
		}

	/**
	 * @return true if primary key is defined for a column at least
	 */
	public boolean isPrimareKeyDefined()
		{
			return !getPrimaryKeyColumns().isEmpty();
		}

	/**
	 * @return true if at least one Unique not-null constraint is defined for a column at least
	 */
	public boolean isAtleastOneUniqueNotNullConstraintDefined()
		{
			// Reloads every unique constraint, because it calls getUniqueNotNullColumns.
			return !getUniqueNotNullColumns().isEmpty();
		}

	public List<ISqlColumn> getColumns()
		{
			return table.getColumnsSortedByPosition();
		}

	public String getName()
		{
			return table.getName();
		}
	}
