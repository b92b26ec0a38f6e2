/*
 * Redshift driver wrapper that behaves exactly like the PostgreSQL one with the given class
 * loader.
 */
package com.raldaro.toad.redshift.core.sql;

import com.raldaro.toad.postgre.core.sql.PgDriverWrapper;

public class RedshiftDriverWrapper extends PgDriverWrapper {

	public RedshiftDriverWrapper(ClassLoader loader) {
		super(loader);
	}
}
