/*
 * Joins the SQL table-detail contract with the container-wrapper contract, so that table details
 * share one type.
 */
package com.raldaro.toad.postgre.model.detail;

import com.raldaro.toad.dbmodel.api.wrappers.IContainerWrapper;
import com.raldaro.toad.model.detail.ISqlTableDetail;

public interface IPgAbstractTableDetail extends ISqlTableDetail, IContainerWrapper {
    //
    // empty interface
    //
}
