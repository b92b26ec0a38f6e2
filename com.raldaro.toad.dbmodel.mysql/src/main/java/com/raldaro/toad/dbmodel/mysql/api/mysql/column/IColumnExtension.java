package com.raldaro.toad.dbmodel.mysql.api.mysql.column;

import java.io.Serializable;

/**
 * Tags some middleware-specific aspect of column.
 */
public interface IColumnExtension extends Serializable {
    /**
     * Each extension must give an equal, independent copy for column copying.
     */
    IColumnExtension getCopy();
}
