/*
 * Wraps the access method an index is built with, returned by IPostgreIndex.getIndexMethod and set
 * through IPostgreIndex.setMethod.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.index;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class PostgreSqlIndexMethod
extends EnumWrapper<PostgreSqlIndexMethod.PostgreSqlIndexMethodEnum> {
	private static final long serialVersionUID = -2888856628636806246L;

	public enum PostgreSqlIndexMethodEnum {
		BTREE,	// PostgreSQL default
		HASH,
		GIST,
		SPGIST,
		GIN,
		BRIN,
		BLOOM
	}

	public PostgreSqlIndexMethod(PostgreSqlIndexMethodEnum psime) {
		super(psime);
	}
}
