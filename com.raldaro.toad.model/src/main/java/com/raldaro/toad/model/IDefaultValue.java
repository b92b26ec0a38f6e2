/*
 * Default value available as an expression, display text, SQL and evaluated result.
 */
package com.raldaro.toad.model;

public interface IDefaultValue
{
	String getExpression();
	String getDisplayValue();
	String evaluateDefaultValueString();
	Object evaluateDefaultValue();
	String getSqlExpression();
}
