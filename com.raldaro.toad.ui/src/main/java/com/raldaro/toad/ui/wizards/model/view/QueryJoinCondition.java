/*
 * Observable pair of query columns used by a join, plus a linked flag; each setter fires a
 * property change named after its field. createCopy builds a new instance that references the same
 * two columns.
 */
package com.raldaro.toad.ui.wizards.model.view;

import com.raldaro.toad.util.BeanObject;

public class QueryJoinCondition extends BeanObject {

	/**
	 * The flag defaults to false; QueryJoin.hasNoConditions counts only linked conditions.
	 */
	private boolean isLinked;

	private WQueryColumn column1;

	private WQueryColumn column2;

	public QueryJoinCondition() {
		super();
	}

	public QueryJoinCondition createCopy() {
		final QueryJoinCondition result = new QueryJoinCondition();
		result.setColumn1(getColumn1());
		result.setColumn2(getColumn2());
		result.setIsLinked(getIsLinked());

		return result;
	}

	/**
	 * @return the column1
	 */
	public WQueryColumn getColumn1() {
		return column1;
	}

	/**
	 * @return the column2
	 */
	public WQueryColumn getColumn2() {
		return column2;
	}

	/**
	 * @return the isLinked
	 */
	public boolean getIsLinked() {
		return isLinked;
	}

	/**
	 * @param column1
	 *            the column1 to set
	 */
	public void setColumn1(WQueryColumn column1) {
		final WQueryColumn oldColumn1 = this.column1;
		this.column1 = column1;

		firePropertyChange("column1", oldColumn1, column1);
	}

	/**
	 * @param column2
	 *            the column2 to set
	 */
	public void setColumn2(WQueryColumn column2) {
		final WQueryColumn oldColumn2 = this.column2;
		this.column2 = column2;

		firePropertyChange("column2", oldColumn2, column2);
	}

	/**
	 * @param isLinked
	 *            the isLinked to set
	 */
	public void setIsLinked(boolean isLinked) {
		// The old value is captured before assignment so listeners receive both the previous and
		// the new state.
		final Boolean oldIsLinked = this.isLinked;
		this.isLinked = isLinked;

		firePropertyChange("isLinked", oldIsLinked, isLinked);
	}
}
