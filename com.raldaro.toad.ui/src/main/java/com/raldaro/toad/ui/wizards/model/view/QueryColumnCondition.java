/*
 * Models the filter on one query column, selected by four mode flags: no condition, one condition
 * item, a list of items, or a free-text expression. getCaption checks the single, multiple and
 * user-defined flags in that order and uses the first one that is true, falling back to an empty
 * string. setColumn pushes the column into the single item and every item currently in the list,
 * so items added afterwards keep whatever column they had.
 */
package com.raldaro.toad.ui.wizards.model.view;

import java.util.ArrayList;
import java.util.List;

public class QueryColumnCondition {

	private WQueryColumn column;

	/**
	 * The instance starts in no-condition mode with the other flags false, so a fresh instance has
	 * an empty caption.
	 */
	private boolean isNoCondition = true;
	private boolean isSingleCondition = false;
	private boolean isMultipleConditions = false;
	private boolean isUserDefinedCondition = false;

	private QueryColumnConditionItem singleCondition = new QueryColumnConditionItem();
	private final List<QueryColumnConditionItem> conditions = new ArrayList<QueryColumnConditionItem>();

	/**
	 * This field is package-private and starts null, so getCaption returns null for a user-defined
	 * condition whose expression was never set.
	 */
	String userDefinedConditionExpression;

	public QueryColumnCondition() {
		super();
	}

	/**
	 * The single item and the list items are deep-copied through their own createCopy, but the
	 * copy's column field is left unset, while the copied items carry the source items' column
	 * references.
	 */
	public QueryColumnCondition createCopy() {
		final QueryColumnCondition result = new QueryColumnCondition();
		result.setIsNoCondition(getIsNoCondition());
		result.setIsSingleCondition(getIsSingleCondition());
		result.setIsMultipleConditions(getIsMultipleConditions());
		result.setIsUserDefinedCondition(getIsUserDefinedCondition());
		result.setUserDefinedConditionExpression(getUserDefinedConditionExpression());
		result.setSingleCondition(getSingleCondition().createCopy());

		for (QueryColumnConditionItem columnConditionItem : getMultipleConditions()) {
			result.getMultipleConditions().add(columnConditionItem.createCopy());
		}

		return result;
	}

	public String getCaption() {
		if (getIsSingleCondition()) {
			return getSingleCondition().getCaption();
		} else if (getIsMultipleConditions()) {
			final StringBuilder result = new StringBuilder("");

			for (QueryColumnConditionItem item : getMultipleConditions()) {
				// The separator goes before every item except the first; for example, items "= 1"
				// and "> 5" give "= 1; > 5". If an item's caption is empty, the builder stays
				// empty and the next item gets no separator.
				if (!result.toString().isEmpty()) {
					result.append("; ");
				}

				result.append(item.getCaption());
			}

			return result.toString();
		} else if (getIsUserDefinedCondition()) {
			return getUserDefinedConditionExpression();
		}

		return "";
	}

	/**
	 * @return the column
	 */
	public WQueryColumn getColumn() {
		return column;
	}

	/**
	 * @return the isMultipleConditions
	 */
	public boolean getIsMultipleConditions() {
		return isMultipleConditions;
	}

	/**
	 * @return the isNoCondition
	 */
	public boolean getIsNoCondition() {
		return isNoCondition;
	}

	/**
	 * @return the isSingleCondition
	 */
	public boolean getIsSingleCondition() {
		return isSingleCondition;
	}

	/**
	 * @return the isUserDefinedCondition
	 */
	public boolean getIsUserDefinedCondition() {
		return isUserDefinedCondition;
	}

	/**
	 * @return the multiple conditions
	 */
	public List<QueryColumnConditionItem> getMultipleConditions() {
		return conditions;
	}

	/**
	 * @return the singleCondition
	 */
	public QueryColumnConditionItem getSingleCondition() {
		return singleCondition;
	}

	public String getUserDefinedConditionExpression() {
		return userDefinedConditionExpression;
	}

	/**
	 * @param column
	 *            the column to set
	 */
	public void setColumn(WQueryColumn column) {
		// The column is also assigned to the single item and to each current list item, so their
		// getOperators calls inspect this column's data type.
		this.column = column;
		getSingleCondition().setColumn(column);

		for (QueryColumnConditionItem item : getMultipleConditions()) {
			item.setColumn(column);
		}
	}

	/**
	 * @param isMultipleConditions
	 *            the isMultipleConditions to set
	 */
	public void setIsMultipleConditions(boolean isMultipleConditions) {
		this.isMultipleConditions = isMultipleConditions;
	}

	/**
	 * @param isNoCondition
	 *            the isNoCondition to set
	 */
	public void setIsNoCondition(boolean isNoCondition) {
		this.isNoCondition = isNoCondition;
	}

	/**
	 * @param isSingleCondition
	 *            the isSingleCondition to set
	 */
	public void setIsSingleCondition(boolean isSingleCondition) {
		this.isSingleCondition = isSingleCondition;
	}

	/**
	 * @param isUserDefinedCondition
	 *            the isUserDefinedCondition to set
	 */
	public void setIsUserDefinedCondition(boolean isUserDefinedCondition) {
		this.isUserDefinedCondition = isUserDefinedCondition;
	}

	/**
	 * @param singleCondition
	 *            the singleCondition to set
	 */
	private void setSingleCondition(QueryColumnConditionItem singleCondition) {
		this.singleCondition = singleCondition;
	}

	public void setUserDefinedConditionExpression(String userDefinedConditionExpression) {
		this.userDefinedConditionExpression = userDefinedConditionExpression;
	}
}
