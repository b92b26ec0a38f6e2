/*
 * Describes one method of an object data type: its name, a wrapper holding the return data type,
 * and an array of parameters.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class ObjectDataTypeMethod  extends AbstractDto{
    private String name;
    private ObejctDataTypeMethodReturns returns;
    /**
     * Kept by reference and null until setParameters is called; returns is likewise null when
     * never set.
     */
    private ObjectDataTypeMethodParam[] parameters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ObejctDataTypeMethodReturns getReturns() {
        return returns;
    }

    public void setReturns(ObejctDataTypeMethodReturns returns) {
        this.returns = returns;
    }

    public ObjectDataTypeMethodParam[] getParameters() {
        return this.parameters;
    }

    public void setParameters(ObjectDataTypeMethodParam[] parameters) {
        this.parameters = parameters;
    }
}
