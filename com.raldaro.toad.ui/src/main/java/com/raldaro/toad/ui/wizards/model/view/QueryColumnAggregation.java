/*
 * Holds how a query column is aggregated: a type flag plus an expression string, which also serves
 * as the caption. Copies are shallow value copies. Equality treats any two NONE instances as equal
 * whatever their expressions.
 */
package com.raldaro.toad.ui.wizards.model.view;

public class QueryColumnAggregation {

	public static enum AggregationType {
		NONE, STANDARD, USER_DEFINED
	}

	private String expression = "";

	private AggregationType type = AggregationType.NONE;

	public QueryColumnAggregation() {
		super();
	}

	public QueryColumnAggregation createCopy() {
		final QueryColumnAggregation result = new QueryColumnAggregation();
		result.setExpression(getExpression());
		result.setType(getType());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof QueryColumnAggregation) {
			final QueryColumnAggregation aggregation = (QueryColumnAggregation) obj;

			// When both sides are NONE the expression is ignored, so two NONE aggregations with
			// different expressions still compare equal.
			if (aggregation.getType() == AggregationType.NONE && getType() == AggregationType.NONE) {
				return true;
			}

			if (aggregation.getType() == getType() && aggregation.getExpression().equals(getExpression())) {
				return true;
			}

			return false;
		}

		return super.equals(obj);
	}

	/**
	 * NONE yields an empty caption and every other type shows the raw expression; for example,
	 * STANDARD with expression SUM gives SUM.
	 */
	public String getCaption() {
		switch (type) {
		case NONE:
			return "";
		case STANDARD:
			return getExpression();
		case USER_DEFINED:
			return getExpression();
		default:
			return getExpression();
		}
	}

	public String getExpression() {
		return expression;
	}

	public AggregationType getType() {
		return type;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public void setType(AggregationType type) {
		this.type = type;
	}
}
