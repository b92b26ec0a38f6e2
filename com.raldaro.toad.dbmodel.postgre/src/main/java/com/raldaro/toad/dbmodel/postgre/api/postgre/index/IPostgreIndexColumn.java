/*
 * Describes one entry of an index key, either a column name or an expression, with optional
 * collation, operator class, sort direction and nulls placement, as held in
 * IPostgreIndex.getIndexColumns.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.index;

import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.util.IArrangeableObject;

import java.util.Optional;

/**
 * Represents an index column within an index
 * 
 */
public interface IPostgreIndexColumn 
extends IModelClause, IArrangeableObject {
	
	// Because column or expression is mutually exclusive
	public String getColumnNameOrExpression();

	public Optional<String> getColumnName();
	public Optional<String> getExpression();
	
	public Optional<String> getCollation();
	public Optional<String> getOperatorClass();
	
	/**
	 * The Optional Boolean keeps three states: unset, true for ascending, or false for descending.
	 */
	public Optional<Boolean> isAscending();
	public Optional<IndexNullsPosition> getNullsPosition();
	
	public IPostgreIndexColumn getCopy();
	
	public void setOrder(int order);
	/**
	 * Sets the column name that getColumnName returns.
	 */
	public void setName(String name);
	public void setCollation(String collation);
	public void setOperatorClass(String operatorClass);
	public void setAscending(Boolean ascending);
	public void setNullsPosition(IndexNullsPosition nullsPosition);
	public void setExpression(String expression);
}
