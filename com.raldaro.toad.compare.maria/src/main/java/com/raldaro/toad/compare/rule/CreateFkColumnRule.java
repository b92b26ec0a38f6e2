/*
 * Validates a difference item that creates a foreign key. The item is applied to the table model
 * in the given direction, then the rule checks that every key column name exists in that table.
 * When the referenced table is in the target schema and can be resolved, every referenced column
 * name must also exist there. Any miss returns an error status with one shared message. Applying
 * the change, finding the created key and looking up the referenced table all come from
 * CreateFkTableRule.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.INamedObject;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlForeignKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The rule ensures that the columns of a created foreign key exist in its table and that the
 * referenced columns exist in the referenced table.
 */
public class CreateFkColumnRule extends CreateFkTableRule {

	/**
	 * Volatile, so the double-checked locking in getInstance publishes a fully constructed
	 * instance.
	 */
	private static volatile CreateFkColumnRule instance;
	private static String message = "Column of the foreign key does not exist in the table or in the referenced table.";

	private CreateFkColumnRule(){}
	public static CreateFkColumnRule getInstance() {
		if(instance == null){
			synchronized (CreateFkColumnRule.class) {
				if(instance == null){
					instance = new CreateFkColumnRule();
				}
			}
		}
		return instance;
	}

	@Override
	public IStatus apply(IModelDifferenceItem diffItem, boolean leftToRight) {
		// The modified table is read for its columns below, so it must be non-null whenever a
		// foreign key is found.
		IMySqlTable modifiedTable = applyChangesToModel(diffItem, leftToRight);
		IMySqlForeignKeyConstraint fk = getCreatedForeignKey(diffItem, leftToRight);
		// An item that creates no foreign key passes this rule.
		if(fk == null){
			return Status.OK_STATUS;
		}
		if(!containsAll(modifiedTable.getColumns(), fk.getColumns())){
			return new Status(IStatus.ERROR, "id", message);
		}
		// a missing referenced table is reported by CreateFkTableRule
		IMySqlTable refTable = isInTargetSchema(fk, diffItem, leftToRight) ? getRefTable(fk, modifiedTable, diffItem, leftToRight) : null;
		// The referenced columns are checked only for a referenced table that is in the target
		// schema and was resolved; otherwise the rule passes.
		if(refTable != null && !containsAll(refTable.getColumns(), fk.getRefColumns())){
			return new Status(IStatus.ERROR, "id", message);
		}
		return Status.OK_STATUS;
	}

	/**
	 * Requires every name to match a column exactly with equals, and an empty names list passes.
	 * Example: columns id and name checked against names [id, code] fail on code.
	 */
	private boolean containsAll(Collection<? extends INamedObject> columns, List<ComparableStringListItem> names){
		for(ComparableStringListItem name : names){
			if(columns.stream().noneMatch(c -> c.getName().equals(name.getName()))){
				return false;
			}
		}
		return true;
	}

}
