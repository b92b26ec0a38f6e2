package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.run.IDboExecutable;

/**
 * Executable MySQL stored function that combines the function and routine contracts and redeclares
 * getOutParamType.
 */
public interface IMySqlFunction extends IFunction,IMySqlRoutine,IDboExecutable{
    public String getOutParamType();
}
