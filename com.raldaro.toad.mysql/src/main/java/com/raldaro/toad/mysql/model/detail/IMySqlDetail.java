package com.raldaro.toad.mysql.model.detail;

import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapper;
import com.raldaro.toad.model.IDboDetail;

/**
 * This interface represents super class of MySql details
 *
 */
public interface IMySqlDetail extends IDboDetail, IObjectWrapper {

}
