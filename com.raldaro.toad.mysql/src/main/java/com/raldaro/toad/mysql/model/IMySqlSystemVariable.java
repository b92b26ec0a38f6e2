package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.IParameter;

/**
 * Parameter type for MySQL system variables; it adds nothing to the parameter contract.
 */
public interface IMySqlSystemVariable extends IParameter {

}
