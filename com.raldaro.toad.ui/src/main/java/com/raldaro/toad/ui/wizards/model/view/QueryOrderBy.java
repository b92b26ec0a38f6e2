package com.raldaro.toad.ui.wizards.model.view;

/**
 * Order-by choice for the query; both flags are plain fields and nothing here keeps them
 * exclusive.
 */
public class QueryOrderBy {

	private boolean isStandardOrderBy = true;
	private boolean isUserDefinedOrderBy = false;

	/**
	 * Starts empty rather than null, so callers can read it before it is set.
	 */
	private String userDefinedOrderByExpression = "";

	public QueryOrderBy() {
		super();
	}

	/**
	 * @return the isStandardOrderBy
	 */
	public boolean getIsStandardOrderBy() {
		return isStandardOrderBy;
	}

	/**
	 * @return the isUserDefinedOrderBy
	 */
	public boolean getIsUserDefinedOrderBy() {
		return isUserDefinedOrderBy;
	}

	/**
	 * @return the userDefinedOrderByExpression
	 */
	public String getUserDefinedOrderByExpression() {
		return userDefinedOrderByExpression;
	}

	/**
	 * @param isStandardOrderBy
	 *            the isStandardOrderBy to set
	 */
	public void setIsStandardOrderBy(boolean isStandardOrderBy) {
		this.isStandardOrderBy = isStandardOrderBy;
	}

	/**
	 * @param isUserDefinedOrderBy
	 *            the isUserDefinedOrderBy to set
	 */
	public void setIsUserDefinedOrderBy(boolean isUserDefinedOrderBy) {
		this.isUserDefinedOrderBy = isUserDefinedOrderBy;
	}

	/**
	 * @param userDefinedOrderByExpression
	 *            the userDefinedOrderByExpression to set
	 */
	public void setUserDefinedOrderByExpression(String userDefinedOrderByExpression) {
		this.userDefinedOrderByExpression = userDefinedOrderByExpression;
	}
}
