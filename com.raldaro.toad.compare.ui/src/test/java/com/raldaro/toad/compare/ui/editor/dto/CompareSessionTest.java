/*
 * Runs a full compare session against a live MariaDB server. Setup installs the compare test
 * registry and puts a proxy into the connection service's static instance. It then connects and
 * recreates two schemas with known tables, and cleanup drops them and closes the connection. The
 * test writes the source schema to a JSON snapshot, loads it back as the compare source and loads
 * the target live. It compares the two, fills a memento, saves it as JSON through the memento
 * converter, reads it back with the editor's helper and checks loaders, deploy strategies, the
 * excluded pair and the target tables.
 */
package com.raldaro.toad.compare.ui.editor.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.toad.compare.CompareTestRegistry;
import com.raldaro.toad.compare.NonUiCompareHelper;
import com.raldaro.toad.compare.load.DatabaseModelLoader;
import com.raldaro.toad.compare.load.SnapshotModelLoader;
import com.raldaro.toad.compare.ui.DeployStrategyRegistry;
import com.raldaro.toad.compare.ui.ModelLoaderDtoConvertorRegistry;
import com.raldaro.toad.compare.ui.editor.IDeployStrategy;
import com.raldaro.toad.compare.ui.editor.SchemaCompareSerializationHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.loader.LoaderProviderFactory;
import com.raldaro.toad.dbmodel.mysql.LiveDatabase;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.database.MySql57DbModel;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.JsonSerializer;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.util.structures.Tuples.Pair;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A schema of a live MariaDB server is saved as a snapshot, compared with another live schema, and
 * the compare session is saved and opened again, as the compare editor does.
 */
class CompareSessionTest {

	private static final String SRC = "compare_ui_src";
	private static final String TGT = "compare_ui_tgt";
	/**
	 * One connection serves setup, loading and cleanup. It stays null if connecting fails.
	 */
	private static Connection connection;

	@BeforeAll
	static void createSchemas() throws Exception {
		CompareTestRegistry.install();
		// Outside OSGi the connection service knows no connection, so snapshots are read without one.
		Field service = ConnectionService.class.getDeclaredField("instance");
		service.setAccessible(true);
		// The proxy answers every call with null. Because it is set into a static field, it serves
		// every later user of ConnectionService in this JVM.
		service.set(null, Proxy.newProxyInstance(IConnectionService.class.getClassLoader(), new Class<?>[] { IConnectionService.class }, (p, m, a) -> null));
		connection = LiveDatabase.connect();
		// The schemas are dropped first, so a run left over from an earlier failure does not break
		// CREATE. Source orders has note width 40 and an index, and only the source has customers.
		// Target orders has note width 80.
		LiveDatabase.execute(connection, "DROP DATABASE IF EXISTS " + SRC, "DROP DATABASE IF EXISTS " + TGT,
				"CREATE DATABASE " + SRC, "CREATE DATABASE " + TGT,
				"CREATE TABLE " + SRC + ".orders (id INT PRIMARY KEY, note VARCHAR(40))",
				"CREATE INDEX orders_note ON " + SRC + ".orders (note)",
				"CREATE TABLE " + SRC + ".customers (id INT PRIMARY KEY)",
				"CREATE TABLE " + TGT + ".orders (id INT PRIMARY KEY, note VARCHAR(80))");
	}

	@AfterAll
	static void dropSchemas() throws Exception {
		// Skips cleanup when connecting failed in setup.
		if (connection != null) {
			LiveDatabase.execute(connection, "DROP DATABASE IF EXISTS " + SRC, "DROP DATABASE IF EXISTS " + TGT);
			connection.close();
		}
	}

	/** A schema loaded the way the snapshot and compare jobs load one. */
	private static IContainer live(String name) {
		MySql57DbModel model = new MySql57DbModel(LiveDatabase.connector(connection));
		IContainer container = model.newContainer(name);
		// The loader provider comes from the model's platform and fills the new container from the
		// live schema through the model's connector.
		new DatabaseModelLoader(LoaderProviderFactory.getInstance().createLoaderProvider(model.getPlatform())).load(container);
		return container;
	}

	@Test
	void snapshotIsComparedWithALiveSchemaAndTheSavedSessionOpensOnTheSnapshot(@TempDir Path dir) throws Exception {
		File snapshot = dir.resolve(SRC + ".json").toFile();
		try (Writer writer = new FileWriter(snapshot)) {
			// The container is converted to its MySQL serializable form before it is written, and
			// the same system is passed to the serializer.
			JsonSerializer.getInstance().toJson(ConvertorRegistry.getInstance().convert(live(SRC), DatabaseSystem.MYSQL), writer, DatabaseSystem.MYSQL);
		}
		SnapshotModelLoader snapshotLoader = new SnapshotModelLoader(snapshot, DatabaseSystem.MYSQL);
		// The model has no connector, so this container's content comes only from the snapshot
		// file.
		IContainer source = new MySql57DbModel(null).newContainer(SRC);
		snapshotLoader.load(source);
		IContainer target = live(TGT);
		// The snapshot keeps the tables' indexes.
		assertEquals("orders_note", ((IMySqlTable) source.getCollection(DatabaseObjectType.TABLE).get("orders")).getIndexes().get(0).getName());

		List<IModelDifference> tables = new NonUiCompareHelper().searchForDiffs(source, target).get(DatabaseObjectType.TABLE);
		// Each label takes whichever side exists. Sorting makes the string independent of map
		// order. customers exists only in the source, and orders is in both because the note
		// widths differ.
		assertEquals("customers:inSource, orders:inBoth", tables.stream()
				.map(d -> (d.getSourceModel() == null ? d.getTargetModel() : d.getSourceModel()).getName() + ":" + d.getDifferenceType())
				.sorted().collect(Collectors.joining(", ")));

		IContainedObject customers = source.getCollection(DatabaseObjectType.TABLE).get("customers");
		CompareMemento memento = new CompareMemento();
		memento.setSourceContainer(source);
		memento.setTargetContainer(target);
		memento.setCompareSettings(source.getDbModel().getPlatform().getCompareSettings());
		memento.setMappedObjects(new HashMap<>());
		memento.setImportantObjects(new HashMap<>());
		memento.setReadOverObjects(new HashMap<>());
		// customers has no target counterpart, so the pair's second side is null.
		memento.setExcludedObjects(Map.of(DatabaseObjectType.TABLE, List.of(new Pair<>(customers, null))));
		memento.setSrcModelLoader(snapshotLoader);
		memento.setTgtModelLoader(new DatabaseModelLoader(LoaderProviderFactory.getInstance().createLoaderProvider(target.getDbModel().getPlatform())));
		memento.setSrcDeployStrategy(IDeployStrategy.DEFAULT);
		// get() throws if no strategy is registered under that id.
		memento.setTgtDeployStrategy(DeployStrategyRegistry.getInstance().getDeployStrategy("DATABASE_TO_TARGET_STRATEGY").get());
		File saved = dir.resolve("session.json").toFile();
		ObjectMapper mapper = ConvertorRegistry.getInstance().getObjectMapper(DatabaseSystem.MYSQL);
		// The last argument picks, for each object, the compare unique name visitor of its own
		// platform.
		mapper.writeValue(saved, new CompareMementoConverter(ConvertorRegistry.getInstance(), ModelLoaderDtoConvertorRegistry.getInstance(),
				DeployStrategyRegistry.getInstance(), o -> o.getDbModel().getPlatform().getNameVisitorFactory().getCompareUniqueNameVisitor())
				.convertMementoToDto(memento));

		CompareMemento reopened = SchemaCompareSerializationHelper.deserializeMementoFromFile(saved);

		assertInstanceOf(SnapshotModelLoader.class, reopened.getSrcModelLoader());
		// The snapshot loader comes back pointing at the same file.
		assertEquals(snapshot, ((SnapshotModelLoader) reopened.getSrcModelLoader()).getSnapshotFile());
		assertInstanceOf(DatabaseModelLoader.class, reopened.getTgtModelLoader());
		assertEquals("DATABASE_TO_TARGET_STRATEGY", reopened.getTgtDeployStrategy().getStrategyId());
		// The default strategy comes back as the same constant instance.
		assertSame(IDeployStrategy.DEFAULT, reopened.getSrcDeployStrategy());
		Pair<IContainedObject, IContainedObject> excluded = reopened.getExcludedObjects().get(DatabaseObjectType.TABLE).get(0);
		// The excluded table is the one in the reopened source container, not the object saved
		// earlier.
		assertSame(reopened.getSourceContainer().getCollection(DatabaseObjectType.TABLE).get("customers"), excluded.a);
		assertNull(excluded.b);
		// Only orders is in the reopened target, matching the live target schema. Both key sets
		// are copied into lists so that they compare in order.
		assertEquals(new ArrayList<>(List.of("orders")), new ArrayList<>(reopened.getTargetContainer().getCollection(DatabaseObjectType.TABLE).keySet()));
	}
}
