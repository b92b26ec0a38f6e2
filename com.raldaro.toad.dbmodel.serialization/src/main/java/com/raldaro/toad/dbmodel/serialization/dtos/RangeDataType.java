/*
 * Describes a range data type by a data type string plus optional properties.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class RangeDataType extends AbstractDto{
    /**
     * A plain string, not a DataType object as in ObjectView.
     */
    private String dataType;
    private RangeDataTypeProperties properties;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public RangeDataTypeProperties getProperties() {
        return properties;
    }

    public void setProperties(RangeDataTypeProperties properties) {
        this.properties = properties;
    }
}
