/*
 * Joins ITable and ISqlQueryable; getDetail resolves both parents' detail types to
 * ISqlTableDetail.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.model.detail.ISqlTableDetail;

public interface ISqlTable extends ITable, ISqlQueryable {

    @Override
	public ISqlTableDetail getDetail();
}
