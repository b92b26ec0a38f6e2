package com.raldaro.toad.dbmodel.mysql.api.mysql.table;

import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;

import java.util.List;

/**
 * Base for primary and foreign keys. The original columns keep the names before any rename, so
 * they can be compared with the current columns.
 */
public interface IMySqlUniqueConstraint extends IMySqlConstraint
{

    /**
     * @return a list of the key columns linked by this constraint
     */
    public List<ComparableStringListItem> getColumns();

    /**
     * @return column original column names with no rename
     */
    public List<ComparableStringListItem> getOriginalColumns();
}
