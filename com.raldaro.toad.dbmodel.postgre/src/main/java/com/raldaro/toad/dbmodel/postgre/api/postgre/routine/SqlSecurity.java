/*
 * Wraps the mode a routine runs under, invoker or definer, each also with an EXTERNAL-prefixed
 * form, as returned by IPostgreRoutine.getSecurity.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class SqlSecurity extends EnumWrapper<SqlSecurity.SqlSecurityEnum>{
	private static final long serialVersionUID = 8123204870648635429L;

	public enum SqlSecurityEnum {
		SECURITY_INVOKER,
		SECURITY_DEFINER,
		EXTERNAL_SECURITY_INVOKER,
		EXTERNAL_SECURITY_DEFINER
	}

	public SqlSecurity(SqlSecurityEnum sse) {
		super(sse);
	}
}
