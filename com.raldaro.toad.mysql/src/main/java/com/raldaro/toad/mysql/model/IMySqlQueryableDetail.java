package com.raldaro.toad.mysql.model;

import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapper;
import com.raldaro.toad.model.detail.ISqlQueryableDetail;

/**
 * Queryable detail that is also an object wrapper; it declares nothing of its own.
 */
public interface IMySqlQueryableDetail extends ISqlQueryableDetail,IObjectWrapper {

}
