package com.raldaro.toad.dbmodel.mysql.api.mysql.table;

import com.raldaro.toad.dbmodel.api.IModelClause;

/**
 * Table engine interface.
 */

public interface ITableEngine extends IModelClause
{
}
