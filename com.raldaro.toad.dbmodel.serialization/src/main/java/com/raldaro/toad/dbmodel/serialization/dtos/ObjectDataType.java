/*
 * Describes an object data type by its arrays of attributes and methods. Both are package-private
 * fields that are stored and returned by reference without copying.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class ObjectDataType extends AbstractDto{

    ObjectDataTypeAttribute[] attributes;
    ObjectDataTypeMethod[] methods;

    public ObjectDataTypeAttribute[] getAttributes() {
        return attributes;
    }

    public void setAttributes(ObjectDataTypeAttribute[] attributes) {
        this.attributes = attributes;
    }

    public ObjectDataTypeMethod[] getMethods() {
        return methods;
    }

    public void setMethods(ObjectDataTypeMethod[] methods) {
        this.methods = methods;
    }
}
