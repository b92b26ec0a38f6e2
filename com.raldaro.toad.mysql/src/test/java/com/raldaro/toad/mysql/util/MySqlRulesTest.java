/*
 * Checks MySQL-side rules that need no server: privilege names from grant tables, TIME bounds,
 * detection of USE and DROP SCHEMA, MariaDB query fallback, TEXT sizes, ON UPDATE extras, SET
 * literal quoting and splitting a text cell. Each test builds its subject directly and asserts on
 * the result, and no state is shared between tests.
 */
package com.raldaro.toad.mysql.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlCharDataType;
import com.raldaro.toad.dbmodel.mysql.impl.builder.MySqlDataTypeFactory;
import com.raldaro.toad.mysql.core.dbstructdef.dbometadata.MySqlDbColumnMetaData;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.core.ql.maria.MariaQueryLibrary;
import com.raldaro.toad.mysql.core.sql.MySqlDataset;
import com.raldaro.toad.mysql.core.type.Text;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorSetEnum;
import com.raldaro.toad.mysql.model.MySqlColumn;
import com.raldaro.toad.mysql.model.MySqlDataType;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;

import java.sql.Types;
import java.util.List;

import org.junit.jupiter.api.Test;

class MySqlRulesTest {

	@Test
	void grantTableSetNamesMapToPrivileges() {
		MySqlPrivilegeDatasetConvertor convertor = MySqlPrivilegeDatasetConvertor.getInstance();
		assertEquals(MySqlPrivilegeList.CREATE_VIEW, convertor.getPrivilege("Create View"));
		assertEquals(MySqlPrivilegeList.GRANT_OPTION, convertor.getPrivilege("Grant"));
		// An empty name maps to no privilege and gives null rather than an exception.
		assertNull(convertor.getPrivilege(""));
	}

	@Test
	void timeRangeEndsAt838Hours() {
		MySqlTimeRangeValidator validator = MySqlTimeRangeValidator.getInstance();
		// The negative bound -838:59:59 itself counts as in range.
		assertTrue(validator.isTimeRange("-838:59:59"));
		assertTrue(validator.isTimeRange("100:20:30.25"));
		// The upper bound is 838:59:59 exactly, so even half a second above it, or 839 hours, is
		// out of range.
		assertFalse(validator.isTimeRange("838:59:59.5"));
		assertFalse(validator.isTimeRange("839:00:00"));
	}

	@Test
	void useChangesTheDatabaseAndDropSchemaDeletesOne() throws Exception {
		MySqlContainerChangeStatementDecider decider = new MySqlContainerChangeStatementDecider();
		// The backquotes are removed, the doubled backquote collapses to one and the semicolon is
		// dropped, so `my``db` gives my`db.
		assertEquals(List.of("my`db"), decider.getChangedContainersNames("USE `my``db`;"));
		assertFalse(decider.isChangeContainerStatement("SELECT 1"));
		// Lowercase keywords match as well.
		assertTrue(decider.isDeleteContainerStatement("drop schema shop"));
	}

	@Test
	void mariaQueriesFallBackToTheMySqlOnes() {
		// A key that the MariaDB library does not define resolves to the MySQL text, while
		// SESSIONS has its own MariaDB text with TIME_MS.
		assertEquals(MySqlQueryLibrary.query("MYSQL_TABLE_LIST"), MariaQueryLibrary.query("MYSQL_TABLE_LIST"));
		assertTrue(MariaQueryLibrary.query("SESSIONS").contains("TIME_MS"));
		// An unknown key throws instead of returning null.
		assertThrows(IllegalArgumentException.class, () -> MySqlQueryLibrary.query("NO_SUCH_QUERY"));
	}

	/**
	 * A TEXT column as the server reports it (65535) is written without a size: TEXT (65535) is a
	 * MEDIUMTEXT under a multibyte charset.
	 */
	@Test
	void aTextColumnOfTheServersSizeTakesNoSize() {
		MySqlDbColumnMetaData column = new MySqlDbColumnMetaData();
		column.setDataTypeSize(65535L);
		// For the server's size of 65535 the factory gives no char type, so no size is written.
		assertFalse(MySqlDataTypeFactory.create(Text.getInstance(), column) instanceof IMySqlCharDataType);
	}

	/** MySQL 8 reports such a column's extra as DEFAULT_GENERATED before the ON UPDATE clause. */
	@Test
	void aColumnUpdatedOnChangeKeepsItsOnUpdateClause() {
		MySqlColumn column = new MySqlColumn(null, null, "changed", "t");
		column.setDataType(new MySqlDataType("timestamp", null, null, null, false, null));
		// The DEFAULT_GENERATED prefix in front of the clause must not hide the on update flag.
		column.setExtra("DEFAULT_GENERATED on update CURRENT_TIMESTAMP");
		assertTrue(column.getMetaData().isOnUpdateCurrentTimestamp());
	}

	@Test
	void aSetValueWithAQuoteIsScriptedAsOneLiteral() {
		// The single quote is doubled inside one quoted literal.
		assertEquals("'it''s'", new SqlDataTypeValueConvertorSetEnum(null).convertValueToScript("it's", null));
	}

	@Test
	void aTextCellIsReadAsAStringArray() {
		MySqlDataset dataset = new MySqlDataset(EmptyConnector.getInstance(), null);
		dataset.addColumn("options", Types.VARCHAR, null, true);
		dataset.append("a b");
		// next moves onto the appended row before it is read.
		dataset.next();
		// The space-separated text splits into two elements, and reading by name or by index 0
		// gives the same array.
		assertArrayEquals(new String[] { "a", "b" }, dataset.getStringArray("options"));
		assertArrayEquals(new String[] { "a", "b" }, dataset.getStringArray(0));
	}
}
