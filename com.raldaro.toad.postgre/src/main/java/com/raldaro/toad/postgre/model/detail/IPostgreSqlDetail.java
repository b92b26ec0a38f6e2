/*
 * Combines the object-detail and object-wrapper contracts for the PostgreSQL details in this
 * package.
 */
package com.raldaro.toad.postgre.model.detail;

import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapper;
import com.raldaro.toad.model.IDboDetail;

public interface IPostgreSqlDetail extends IDboDetail, IObjectWrapper {
	//
	// empty interface
	//
}
