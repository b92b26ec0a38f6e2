/*
 * Constraint over an ordered list of column items, which can be set as a whole or added, replaced
 * and removed one item at a time.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.constraint;

import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;

import java.util.List;

public interface IPostgreConstraintWithColumns extends IPostgreConstraint
{
    List<ComparableStringListItem> getColumns();

    void setColumns(List<ComparableStringListItem> columns);

    void addColumn(ComparableStringListItem column);

    void replaceColumn(ComparableStringListItem oldColumn, ComparableStringListItem newColumn);

    void removeColumn(ComparableStringListItem column);
}
