/*
 * Describes one column of an index: a column reference, its position, an optional text length and
 * a sort order.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class IndexColumn extends AbstractDto {
    private ColumnRef ref;
    private int position;
    /**
     * Starts at 0 when never set; position also starts at 0 and sortOrder at null, since no
     * constructor sets them.
     */
    private int textColumnLength = 0;
    private SortOrder sortOrder;

    public ColumnRef getRef() {
        return ref;
    }

    public void setRef(ColumnRef ref) {
        this.ref = ref;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTextColumnLength() {
        return textColumnLength;
    }

    public void setTextColumnLength(int textColumnLength) {
        this.textColumnLength = textColumnLength;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }
}
