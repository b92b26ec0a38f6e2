/*
 * Describes a relational view as an array of its columns, stored and returned by reference without
 * copying.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class RelationalView extends AbstractDto{
    private RelationalViewColumn[] columns;

    public RelationalViewColumn[] getColumns() {
        return columns;
    }

    public void setColumns(RelationalViewColumn[] columns) {
        this.columns = columns;
    }
}
