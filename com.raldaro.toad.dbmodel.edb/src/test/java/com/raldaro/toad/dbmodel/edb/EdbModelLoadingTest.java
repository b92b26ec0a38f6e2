/*
 * Integration test against a live server. It creates a schema with a range-partitioned table and
 * one partition, then loads the containers through the EDB 11 loader provider, filtered to that
 * schema. It then loads columns, constraints, partitionings and tables with no name filter and
 * initializes the tables. Finally it checks the table names, column order, primary key name and
 * partition name.
 */
package com.raldaro.toad.dbmodel.edb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.edb.api.edb11.database.IEdb11Container;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbLoaderProviderFactory;
import com.raldaro.toad.dbmodel.edb.impl.edb11.database.Edb11DbModel;
import com.raldaro.toad.dbmodel.edb.platform.Edb11Platform;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.postgre.LivePostgres;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;

import java.sql.Connection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Loads the tables of a schema through the EDB 11 loaders, which read the objects EDB shares with
 * PostgreSQL with the PostgreSQL queries; a PostgreSQL server stands in for EDB.
 */
class EdbModelLoadingTest {

	/**
	 * The schema is dropped with CASCADE before and after the test, so objects left from an
	 * earlier run do not change the result.
	 */
	private static final String SCHEMA = "dbmodel_edb_test";
	private static Connection connection;

	@BeforeAll
	static void createSchema() throws Exception {
		connection = LivePostgres.connect();
		// The primary key includes placed because PostgreSQL requires a partitioned table's unique
		// keys to contain the partition column.
		LivePostgres.execute(connection,
				"DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE",
				"CREATE SCHEMA " + SCHEMA,
				"CREATE TABLE " + SCHEMA + ".orders (id int, placed date NOT NULL, PRIMARY KEY (id, placed)) PARTITION BY RANGE (placed)",
				"CREATE TABLE " + SCHEMA + ".orders_2024 PARTITION OF " + SCHEMA + ".orders FOR VALUES FROM ('2024-01-01') TO ('2025-01-01')");
	}

	@AfterAll
	static void dropSchema() throws Exception {
		// Skips cleanup when connect failed in createSchema and connection stayed null.
		if (connection != null) {
			LivePostgres.execute(connection, "DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
			connection.close();
		}
	}

	/**
	 * Picks the loader for the collection's object type, applies the name filter and loads. Raw
	 * types let one helper serve collections of any element type.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void load(ILoaderProvider provider, DbCollection<?> collection, Set<String> names) throws Exception {
		DboLoader loader = provider.getLoader(collection.getDbObjectType());
		loader.addNamesFilter(names);
		loader.loadObjects(collection);
	}

	@Test
	void loadsPartitionedTablesWithTheirColumnsAndKeys() throws Exception {
		Edb11DbModel model = new Edb11DbModel(LivePostgres.connector(connection));
		ILoaderProvider provider = new EdbLoaderProviderFactory().getLoaderProvider(Edb11Platform.getInstance());
		// Containers are loaded first, filtered to the test schema, because the schema object must
		// exist before its collections can be reached.
		load(provider, model.getContainers(), Set.of(SCHEMA));
		IEdb11Container schema = (IEdb11Container) model.getContainers().get(SCHEMA);
		for (DbCollection<?> collection : List.of(schema.getColumns(), schema.getConstraints(), schema.getPartitionings(), schema.getTables())) {
			load(provider, collection, Set.of());
		}
		// Runs only after all four collections are filled; the assertions below read columns,
		// constraints and partitions through the table object.
		schema.getTables().initialize(true);

		assertEquals(Set.of("orders"), schema.getTables().keySet());
		IPostgreTable orders = schema.getTables().get("orders");
		assertEquals(List.of("id", "placed"), orders.getColumns().stream().map(IObject::getName).collect(Collectors.toList()));
		// Expects orders_pkey, the name PostgreSQL gives an unnamed primary key on table orders.
		assertEquals("orders_pkey", orders.getConstraints().get(0).getName());
		assertEquals("orders_2024", orders.getExtension(IPostgrePartitioningTableExtension.class).getPartitionDefinitions().get(0).getName());
	}
}
