/*
 * Describes an object view through its attribute array, an OID column holder, a data type and a
 * reference to a superview.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class ObjectView extends AbstractDto{
    private ObjectViewAttribute[] attributes;
    /**
     * The field shares its name with its type OID; getOID and setOID expose it, and each of the
     * four fields is null until set.
     */
    private OID OID;
    private DataType dataType;
    private ViewRef superview;

    public ObjectViewAttribute[] getAttributes() {
        return attributes;
    }

    public void setAttributes(ObjectViewAttribute[] attributes) {
        this.attributes = attributes;
    }

    public OID getOID() {
        return OID;
    }

    public void setOID(OID oID) {
        this.OID = oID;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public ViewRef getSuperview() {
        return superview;
    }

    public void setSuperview(ViewRef superview) {
        this.superview = superview;
    }
}
