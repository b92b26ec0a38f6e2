/*
 * Checks that JavaSqlTypesHelper.getName names JDBC type codes, with spaces for underscores, and
 * returns an unknown code as its digits.
 */
package com.raldaro.toad.edge.common.preferences.pages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Types;

import org.junit.jupiter.api.Test;

class JavaSqlTypesHelperTest {

	@Test
	void namesTheJdbcTypeCodesAndKeepsUnknownCodesAsNumbers() {
		assertEquals("VARCHAR", JavaSqlTypesHelper.getName(Types.VARCHAR));
		assertEquals("TIMESTAMP WITH TIMEZONE", JavaSqlTypesHelper.getName(Types.TIMESTAMP_WITH_TIMEZONE));
		assertEquals("-101", JavaSqlTypesHelper.getName(-101));
	}
}
