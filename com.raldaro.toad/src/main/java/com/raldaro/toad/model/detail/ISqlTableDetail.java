/*
 * Extends the SQL queryable detail with parts only a table has: the primary key, the indexes and
 * the triggers.
 */
package com.raldaro.toad.model.detail;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.model.IUniqueConstraint;

/**
 * Metadata interface for tables.
 */
public interface ISqlTableDetail extends ISqlQueryableDetail {
    /*================*
     * Public Methods *
     *================*/
    IUniqueConstraint getPrimaryKey();

    IDboCollection<? extends IIndex> getIndexes();

    IDboCollection<? extends ITrigger> getTriggers();
}
