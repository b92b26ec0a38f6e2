/*
 * Runs two priority-loading queries in turn for one constraint. The first is bound to the
 * constraint's parent name, its parent object's name and its own name. It yields column pairs that
 * replace the constraint's whole column list. The second takes the same three values, but with the
 * constraint name first. It yields referential rows, and only rows carrying the constraint's own
 * name are applied.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlConstraint;
import com.raldaro.toad.mysql.model.options.OnDelete;
import com.raldaro.toad.mysql.model.options.OnUpdate;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Reloads one constraint's column pairs and referential rules; the result tells whether any column
 * rows came back or the constraint is a CHECK.
 */
public class MySqlConstraintObjectLoader extends SqlDbObjectLoader<IMySqlConstraint>
{
	private static String MYSQL_CONSTRAINT_OBJECT_QID = "MYSQL_CONSTRAINT_OBJECT";
	private static String MYSQL_CONSTRAINT_DETAIL_QID = "MYSQL_REFERENTIAL_CONSTRAINTS_INFO";

	@Override
	public boolean doReload(IMySqlConstraint constraint, IExecutorPool executor, ProgressWatcher progressWatcher)  throws InterruptedException
	{
		// Parameter order is parent name, parent object name, then constraint name. The second
		// query below orders them differently.
		MetadataDataset metadataDatasetForColumns = executor.fetchMetadata(
				new Executable(MySqlQueryLibrary.query(MYSQL_CONSTRAINT_OBJECT_QID),
						new Object[] { constraint.getParentName(),
								constraint.getParent().getName(),
								constraint.getName() }),
				ExecutorOperationPriority.PRIORITY_LOADING,
				progressWatcher);

		// each column pair is placed at its ordinal position
		List<String[]> columnNames = new ArrayList<String[]>();

		while (metadataDatasetForColumns.next())
		{
			progressWatcher.checkProgress();			
			String referencedColumnName = metadataDatasetForColumns.getString("REFERENCED_COLUMN_NAME");
			// ORDINAL_POSITION is 1-based, so "2" becomes index 1. parseInt throws
			// NumberFormatException on a null or non-numeric value.
			int ordinalPosition = Integer.parseInt(metadataDatasetForColumns.getString("ORDINAL_POSITION")) - 1;
			// Each pair is {column, referenced column}, with an empty string when there is no
			// referenced column.
			String[] names = new String[] {
					metadataDatasetForColumns.getString("COLUMN_NAME"),
					(referencedColumnName == null) ? "" : referencedColumnName };
			
			// List.add at an index requires index <= size, so rows must arrive in ascending
			// ordinal order without gaps. For example, a first row with position 2 calls add(1) on
			// an empty list and throws IndexOutOfBoundsException.
			columnNames.add(ordinalPosition, names);
		}
		// The list is replaced even when no rows came back, leaving the constraint with an empty
		// column list.
		constraint.setColumnNames(columnNames);
 
		// This query binds the constraint name first, then the parent name, then the parent
		// object's name.
		MetadataDataset metadataDataset = executor.fetchMetadata(
				new Executable(MySqlQueryLibrary.query(MYSQL_CONSTRAINT_DETAIL_QID),
						new Object[] {
								constraint.getName(),
								constraint.getParentName(),
								constraint.getParent().getName() }),
				ExecutorOperationPriority.PRIORITY_LOADING,
				progressWatcher);

		// If several rows match the constraint name, each overwrites the previous values, so the
		// last matching row wins.
		while (metadataDataset.next())
		{
			progressWatcher.checkProgress();
			// Rows for other constraints are skipped. A null CONSTRAINT_NAME makes this comparison
			// throw NullPointerException.
			if (!metadataDataset.getString("CONSTRAINT_NAME").equals(constraint.getName()))
				continue;
			String onUpdateAction = (String) metadataDataset.get("UPDATE_RULE");
			// RESTRICT is set before matching, so a null or unmatched UPDATE_RULE leaves RESTRICT.
			// The detail list loader instead keeps the earlier value.
			constraint.setOnUpdate(OnUpdate.RESTRICT);
			if (onUpdateAction != null)
			{
				for (OnUpdate onUpdate : OnUpdate.values())
				{
					if (onUpdate.getDisplayName().equalsIgnoreCase(onUpdateAction))
					{
						constraint.setOnUpdate(onUpdate);
						break;
					}
				}
			}

			String onDeleteAction = (String) metadataDataset.get("DELETE_RULE");
			// The same RESTRICT default applies to DELETE_RULE before it is matched against
			// OnDelete display names.
			constraint.setOnDelete(OnDelete.RESTRICT);
			if (onDeleteAction != null)
			{
				for (OnDelete onDelete : OnDelete.values())
				{
					if (onDelete.getDisplayName().equalsIgnoreCase(onDeleteAction))
					{
						constraint.setOnDelete(onDelete);
						break;
					}
				}
			}

			String matchOption = (String) metadataDataset.get("MATCH_OPTION");
			// A null match option and null referenced names are stored as empty strings.
			constraint.setMatchOption((matchOption == null) ? "" : matchOption);

			String referencedTableName = (String) metadataDataset.get("REFERENCED_TABLE_NAME");
			constraint.setReferencedTableName((referencedTableName == null) ? "" : referencedTableName);

			String referencedConstraintSchemaName = (String) metadataDataset.get("UNIQUE_CONSTRAINT_SCHEMA");
			constraint.setReferencedConstraintSchemaName((referencedConstraintSchemaName == null) ? ""
					: referencedConstraintSchemaName);

			String referencedConstraintName = (String) metadataDataset.get("UNIQUE_CONSTRAINT_NAME");
			constraint.setReferencedConstraintName((referencedConstraintName == null) ? "" : referencedConstraintName);

		}
		// The result depends only on the column query; an empty referential result still counts as
		// loaded, and so does a CHECK, which has no key columns.
		return metadataDatasetForColumns.getRowCount() > 0 || constraint.getConstraintType() == ConstraintType.CHECK;
	}
}
