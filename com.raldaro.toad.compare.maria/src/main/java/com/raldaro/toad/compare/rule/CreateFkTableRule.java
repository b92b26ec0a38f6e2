package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlForeignKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The rule ensures that a foreign key is created only when its referenced table exists in the
 * target schema.
 */
public class CreateFkTableRule extends MariaTableRule {

	/**
	 * volatile is needed for the double-checked lock below. Without it, a thread could see a
	 * non-null instance whose constructor writes are not yet visible.
	 */
	private static volatile CreateFkTableRule instance;
	private static String message = "Referenced table of the foreign key does not exist in the target schema.";

	protected CreateFkTableRule(){}
	public static CreateFkTableRule getInstance() {
		if(instance == null){
			synchronized (CreateFkTableRule.class) {
				// Checked again under the lock so two threads that both passed the first check
				// still build only one instance.
				if(instance == null){
					instance = new CreateFkTableRule();
				}
			}
		}
		return instance;
	}

	@Override
	public IStatus apply(IModelDifferenceItem diffItem, boolean leftToRight) {
		// The changed table is obtained first so that a key referencing its own table can be
		// matched by name in getRefTable.
		IMySqlTable modifiedTable = applyChangesToModel(diffItem, leftToRight);
		IMySqlForeignKeyConstraint fk = getCreatedForeignKey(diffItem, leftToRight);
		// Only a key being created, and pointing into the schema it is copied from, is checked.
		// Every other item returns OK.
		if(fk != null && isInTargetSchema(fk, diffItem, leftToRight) && getRefTable(fk, modifiedTable, diffItem, leftToRight) == null){
			return new Status(IStatus.ERROR, "id", message);
		}
		return Status.OK_STATUS;
	}

	/**
	 * The foreign key copied to the side that has none, or null when the item is no such key.
	 */
	protected IMySqlForeignKeyConstraint getCreatedForeignKey(IModelDifferenceItem diffItem, boolean leftToRight) {
		if(getSrcItemModel(diffItem, leftToRight) instanceof IMySqlForeignKeyConstraint && getTrgItemModel(diffItem, leftToRight) == null){
			return (IMySqlForeignKeyConstraint) getSrcItemModel(diffItem, leftToRight);
		}
		return null;
	}

	/**
	 * A key referencing its own schema (no schema, or the schema it is copied from) is checked
	 * against the target schema; keys into other schemas are not checked.
	 */
	protected boolean isInTargetSchema(IMySqlForeignKeyConstraint fk, IModelDifferenceItem diffItem, boolean leftToRight) {
		IContainer srcContainer = getSrcDbModel(diffItem, leftToRight);
		// A missing schema on the key or a missing source container counts as the same schema, so
		// such keys are still checked.
		return fk.getRefTableSchema() == null || srcContainer == null || fk.getRefTableSchema().equals(srcContainer.getName());
	}

	/**
	 * The referenced table as it is on the target side: the changed table itself for a
	 * self-reference, otherwise the target schema's table of that name, or null.
	 */
	protected IMySqlTable getRefTable(IMySqlForeignKeyConstraint fk, IMySqlTable modifiedTable, IModelDifferenceItem diffItem, boolean leftToRight) {
		if(fk.getRefTableName() == null){
			return null;
		}
		// A self-reference is matched before the container search, so it passes whether or not the
		// target container holds that table.
		if(fk.getRefTableName().equals(modifiedTable.getName())){
			return modifiedTable;
		}
		// The cast assumes the target side is a MySQL container.
		IMySqlContainer container = (IMySqlContainer) getTrgContainer(diffItem, leftToRight);
		for(IMySqlTable table : container.getTables().values()){
			// Names are compared exactly with String.equals, so case matters.
			if(fk.getRefTableName().equals(table.getName())){
				return table;
			}
		}
		return null;
	}

	@Override
	public DifferenceType getType() {
		return DifferenceType.CONSTRAINT;
	}

}
