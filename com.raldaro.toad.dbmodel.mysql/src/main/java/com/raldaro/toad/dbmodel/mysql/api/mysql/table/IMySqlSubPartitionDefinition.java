/*
 * Named subpartition definition holding row limits, tablespace, data and index directories,
 * engine, comment and node group; every attribute except node group has a setter, and getCopy
 * returns the concrete MySqlSubPartitionDefinition.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.table;

import com.raldaro.toad.dbmodel.api.INamedObject;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlSubPartitionDefinition;

import java.math.BigDecimal;

/*
 *  Represents the definition of a subpartition
 */
public interface IMySqlSubPartitionDefinition extends INamedObject
{
    /**
     * Row limits are BigDecimal, so values beyond the long range still fit.
     */
    public BigDecimal getMaxRows();
    public BigDecimal getMinRows();
    public String getTablespaceName();
    public String getComment();
    public String getDataDirectory();
    public String getIndexDirectory();
    public String getEngine();
    public String getNodegroup();

    public void setComment(final String comment);
    public void setMaxRows(final BigDecimal maxRows);
    public void setMinRows(final BigDecimal minRows);
    public void setDataDirectory(final String dataDir);
    public void setIndexDirectory(final String indexDir);
    public void setEngine(final String engine);
    public void setTablespaceName(String tablespaceName);

    /**
     * Returns the concrete class rather than the interface type.
     */
    public MySqlSubPartitionDefinition getCopy();

}
