package com.raldaro.toad.model;

import com.raldaro.toad.execution.IExecutable;

import java.util.Set;

/**
 * The model of a Sql Table
 */
public interface ITable extends IQueryable, ICommentable {
    /**
     * Gets a command that can be used to truncate the table
     * @param cascade if set to true the database will truncate child tables too, if possible
     * @return Executable
     * @see IExecutable
     */
    public IExecutable getTruncateCommand(boolean cascade);
    
	/**
	 * Extensions are keyed by class; the getter and remover take a class, not an instance.
	 */
	public Set<ITableExtension> getExtensions();
	
	public ITableExtension getExtension(Class<? extends ITableExtension> extension);
	
	public void addExtension(ITableExtension extension);
	
	public void removeExtension(Class<? extends ITableExtension> extension);
	
}
