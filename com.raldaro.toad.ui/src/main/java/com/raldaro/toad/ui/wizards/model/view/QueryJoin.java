/*
 * Observable model of one join between two selectable aliased database objects. It holds join-kind
 * flags, an optional foreign key and a list of column-pair conditions, and every setter fires a
 * property change through BeanObject. updateJoinConditions rebuilds the conditions from the
 * foreign key's relations, matching each relation column to a query column of the view.
 * updateJoinOnlyColumnsConditions then derives the subset whose second column was found. assign
 * and createCopy share the storages and foreign key by reference but copy each condition, and both
 * finish by rebuilding the derived subset.
 */
package com.raldaro.toad.ui.wizards.model.view;

import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.util.BeanObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QueryJoin extends BeanObject {

	private WSelectableAliasedDbo dbStorage1 = null;

	private WSelectableAliasedDbo dbStorage2 = null;

	private IForeignKey foreignKeyConstraint = null;

	/**
	 * The join-kind flags are independent booleans defaulting to inner; setting one never clears
	 * the others here.
	 */
	private boolean innerJoin = true;

	private boolean fullJoin = false;

	private boolean leftJoin = false;

	private boolean rightJoin = false;

	private List<QueryJoinCondition> joinConditions = new ArrayList<QueryJoinCondition>();

	/**
	 * This list is derived from joinConditions and is final, refilled in place by
	 * updateJoinOnlyColumnsConditions, so a reference obtained from the getter stays current.
	 */
	private final List<QueryJoinCondition> joinOnlyColumnsConditions = new ArrayList<QueryJoinCondition>();

	public void assign(QueryJoin sourceJoin) {
		setDbStorage1(sourceJoin.getDbStorage1());
		setDbStorage2(sourceJoin.getDbStorage2());
		setInnerJoin(sourceJoin.isInnerJoin());
		setLeftJoin(sourceJoin.isLeftJoin());
		setFullJoin(sourceJoin.isFullJoin());
		setRightJoin(sourceJoin.isRightJoin());
		setForeignKeyConstraint(sourceJoin.getForeignKeyConstraint());
		// This local list shadows the field and is installed through setJoinConditions, so one
		// property change fires for the whole list.
		final List<QueryJoinCondition> joinConditions = new ArrayList<QueryJoinCondition>();

		for (QueryJoinCondition condition : sourceJoin.getJoinConditions()) {
			joinConditions.add(condition.createCopy());
		}

		setJoinConditions(joinConditions);
		updateJoinOnlyColumnsConditions();
	}

	public QueryJoin createCopy() {
		final QueryJoin result = new QueryJoin();
		result.setDbStorage1(getDbStorage1());
		result.setDbStorage2(getDbStorage2());
		result.setInnerJoin(isInnerJoin());
		result.setLeftJoin(isLeftJoin());
		result.setFullJoin(isFullJoin());
		result.setRightJoin(isRightJoin());
		result.setForeignKeyConstraint(getForeignKeyConstraint());
		final List<QueryJoinCondition> joinConditions = new ArrayList<QueryJoinCondition>();

		for (QueryJoinCondition condition : getJoinConditions()) {
			joinConditions.add(condition.createCopy());
		}

		result.setJoinConditions(joinConditions);
		result.updateJoinOnlyColumnsConditions();

		return result;
	}

	public WSelectableAliasedDbo getDbStorage1() {
		return dbStorage1;
	}

	public WSelectableAliasedDbo getDbStorage2() {
		return dbStorage2;
	}

	public IForeignKey getForeignKeyConstraint() {
		return foreignKeyConstraint;
	}

	public boolean isFullJoin() {
		return fullJoin;
	}

	public boolean isInnerJoin() {
		return innerJoin;
	}

	public boolean isLeftJoin() {
		return leftJoin;
	}

	public boolean isRightJoin() {
		return rightJoin;
	}

	public List<QueryJoinCondition> getJoinConditions() {
		return joinConditions;
	}

	public List<QueryJoinCondition> getJoinOnlyColumnsConditions() {
		return joinOnlyColumnsConditions;
	}

	/**
	 * Searches the view's columns in order for one whose SQL column and aliased object both equal
	 * the arguments; Objects.equals lets either side be null. Returns null when nothing matches.
	 */
	public WQueryColumn getQueryColumn(List<WQueryColumn> columns, WSelectableAliasedDbo dbStorage, ISqlColumn column) {
		for (WQueryColumn queryColumn : columns) {
			if (Objects.equals(queryColumn.getColumn(), column)
					&& Objects.equals(queryColumn.getSelectableAliasedDbo(), dbStorage)) {
				return queryColumn;
			}
		}

		return null;
	}

	/**
	 * Returns true when no condition in the derived subset is linked, including when the subset is
	 * empty; conditions dropped for a null second column are never consulted.
	 */
	public boolean hasNoConditions() {
		for (QueryJoinCondition condition : getJoinOnlyColumnsConditions()) {
			if (condition.getIsLinked()) {
				return false;
			}

		}

		return true;
	}

	public void setDbStorage1(WSelectableAliasedDbo dbStorage1) {
		final WSelectableAliasedDbo oldDbStorage1 = this.dbStorage1;
		this.dbStorage1 = dbStorage1;

		firePropertyChange("dbStorage1", oldDbStorage1, dbStorage1);
	}

	public void setDbStorage2(WSelectableAliasedDbo dbStorage2) {
		final WSelectableAliasedDbo oldDbStorage2 = this.dbStorage2;
		this.dbStorage2 = dbStorage2;

		firePropertyChange("dbStorage2", oldDbStorage2, dbStorage2);
	}

	public void setForeignKeyConstraint(IForeignKey foreignKeyConstraint) {
		final IForeignKey oldForeignKeyConstraint = this.foreignKeyConstraint;
		this.foreignKeyConstraint = foreignKeyConstraint;

		firePropertyChange("foreignKeyConstraint", oldForeignKeyConstraint, foreignKeyConstraint);
	}

	public void setFullJoin(boolean fullJoin) {
		final Boolean oldFullJoin = this.fullJoin;
		this.fullJoin = fullJoin;

		firePropertyChange("fullJoin", oldFullJoin, fullJoin);
	}

	public void setInnerJoin(boolean innerJoin) {
		final Boolean oldInnerJoin = this.innerJoin;
		this.innerJoin = innerJoin;

		firePropertyChange("innerJoin", oldInnerJoin, innerJoin);
	}

	public void setLeftJoin(boolean leftJoin) {
		final Boolean oldLeftJoin = this.leftJoin;
		this.leftJoin = leftJoin;

		firePropertyChange("leftJoin", oldLeftJoin, leftJoin);
	}

	public void setRightJoin(boolean rightJoin) {
		final Boolean oldRightJoin = this.rightJoin;
		this.rightJoin = rightJoin;

		firePropertyChange("rightJoin", oldRightJoin, rightJoin);
	}

	public void updateJoinConditions(WDbView dbView) {
		// With no foreign key, or a foreign key with no relations, the existing conditions stay
		// untouched and only the derived subset is refreshed.
		if (getForeignKeyConstraint() != null) {
			if (getForeignKeyConstraint().getRelations().size() > 0) {
				final List<QueryJoinCondition> joinConditions = new ArrayList<QueryJoinCondition>();
				// Orientation is decided once from the first relation. If its referenced table
				// equals dbStorage1's queryable, dbStorage1 is the parent side and gets the
				// referenced columns; otherwise dbStorage1 gets the foreign-key columns.
				final boolean isRightParent = ((Object) getForeignKeyConstraint().getRelations().get(0)
						.getReferencedTable()).equals(getDbStorage1().getQueryable());

				for (IForeignKey.Relation relation : getForeignKeyConstraint().getRelations()) {
					final QueryJoinCondition condition = new QueryJoinCondition();

					if (isRightParent) {
						// Either lookup returns null when the view has no matching column. Such
						// conditions are still stored, and they are left out of the derived subset
						// only when column2 is the null one.
						condition.setColumn1(getQueryColumn(dbView.getColumns(), getDbStorage1(),
								relation.getReferencedColumn()));
						condition.setColumn2(getQueryColumn(dbView.getColumns(), getDbStorage2(), relation.getColumn()));
					} else {
						condition.setColumn1(getQueryColumn(dbView.getColumns(), getDbStorage1(), relation.getColumn()));
						condition.setColumn2(getQueryColumn(dbView.getColumns(), getDbStorage2(),
								relation.getReferencedColumn()));
					}

					condition.setIsLinked(true);
					joinConditions.add(condition);
				}

				setJoinConditions(joinConditions);
			}
		}

		updateJoinOnlyColumnsConditions();
	}

	private void setJoinConditions(List<QueryJoinCondition> joinConditions) {
		final List<QueryJoinCondition> oldJoinConditions = this.joinConditions;
		this.joinConditions = joinConditions;

		firePropertyChange("joinConditions", oldJoinConditions, joinConditions);
	}

	public void updateJoinOnlyColumnsConditions() {
		// The subset is cleared first so repeated calls do not duplicate entries.
		getJoinOnlyColumnsConditions().clear();

		for (QueryJoinCondition condition : getJoinConditions()) {
			if (condition.getColumn2() != null) {
				getJoinOnlyColumnsConditions().add(condition);
			}
		}
	}
}
