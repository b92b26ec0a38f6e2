package com.raldaro.toad.model;

import com.raldaro.toad.model.detail.ISqlQueryableDetail;

/**
 * The model of a View
 */
public interface IView extends IEditableDBO {
	/**
	 * Views return the SQL queryable detail, the same type queryables use.
	 */
	@Override
	public ISqlQueryableDetail getDetail();
	
	/**
	 * The view's defining query text.
	 */
	public String getQuery();
	
	/**
	 * Sets the query for this View
	 * @param query the query to set
	 */
	public void setQuery(String query);
}
