package com.raldaro.toad.dbmodel.mysql.api.mysql.table;

import com.raldaro.toad.dbmodel.api.ICommented;
import com.raldaro.toad.dbmodel.api.ITimeObject;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;

import java.util.Collection;
import java.util.List;

/**
 * Interface to represent MySql tables.
 */
public interface IMySqlTable extends ITimeObject, ICommented
{
    /**
     * reset attributes to default value
     */
    public void reset();

    /**
     * @return whether the table is temporary
     */
    public Boolean isTemporary();

    /**
     * @return table options
     */
    public IMySqlTableOptions getTableOptions();

    /**
     * @return partitioning
     */
    public IMySqlPartition getPartitions();

    /**
     * @return the column model
     */
    public Collection<IMySqlColumn> getColumns();

    /**
     * @return a copy of the table
     */
    @Override
    public IMySqlTable getCopy();

    /**
     * Add a column to the table.
     * @param column to be added
    * @return whether the column was added
     */
    public boolean addColumn(IMySqlColumn column);

    /**
     * remove a column from this table
     * @param column
     * @return success of the operation
     */
    boolean removeColumn(IMySqlColumn column);

    /**
     * @return the list of constraints for this table
     */
    public List<IMySqlConstraint> getConstraints();

    /**
     * @return the list of indexes for this table
     */
    public List<IMySqlIndex> getIndexes();

    /**
     * @param constraint
     *            to be added
     */
    public void addConstraint(IMySqlConstraint constraint);

    /**
     * @param tableOptions
     */
    public void setTableOptions(IMySqlTableOptions tableOptions);

}
