/*
 * Wraps a materialized view's data-clause choice for IPostgreMaterializedView.getWithData:
 * WITH_DATA, WITH_NO_DATA or NONE.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class WithData
extends EnumWrapper<WithData.WithDataEnum> {
	private static final long serialVersionUID = 8123204870648635429L;
	public enum WithDataEnum {
		NONE,
		WITH_DATA,
		WITH_NO_DATA
	}

	public WithData(WithDataEnum wde) {
		super(wde);
	}
}
