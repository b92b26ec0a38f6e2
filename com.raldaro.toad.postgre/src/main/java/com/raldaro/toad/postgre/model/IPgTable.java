/*
 * Renameable, queryable table contract that narrows its detail to the table detail type and adds a
 * tablespace name.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.postgre.model.detail.PgTableDetail;

public interface IPgTable extends ISqlTable, IRenameable, IPgQueryable {

	@Override
	public PgTableDetail getDetail();

	public String getTableSpaceName();

}
