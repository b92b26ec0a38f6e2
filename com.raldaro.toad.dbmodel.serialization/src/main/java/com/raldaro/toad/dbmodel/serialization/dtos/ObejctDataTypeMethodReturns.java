/*
 * Wraps the data type returned by an object type method; the field is package-private.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class ObejctDataTypeMethodReturns  extends AbstractDto{
    DataType datatype;

    public DataType getDatatype() {
        return datatype;
    }

    public void setDatatype(DataType datatype) {
        this.datatype = datatype;
    }
}
