/*
 * Holds an array of column name strings, exposed through getColumns and setColumns and stored by
 * reference.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class OID extends AbstractDto{
    private String[] OIDcolumns;

    public String[] getColumns() {
        return this.OIDcolumns;
    }

    public void setColumns(String[] OIDcolumns) {
        this.OIDcolumns = OIDcolumns;
    }
}
