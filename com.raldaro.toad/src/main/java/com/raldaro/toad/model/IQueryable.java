package com.raldaro.toad.model;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.model.detail.IQueryableDetail;

import java.util.List;

/**
 * Objects that are mapped to database tables
 */
@SuppressWarnings("PMD.ShortClassName")
public interface IQueryable extends IDbo {
	
    /**
     * Get columns for the queryable object
     * @return associated column collection
     */
    public abstract IDboCollection<? extends IColumn> getColumns();
    
    /**
     * @return the columns of this queryable sorted by their position
     */
    public List<? extends IColumn> getColumnsSortedByPosition();
    
    /**
     * Get a command that can be used to obtain the number of rows
     * @return row count command
     */
    public IExecutable getCountRowsCommand();

	/**
	 * Narrows the detail type, so callers get queryable-specific detail without a cast.
	 */
	@Override
	public IQueryableDetail getDetail();

	/**
     * Gets the Primary Key of this queryable
     * @return the primary key
     */
    public IModel getPrimaryKey();
}
