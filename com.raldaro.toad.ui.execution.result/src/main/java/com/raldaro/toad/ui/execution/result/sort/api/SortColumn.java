package com.raldaro.toad.ui.execution.result.sort.api;

/**
 * A result column to sort by, with its direction. A null direction sorts ascending. Sort columns
 * are compared by identity: the same column may be listed anew in each sort choice.
 */
public class SortColumn {

    private final String columnName;
    /**
     * A null direction sorts ascending, the same as FALSE.
     */
    private Boolean desc;

    public SortColumn(String columnName, Boolean desc) {
        this.columnName = columnName;
        this.desc = desc;
    }

    public String getColumnName() {
        return columnName;
    }

    public Boolean getDesc() {
        return desc;
    }

    public void setDesc(Boolean desc) {
        this.desc = desc;
    }

    /**
     * The direction as written after the column in ORDER BY.
     */
    public String getDescText() {
        // Null and FALSE both give ASC, and only TRUE gives DESC.
        return Boolean.TRUE.equals(desc) ? "DESC" : "ASC"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
