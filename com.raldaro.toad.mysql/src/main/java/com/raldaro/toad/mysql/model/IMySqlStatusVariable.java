package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.IParameter;

/**
 * Parameter type for MySQL status variables; it adds nothing to the parameter contract.
 */
public interface IMySqlStatusVariable extends IParameter {

}
