/*
 * Drives the data model against live MariaDB and PostgreSQL servers. Each test sets the
 * connection, runs SQL through LiveResults.execute and builds a model from its execution result;
 * fetch then runs a fetch request and blocks on a listener until the wanted batch or the full
 * result has arrived. After each test the two fetch-limit preferences are reset and the connection
 * closed. The tests cover headers, null cells, writability of computed columns, batched fetching,
 * empty and result-less statements, sorting, and the row changes the modifier reports.
 */
package com.raldaro.toad.execution.result.datamodel.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.core.prefs.EdgePrefStoreSaver;
import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.execution.result.datamodel.api.DataModelAdapter;
import com.raldaro.toad.execution.result.datamodel.api.DataModelFactoryProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel.EDataModelState;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelListener;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A query's result read into the data model as the worksheet does it: the data model factory
 * found through its extension, fed with the execution result of a real MariaDB or PostgreSQL
 * query, fetching the rows in its background job.
 */
class ResultDataModelTest {

	/**
	 * Stays null when a server cannot be reached, because Assumptions.abort throws before the
	 * assignment; close checks for that.
	 */
	private Connection connection;

	@BeforeAll
	static void platform() throws Exception {
		// startExtensionRegistry returns at once when a registry already exists, so repeated calls
		// are harmless.
		LiveResults.startExtensionRegistry();
	}

	@AfterEach
	void close() throws Exception {
		// The fetch-limit test stores these preferences in a shared store; without the reset,
		// later tests would fetch in batches of two.
		EdgePrefStoreSaver.getInstance().setToDefault("fetchLimitEnabled");
		EdgePrefStoreSaver.getInstance().setToDefault("fetchLimitValue");
		if (connection != null) {
			connection.close();
		}
	}

	private IDataModel query(String sql) throws Exception {
		// Each model gets a new connector proxy from LiveResults, whose value comparator and
		// result set reader the model uses; the last argument supplies null.
		return new DataModelFactoryProvider().createFactory().createDataModel(EditingComponent.WORKSHEET, LiveResults.execute(connection, sql),
				LiveResults.connector(), () -> null);
	}

	/** Runs the request and waits for its batch, or for the whole result when untilFull. */
	private static void fetch(IDataModel model, Runnable request, boolean untilFull) throws InterruptedException {
		// Counted down once, either by the wanted fetch outcome or by a failure, so a failed fetch
		// ends the wait and the test fails on its assertions instead of hanging.
		CountDownLatch done = new CountDownLatch(1);
		IDataModelListener listener = new DataModelAdapter() {
			@Override
			public void dataModelFetchFinished(boolean nextFetchPending, boolean cancelled, boolean fullyFetched) {
				// With untilFull the wait ends only once the state is FULLY_FETCHED; otherwise it
				// ends at the first batch after which no further fetch is pending.
				if (untilFull ? model.getState() == EDataModelState.FULLY_FETCHED : !nextFetchPending) {
					done.countDown();
				}
			}

			@Override
			public void dataModelFetchFailed() {
				done.countDown();
			}
		};
		model.addDataModelListener(listener);
		request.run();
		// The 30-second limit turns a fetch that never reports into a test failure; the listener
		// is removed only when the wait succeeds.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		model.removeDataModelListener(listener);
	}

	/**
	 * Copies each loaded row's cell values in column order, so whole results compare with a single
	 * assertEquals.
	 */
	private static List<List<Object>> values(IDataModel model) {
		List<List<Object>> values = new ArrayList<>();
		for (int row = 0; row < model.getItemCount(); row++) {
			List<Object> cells = new ArrayList<>();
			model.getRow(row).getCells().forEach(cell -> cells.add(cell.getValue()));
			values.add(cells);
		}
		return values;
	}

	private void readsQuery(String createTable) throws Exception {
		LiveResults.execute(connection, createTable);
		LiveResults.execute(connection, "INSERT INTO result_item (id, name) VALUES (1, 'one'), (2, NULL), (3, 'three')");
		// The computed column tenfold has no table column behind it; for id 3 it holds 30.
		IDataModel model = query("SELECT id, name, id * 10 AS tenfold FROM result_item ORDER BY id");
		assertEquals(List.of("id", "name", "tenfold"), model.getHeaders());
		assertEquals(EDataModelState.NEW, model.getState());

		fetch(model, model::fetchAll, true);
		assertEquals(EDataModelState.FULLY_FETCHED, model.getState());
		assertEquals(3, model.getItemCount());
		assertEquals("one", model.getCell(0, 1).getValue());
		assertTrue(model.getCell(1, 1).isNull());
		// Compared as a long because the Java number type of the product can differ between the
		// two servers.
		assertEquals(30L, ((Number) model.getCell(2, 2).getValue()).longValue());
		// Table columns can be written back, a computed one cannot.
		DataModelCellDetailsProvider name = (DataModelCellDetailsProvider) model.getCellDetailsProvider(1);
		assertTrue(name.isWritable());
		assertFalse(((DataModelCellDetailsProvider) model.getCellDetailsProvider(2)).isWritable());
	}

	@Test
	void readsMariaDbQuery() throws Exception {
		connection = LiveResults.mariaDb();
		// MariaDB needs a database for the table; it is created if absent and made the
		// connection's catalog.
		LiveResults.execute(connection, "CREATE DATABASE IF NOT EXISTS result_test");
		connection.setCatalog("result_test");
		// Removes a table left behind by an earlier run that stopped before the final DROP
		// DATABASE.
		LiveResults.execute(connection, "DROP TABLE IF EXISTS result_item");
		readsQuery("CREATE TABLE result_item (id INT PRIMARY KEY, name VARCHAR(20))");
		LiveResults.execute(connection, "DROP DATABASE result_test");
	}

	@Test
	void readsPostgresQuery() throws Exception {
		connection = LiveResults.postgres();
		// The temporary table lives in this transaction, and the rollback below removes it.
		connection.setAutoCommit(false);
		readsQuery("CREATE TEMPORARY TABLE result_item (id INT PRIMARY KEY, name VARCHAR(20))");
		connection.rollback();
	}

	@Test
	void fetchesInBatchesOfTheFetchLimit() throws Exception {
		connection = LiveResults.postgres();
		// A limit of 2 on a three-row result: the first fetch loads rows 1 and 2 and leaves the
		// model partially fetched.
		EdgePrefStoreSaver.getInstance().storeValue("fetchLimitEnabled", true);
		EdgePrefStoreSaver.getInstance().storeValue("fetchLimitValue", 2);
		IDataModel model = query("SELECT g FROM generate_series(1, 3) g");

		fetch(model, model::fetch, false);
		assertEquals(2, model.getItemCount());
		assertEquals(EDataModelState.PARTIALLY_FETCHED, model.getState());
		// Asking for a row not loaded yet starts the next batch and gives an empty row meanwhile.
		fetch(model, () -> assertTrue(model.getRow(2).isEmpty()), true);
		// The second batch brought the third row, so all three values are loaded in order.
		assertEquals(List.of(List.of(1), List.of(2), List.of(3)), values(model));
		assertEquals(EDataModelState.FULLY_FETCHED, model.getState());
	}

	@Test
	void emptyResultAndStatementWithoutResult() throws Exception {
		connection = LiveResults.postgres();
		IDataModel model = query("SELECT 1 AS one WHERE false");
		fetch(model, model::fetchAll, true);
		assertEquals(0, model.getItemCount());
		assertEquals(List.of("one"), model.getHeaders());

		// SET returns no result set, so the execution result holds the statement itself and the
		// factory gives the shared empty model.
		assertSame(IDataModel.EMPTY_DATA_MODEL, query("SET search_path TO public"));
	}

	@Test
	void sortsLoadedRowsWithNullsLastAscending() throws Exception {
		connection = LiveResults.postgres();
		// The rows come back as 2, NULL, 1.
		IDataModel model = query("SELECT x FROM (VALUES (2), (NULL), (1)) v(x)");
		fetch(model, model::fetchAll, true);

		// Ascending puts null last; descending reverses the whole order, so null comes first.
		model.sort(0, true);
		assertEquals(Arrays.asList(1, 2, null), values(model).stream().map(row -> row.get(0)).toList());
		model.sort(0, false);
		assertEquals(Arrays.asList(null, 2, 1), values(model).stream().map(row -> row.get(0)).toList());
	}

	/** The changes the result editor's DatabaseModifier reports once the database took them. */
	@Test
	void takesRowChangesFromTheModifier() throws Exception {
		connection = LiveResults.mariaDb();
		// Constants only, so no table is created or dropped on the server.
		IDataModel model = query("SELECT 1 AS id, 'a' AS name");
		fetch(model, model::fetchAll, true);

		// The map takes each changed cell to its new value; the cell keeps its column index.
		model.databaseRowUpdated(model.getRow(0), Map.of(model.getCell(0, 1), "b"));
		assertEquals("b", model.getCell(0, 1).getValue());
		assertEquals(1, model.getCell(0, 1).getColumnIndex());
		// An index past the end appends; columns the refresh did not return stay null.
		model.databaseRowInserted(5, Map.of(0, 2));
		assertEquals(List.of(List.of(1, "b"), Arrays.asList(2, null)), values(model));
		model.databaseRowDeleted(model.getRow(0));
		assertEquals(List.of(Arrays.asList(2, null)), values(model));
		// Deleting row 0 renumbers the remaining row to index 0.
		assertEquals(0, model.getRow(0).getRowIndex());
	}
}
