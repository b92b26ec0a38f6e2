/*
 * Declares a MySQL table's detail: its constraint collection and, through loadWrapped, the
 * associated container, on top of queryable and generic table detail contracts.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.wrappers.IContainerWrapper;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.detail.ISqlTableDetail;

public interface IMySqlTableDetail extends IMySqlQueryableDetail, ISqlTableDetail, IContainerWrapper {
	IDboCollection<? extends IMySqlConstraint> getConstraints();
	
	/**
	 * @return Associated Container
	 */
	@Override
	IContainer loadWrapped();
}
