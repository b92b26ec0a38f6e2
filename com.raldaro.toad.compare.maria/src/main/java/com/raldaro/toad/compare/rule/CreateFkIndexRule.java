/*
 * Validates a created foreign key by searching the referenced table for an index, or a unique
 * constraint that is not a foreign key, whose leading columns are the key's referenced columns in
 * the same order. The first match returns OK, and an error status is returned only when nothing
 * matches. Keys outside the target schema, and referenced tables that cannot be resolved, pass
 * this rule.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.INamedObject;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlForeignKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlUniqueConstraint;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The rule ensures that the referenced columns of a created foreign key are the first columns of
 * an index (or a primary/unique key) of the referenced table, as the server requires.
 */
public class CreateFkIndexRule extends CreateFkTableRule {

	/**
	 * Volatile, so the double-checked locking in getInstance publishes a fully constructed
	 * instance.
	 */
	private static volatile CreateFkIndexRule instance;
	private static String message = "Referenced columns of the foreign key are not indexed in the referenced table.";

	private CreateFkIndexRule(){}
	public static CreateFkIndexRule getInstance() {
		if(instance == null){
			synchronized (CreateFkIndexRule.class) {
				if(instance == null){
					instance = new CreateFkIndexRule();
				}
			}
		}
		return instance;
	}

	@Override
	public IStatus apply(IModelDifferenceItem diffItem, boolean leftToRight) {
		IMySqlTable modifiedTable = applyChangesToModel(diffItem, leftToRight);
		IMySqlForeignKeyConstraint fk = getCreatedForeignKey(diffItem, leftToRight);
		// A missing key, or a key whose reference lies outside the target schema, needs no index
		// check here.
		if(fk == null || !isInTargetSchema(fk, diffItem, leftToRight)){
			return Status.OK_STATUS;
		}
		// a missing referenced table is reported by CreateFkTableRule
		IMySqlTable refTable = getRefTable(fk, modifiedTable, diffItem, leftToRight);
		if(refTable == null){
			return Status.OK_STATUS;
		}
		// Indexes are tried first, then constraints.
		for(IMySqlIndex index : refTable.getIndexes()){
			if(startsWith(index.getIndexColumns(), fk.getRefColumns())){
				return Status.OK_STATUS;
			}
		}
		for(IMySqlConstraint constraint : refTable.getConstraints()){
			// Foreign key constraints are excluded explicitly, so only other unique constraints
			// can satisfy the check.
			if(constraint instanceof IMySqlUniqueConstraint && !(constraint instanceof IMySqlForeignKeyConstraint)
					&& startsWith(((IMySqlUniqueConstraint) constraint).getColumns(), fk.getRefColumns())){
				return Status.OK_STATUS;
			}
		}
		return new Status(IStatus.ERROR, "id", message);
	}

	/**
	 * Tests for an order-sensitive prefix by exact name. An index on (a, b, c) passes for names
	 * [a, b], fails for [b] at i=0, and fails [a, b, c, d] on the size check. An empty names list
	 * passes.
	 */
	private boolean startsWith(List<? extends INamedObject> columns, List<ComparableStringListItem> names){
		if(columns.size() < names.size()){
			return false;
		}
		for(int i = 0; i < names.size(); i++){
			if(!columns.get(i).getName().equals(names.get(i).getName())){
				return false;
			}
		}
		return true;
	}

}
