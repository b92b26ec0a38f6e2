/*
 * Exports a live MariaDB query result through the same steps the grid's export uses, then checks
 * the exact text written. A three-row table is created once; it holds a NULL name, a NULL price
 * and a name with a quote. Each test runs the query again and builds a data model and export
 * dataset over the result set. It then fetches all rows and wraps them in a convertable object. A
 * proxied converter property passes that object to the CSV or SQL insert converter, and the test
 * compares the output with an expected string.
 */
package com.raldaro.toad.ui.execution.result.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.mysql.core.MySqlDatabasePlatformExtension;
import com.raldaro.toad.ui.converter.CSVWriterFactory;
import com.raldaro.toad.ui.converter.ConversionTargetType;
import com.raldaro.toad.ui.converter.ConverterCSV;
import com.raldaro.toad.ui.converter.ConverterSqlStatement;
import com.raldaro.toad.ui.converter.IConverterLineDataProvider;
import com.raldaro.toad.ui.converter.ISqlConverterProperty;
import com.raldaro.toad.ui.converter.ISqlConverterProperty.SqlSetting;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.converter.IWSqlConvertableObject;
import com.raldaro.toad.ui.converter.SaneDatasetDataProvider;
import com.raldaro.toad.ui.execution.result.api.IConvertableObjectFactory;
import com.raldaro.toad.ui.execution.result.api.export.ExportDataSetColumnFactoryProvider;
import com.raldaro.toad.ui.wizards.data.ExportColumnsProvider;

import java.io.StringWriter;
import java.sql.Connection;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A MariaDB query's result exported as the grid's export commands do it: the result read into the
 * data model, the export dataset and convertable object of the result factory over it, and the
 * CSV and SQL insert converters writing the fetched rows (the export wizard's dataset source).
 */
class ResultExportTest {

	/**
	 * ORDER BY fixes the row order, which every expected string depends on.
	 */
	private static final String QUERY = "SELECT id, name, price FROM item ORDER BY id";

	/**
	 * Shared by all tests: opened in server and closed in close.
	 */
	private static Connection connection;
	private static IConnector connector;

	@BeforeAll
	static void server() throws Exception {
		// Returns at once if a registry already exists, so calling it again from another test
		// class does no harm.
		LiveServer.startExtensionRegistry();
		// If no server answers, the tests in this class are aborted, not failed.
		connection = LiveServer.mariaDb();
		LiveServer.execute(connection, "CREATE DATABASE IF NOT EXISTS result_export_test");
		// Later unqualified table names such as item resolve in this database.
		connection.setCatalog("result_export_test");
		LiveServer.execute(connection, "DROP TABLE IF EXISTS item");
		LiveServer.execute(connection, "CREATE TABLE item (id INT PRIMARY KEY, name VARCHAR(20), price DECIMAL(6,2))");
		// Row 2 has a NULL name, and row 3 has a NULL price and a name with a quote. The quote is
		// doubled in SQL, and the converters must write it back out correctly.
		LiveServer.execute(connection, "INSERT INTO item VALUES (1, 'one', 1.5), (2, NULL, 20), (3, 'it''s', NULL)");
		connector = LiveServer.mySqlConnector();
	}

	@AfterAll
	static void close() throws Exception {
		// Null when the server could not be reached; there is then nothing to drop.
		if (connection != null) {
			LiveServer.execute(connection, "DROP DATABASE result_export_test");
			connection.close();
		}
	}

	/**
	 * The export object of the query's result as StatementResultFactory and the export adapter build
	 * it: the first cells of the selected rows (none for all) and the hidden column names.
	 */
	private static IWConvertableObject exportObject(List<Integer> selectedRows, List<String> hiddenColumns) throws Exception {
		// Runs a new statement on every call, so each export reads a fresh result set.
		IExecutionResult result = LiveServer.execute(connection, QUERY);
		IDataModel model = LiveServer.dataModel(result, connector);
		ResultFactory factory = new ResultFactory();
		// The export column factory is chosen by the connector's platform id.
		IDataset dataset = factory.createExportDataset(ExportDataSetColumnFactoryProvider.getInstance().createFactory(connector.getPlatform().getID()),
				result.getStatement().getResultSet(), model, connector);
		// Waits up to 30 seconds for the model to report that it is fully fetched, and fails the
		// test after that.
		LiveServer.fetchAll(model);
		IConvertableObjectFactory objects = factory.createConvertableObjectFactory(dataset, new Executable(QUERY), connector.getDataTypeHelper(),
				"result_export_test", connector.getTextHelper());
		// Model rows count from 0, so List.of(1, 2) picks the first cells of ids 2 and 3; an empty
		// list gives no cells, which exports every row.
		List<IDataModelCell> firstCells = selectedRows.stream().map(row -> model.getCell(row, 0)).toList();
		// Column indexes 0 to 2 are id, name and price; the columns named in hiddenColumns are
		// left out of the output.
		return objects.createConvertableObject(firstCells, new int[] { 0, 1, 2 }, result.getStatement().getResultSet(), "item",
				new ExportColumnsProvider(connector.getDataTypeHelper(), new MySqlDatabasePlatformExtension()).getColumnTypes(), hiddenColumns);
	}

	/** The export wizard's settings for the target, reading the rows as its dataset source does. */
	private static ISqlConverterProperty property(IWConvertableObject object, ConversionTargetType target) {
		// The one-element array lets the handler pass the proxy itself to SaneDatasetDataProvider,
		// because the lambda can't refer to a variable before it is assigned.
		ISqlConverterProperty[] self = new ISqlConverterProperty[1];
		self[0] = LiveServer.proxy(ISqlConverterProperty.class, (p, method, args) -> {
			switch (method.getName()) {
				case "getConvertableObjects":
					return List.of(object);
				case "getDataProvider":
					return new SaneDatasetDataProvider((IWSqlConvertableObject) args[0], self[0]);
				case "getConnector":
					return connector;
				case "getConversionTargetType":
					return target;
				case "getSeparator":
					return ",";
				case "getQuotechar":
				case "getEscapechar":
					return "\"";
				case "getLineEnd":
					return "\n";
				case "isSkipHeader":
					// The property keeps the "columnHeaders" preference under this name: true writes
					// the header row.
					return Boolean.TRUE;
				case "getSchemaNameSetting":
					// NONE together with DEFAULT gives the unqualified INSERT INTO item seen in
					// the expected output.
					return SqlSetting.NONE;
				case "getTableNameSetting":
					return SqlSetting.DEFAULT;
				default:
					Class<?> type = method.getReturnType();
					// Any other method answers false, 0 or null, so the options not set up here
					// stay off.
					return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
			}
		});
		return self[0];
	}

	private static String toCsv(IWConvertableObject object) {
		StringWriter out = new StringWriter();
		// The platform lookup ignores its argument and always returns the MySQL extension.
		new ConverterCSV(CSVWriterFactory.getInstance(), platform -> new MySqlDatabasePlatformExtension()).convert(out,
				property(object, ConversionTargetType.TO_CSV), new NullProgressMonitor());
		return out.toString();
	}

	@Test
	void exportsFetchedRowsToCsv() throws Exception {
		// Header names and strings are quoted, but numbers and NULL are not; DECIMAL(6,2) writes
		// 1.5 as 1.50 and 20 as 20.00.
		assertEquals("\"id\",\"name\",\"price\"\n1,\"one\",1.50\n2,NULL,20.00\n3,\"it's\",NULL\n", toCsv(exportObject(List.of(), List.of())));
	}

	@Test
	void exportsOnlySelectedRowsWithoutHiddenColumns() throws Exception {
		// Rows 1 and 2 are ids 2 and 3; hiding price removes both its header and its values.
		assertEquals("\"id\",\"name\"\n2,NULL\n3,\"it's\"\n", toCsv(exportObject(List.of(1, 2), List.of("price"))));
	}

	@Test
	void exportsFetchedRowsToSqlInserts() throws Exception {
		StringWriter out = new StringWriter();
		// The MySQL converter of the SQL editor part adds only REPLACE (merge) statements and key
		// switches; the INSERT statements are the base converter's.
		new ConverterSqlStatement(false) {
			@Override
			protected void appendMergeStatementToWriter(IWSqlConvertableObject dbo) {
			}

			@Override
			protected void clearMergeStatementPattern() {
			}

			@Override
			protected void loadMergeColumn(String columnName, IWSqlConvertableObject dbo) {
			}

			@Override
			protected void loadMergeRowValuesFromRS(IConverterLineDataProvider dataProvider, IWSqlConvertableObject dbo) {
			}
		}.convert(out, property(exportObject(List.of(), List.of()), ConversionTargetType.TO_INSERT), new NullProgressMonitor());
		// The output starts with a blank line, ends with a blank line and COMMIT, and writes the
		// quote in it's as it''s.
		assertEquals("\nINSERT INTO item (id, name, price) VALUES (1, 'one', 1.50); \n"
				+ "INSERT INTO item (id, name, price) VALUES (2, NULL, 20.00); \n"
				+ "INSERT INTO item (id, name, price) VALUES (3, 'it''s', NULL); \n\nCOMMIT;", out.toString());
	}
}
