/*
 * Narrows the queryable detail to SQL objects: its columns are SQL columns, and it adds access to
 * the object's constraints.
 */
package com.raldaro.toad.model.detail;

import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISqlColumn;

public interface ISqlQueryableDetail extends IQueryableDetail {

    /*================*
     * Public Methods *
     *================*/
    @Override
    IDboCollection<? extends ISqlColumn> getColumns();

    IDboCollection<? extends IConstraint> getConstraints();

    @Override
    ISqlColumn getColumn( String columnName );
}
