package com.raldaro.toad.dbmodel.mysql.api.mysql.table;

import com.raldaro.toad.dbmodel.api.IModelClause;

/**
 * Represents a MySql expression specific partition interface.
 **/
public interface IMySqlExpressionSpecificPartition extends IModelClause
{
    /**
     * The partitioning expression, held as raw SQL text.
     */
    public String getExpression();
    public void setExpression(final String expression);
}
