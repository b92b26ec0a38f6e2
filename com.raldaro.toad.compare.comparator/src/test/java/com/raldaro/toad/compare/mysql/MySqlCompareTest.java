/*
 * Runs an end-to-end compare of two MySQL 5.5 schemas built in memory. It checks which tables are
 * reported, with their presence, and which items the shared table holds. The source has orders and
 * customers, and the target has only orders. The two orders tables differ in the length of note
 * and in the engine.
 */
package com.raldaro.toad.compare.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.compare.CompareTestRegistry;
import com.raldaro.toad.compare.NonUiCompareHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlCharDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlEngine;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlTableOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.database.MySql55DbModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MySqlCompareTest {

	@BeforeAll
	static void installRegistry() throws Exception {
		// Runs once for the whole class, before any test calls the compare helper.
		CompareTestRegistry.install();
	}

	@Test
	void twoSchemasAreComparedObjectByObject() {
		IMySqlContainer source = container("shop");
		// Source orders uses varchar(40) on InnoDB. The target version uses varchar(80) on MyISAM,
		// and customers exists only in the source.
		table(source, "orders", 40, MySqlEngine.MySqlEngineEnum.InnoDB);
		table(source, "customers", 10, MySqlEngine.MySqlEngineEnum.InnoDB);
		IMySqlContainer target = container("shop_copy");
		table(target, "orders", 80, MySqlEngine.MySqlEngineEnum.MyISAM);

		Map<DatabaseObjectType, ArrayList<IModelDifference>> diffs = new NonUiCompareHelper().searchForDiffs(source, target);

		List<IModelDifference> tables = diffs.get(DatabaseObjectType.TABLE);
		// Each difference reads name:differenceType. For a one-sided entry, the name comes from
		// whichever model is not null, so customers, which has no target, is named through its
		// source model.
		assertEquals("orders:inBoth, customers:inSource", tables.stream()
				.map(d -> (d.getSourceModel() == null ? d.getTargetModel() : d.getSourceModel()).getName() + ":" + d.getDifferenceType())
				.collect(Collectors.joining(", ")));
		// tables.get(0) is orders, whose items are the note length, 40 against 80, and the engine,
		// InnoDB against MyISAM, in that order.
		assertEquals("COLUMN_DATA_TYPE_LENGTH 40->80, TABLE_ENGINE InnoDB->MyISAM",
				tables.get(0).getModelDifferenceItems().stream().map(MySqlCompareTest::describe).collect(Collectors.joining(", ")));
	}

	private static String describe(IModelDifferenceItem item) {
		return item.getDifferenceType() + " " + item.getSourceText() + "->" + item.getTargetText();
	}

	static IMySqlContainer container(String name) {
		return (IMySqlContainer) new MySql55DbModel(null).newContainer(name);
	}

	/**
	 * Builds a table with one varchar column note at position 1 of the given length, plus an
	 * options object that sets only the engine. The table is registered under its name after the
	 * container is cast to IMySqlContainer.
	 */
	static void table(IContainer container, String name, int noteLength, MySqlEngine.MySqlEngineEnum engine) {
		MySqlTable table = new MySqlTable(name, container);
		MySqlCharDataType varchar = new MySqlCharDataType("varchar");
		varchar.setLength(new BigDecimal(noteLength));
		MySqlColumn note = new MySqlColumn("note", container, 1);
		note.setTableName(name);
		note.setDataType(varchar);
		table.addColumn(note);
		MySqlTableOptions options = new MySqlTableOptions();
		options.setEngine(new MySqlEngine(engine));
		table.setTableOptions(options);
		((IMySqlContainer) container).getTables().put(name, table);
	}
}
