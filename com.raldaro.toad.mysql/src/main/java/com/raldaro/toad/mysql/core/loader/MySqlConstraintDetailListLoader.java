/*
 * Fills a constraint collection with detail rows in two passes. It first fetches foreign-key rows
 * for the name of the parent object's own parent and buffers them as MySqlForeignKeyInfo. It then
 * walks the main dataset row by row. For each row it reuses the constraint already held in the
 * parent's CONSTRAINT collection, or creates one if none is found. It copies the type, referential
 * rules, match option and referenced names onto that constraint and puts it into the collection.
 * getMetadataDataset supplies the main dataset at background priority.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlConstraint;
import com.raldaro.toad.mysql.model.MySqlConstraint;
import com.raldaro.toad.mysql.model.MySqlForeignKey;
import com.raldaro.toad.mysql.model.MySqlForeignKeyInfo;
import com.raldaro.toad.mysql.model.options.OnDelete;
import com.raldaro.toad.mysql.model.options.OnUpdate;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.ArrayList;
import java.util.List;

public class MySqlConstraintDetailListLoader extends DboDetailListLoader<IMySqlConstraint>
{
	private static final String MYSQL_CONSTRAINT_OBJECT_QID = "MYSQL_CONSTRAINT_DETAIL_LIST";
	private static final String FOREIGN_CONSTRAINTS_QID = "MYSQL_FOREIGN_KEYS_DETAILS";

	@Override
	protected void loadFromMetadataDataset(IDboCollection<IMySqlConstraint> collection, MetadataDataset dataset,
			ProgressWatcher progressWatcher)  throws InterruptedException
	{
		IDbo dbo = collection.getParent();
		// This foreign-key query passes no explicit priority, unlike the main query in
		// getMetadataDataset.
		MetadataDataset mysqlForeignKeysDataset = dbo.getConnector().getExecutorPool().fetchMetadata(
				new Executable(
						MySqlQueryLibrary.query(FOREIGN_CONSTRAINTS_QID),
						new Object[]
{ dbo.getParent().getName() }),
				progressWatcher);

		// Every foreign-key row is buffered before the main loop starts, because each new
		// MySqlForeignKey is given this whole list.
		List<MySqlForeignKeyInfo> foreignKeys = new ArrayList<MySqlForeignKeyInfo>();
		while (mysqlForeignKeysDataset.next())
		{
			progressWatcher.checkProgress();
			foreignKeys.add(new MySqlForeignKeyInfo(mysqlForeignKeysDataset));
		}

		// Existing constraints are looked up by the key "table.constraint". For example, table
		// orders and constraint fk_cust give the key "orders.fk_cust".
		IDboCollection<IDbo> constraints = dbo.getCollection(ModelType.CONSTRAINT);
		while (dataset.next())
		{
			progressWatcher.checkProgress();
			String constraintName = dataset.getString("CONSTRAINT_NAME");
			String tabelName = dataset.getString("TABLE_NAME");

			// On a hit, the object already loaded is reused and its detail fields are overwritten
			// below. On a miss, it stays null and a new object is built.
			IMySqlConstraint constraint = (IMySqlConstraint) constraints.get(tabelName + "." + constraintName);
			ConstraintType constraintType = null;
			String type = dataset.getString("CONSTRAINT_TYPE");
			if (type != null)
			{
				// Spaces become underscores, so "FOREIGN KEY" maps to ConstraintType.FOREIGN_KEY.
				// valueOf throws IllegalArgumentException for a value that has no matching
				// constant.
				constraintType = ConstraintType.valueOf(type.replace(' ', '_'));
			}
			else
			{
				constraintType = ConstraintType.UNKNOWN;
			}

			if (constraint == null)
			{
				// Only constraints missing from the existing collection reach this branch; a
				// reused constraint keeps its own class.
				if (ConstraintType.FOREIGN_KEY == constraintType)
				{
					MySqlForeignKey mySqlForeignKey = new MySqlForeignKey(collection.getParent().getParent(), collection.getDbStructDef(),
							constraintName, tabelName, foreignKeys);
					// initMember runs before the relations check. A new foreign key whose
					// relations list is empty afterwards is neither updated nor put into the
					// collection.
					mySqlForeignKey.initMember();
					constraint = mySqlForeignKey;
					if (mySqlForeignKey.getRelations().isEmpty())
					{
						// skip foreign keys without any relations
						continue;
					}
				}
				else
				{
					constraint = new MySqlConstraint(collection.getParent().getParent(), collection.getDbStructDef(),
							constraintName, tabelName);
				}
			}

			// The type is set on both reused and newly built constraints.
			constraint.setType(constraintType);

			// The rule is matched case-insensitively against each OnUpdate display name. A null or
			// unmatched value leaves the constraint's current setting unchanged.
			String onUpdateAction = (String) dataset.get("UPDATE_RULE");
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

			// DELETE_RULE is matched the same way against OnDelete display names. A null or
			// unmatched value leaves the current setting unchanged.
			String onDeleteAction = (String) dataset.get("DELETE_RULE");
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

			String matchOption = (String) dataset.get("MATCH_OPTION");
			// A null match option and null referenced names are all stored as empty strings.
			constraint.setMatchOption((matchOption == null) ? "" : matchOption);

			String referencedTableName = (String) dataset.get("REFERENCED_TABLE_NAME");
			constraint.setReferencedTableName((referencedTableName == null) ? "" : referencedTableName);

			String referencedConstraintSchemaName = (String) dataset.get("UNIQUE_CONSTRAINT_SCHEMA");
			constraint.setReferencedConstraintSchemaName((referencedConstraintSchemaName == null) ? ""
					: referencedConstraintSchemaName);

			String referencedConstraintName = (String) dataset.get("UNIQUE_CONSTRAINT_NAME");
			constraint.setReferencedConstraintName((referencedConstraintName == null) ? "" : referencedConstraintName);

			if (constraint instanceof IForeignKey)
			{
				((IForeignKey) constraint).getReferencedTable();
			}

			collection.put(constraint);
		}
	}

	@Override
	protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlConstraint> collection, IExecutorPool executor,
			ProgressWatcher progressWatcher)  throws InterruptedException
	{
		// The main query is bound to the name of the collection's grandparent and to the display
		// name of its parent.
		return executor.fetchMetadata(
				new Executable(
						MySqlQueryLibrary.query(MYSQL_CONSTRAINT_OBJECT_QID),
						new Object[]
{ collection.getParent().getParent().getName(), DboNameFactory.createDisplayName(collection.getParent()) }),
				ExecutorOperationPriority.BACKGROUD_LOADING,
				progressWatcher);
	}

}
