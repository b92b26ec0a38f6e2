package com.raldaro.toad.mysql.model;

import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapper;
import com.raldaro.toad.model.IIndexDetail;

/**
 * Index detail that is also an object wrapper; it adds no members.
 */
public interface IMySqlIndexDetail extends IObjectWrapper,IIndexDetail {

}
