package com.raldaro.toad.model.detail;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboDetail;

/**
 * Detail of a queryable object, giving access to its columns.
 */
public interface IQueryableDetail extends IDboDetail {
    /*================*
     * Public Methods *
     *================*/

    IDboCollection<? extends IColumn> getColumns();

    /**
     * Looks up a single column by name; the lookup rule for names is left to implementations.
     */
    IColumn getColumn( String columnName );
}
