/*
 * Runs a MariaDB schema and a temporary folder through the team code's mapping, commit and
 * change-detection steps against a live server. A static connection is opened once, creates a
 * schema with one table and one view, and drops it after all tests. Each test gets a fresh folder
 * and an empty versions map, and every updater reads and writes that map. The helpers turn a
 * loaded database, or the folder's revisions, into version changes and feed them to the updaters.
 * Differences are committed through the folder's repository client, and the tests then assert the
 * state each version reaches after each step.
 */
package com.raldaro.toad.team.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.toad.compare.CompareTestRegistry;
import com.raldaro.toad.compare.difference.ModelDifference;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.mysql.LiveDatabase;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.team.client.ICommit;
import com.raldaro.toad.team.client.ICommitInfo;
import com.raldaro.toad.team.client.IObjectToCommit;
import com.raldaro.toad.team.client.IRepositoryClient;
import com.raldaro.toad.team.client.IRevisionIdentifierCreator;
import com.raldaro.toad.team.client.RepositoryClientFactory;
import com.raldaro.toad.team.maria.MariaVersionCreatorFactory;
import com.raldaro.toad.team.ui.versions.AvailableTypes;
import com.raldaro.toad.team.ui.versions.DatabaseCollectionRevisions;
import com.raldaro.toad.team.ui.versions.DatabaseSpecificsRegistry;
import com.raldaro.toad.team.ui.versions.IDatabaseSpecificFactory;
import com.raldaro.toad.team.ui.versions.IDbModelManagerDefiner;
import com.raldaro.toad.team.ui.versions.IVersionChange;
import com.raldaro.toad.team.ui.versions.ModelVersion;
import com.raldaro.toad.team.ui.versions.RepositoryRevisions;
import com.raldaro.toad.team.ui.versions.RevisionIdentifierCreator;
import com.raldaro.toad.team.ui.versions.changes.DatabaseChange;
import com.raldaro.toad.team.ui.versions.changes.RepositoryChange;
import com.raldaro.toad.team.ui.versions.changes.RepositoryCommitChange;
import com.raldaro.toad.team.ui.versions.states.VersionState;
import com.raldaro.toad.team.ui.versions.updaters.AddVersionsForNewObjects;
import com.raldaro.toad.team.ui.versions.updaters.InitializeVersions;
import com.raldaro.toad.team.ui.versions.updaters.RemoveDeletedVersions;
import com.raldaro.toad.team.ui.versions.updaters.UpdateChangedVersions;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A MariaDB database mapped to a folder and kept in step with it, outside OSGi: the version
 * records the mapping, commit and watch jobs keep in the plug-in state are held in a map here,
 * and the folder is reached through its file-system repository client.
 */
class MapAndSynchronizeTest {

	private static final String DB = "team_sync_test";
	/**
	 * Version keys take the form name#TYPE, and state() looks them up by that key; a key in any
	 * other form makes versions.get return null, so state() throws.
	 */
	private static final String VIEW = "v_item#VIEW";
	private static final String TABLE = "item#TABLE";
	/**
	 * Shared by all tests and by the static helpers; it is opened in createDatabase and closed in
	 * dropDatabase.
	 */
	private static Connection connection;

	/**
	 * JUnit gives each test its own empty directory, which is the empty folder that
	 * mapAndSynchronize expects to map to.
	 */
	@TempDir
	Path folder;

	/**
	 * Keyed by name#TYPE; each updater call changes this map in place, and the assertions read the
	 * states back from it.
	 */
	private final Map<String, ModelVersion> versions = new HashMap<>();
	/**
	 * The registry's MariaDB factory; the first test asserts its type, and databaseChange builds
	 * the database revisions with it.
	 */
	private final IDatabaseSpecificFactory factory = DatabaseSpecificsRegistry.getInstance().getFactory(DatabaseSystem.MARIADB);

	@BeforeAll
	static void createDatabase() throws Exception {
		connection = LiveDatabase.connect();
		CompareTestRegistry.install();
		// The schema is dropped first, so one left behind by an interrupted run cannot make CREATE
		// DATABASE fail; the view selects only id so that the first test can widen it.
		LiveDatabase.execute(connection, "DROP DATABASE IF EXISTS " + DB, "CREATE DATABASE " + DB,
				"CREATE TABLE " + DB + ".item (id INT PRIMARY KEY, code VARCHAR(10))",
				"CREATE VIEW " + DB + ".v_item AS SELECT id FROM " + DB + ".item");
	}

	@AfterAll
	static void dropDatabase() throws Exception {
		// Null when connect failed in createDatabase; JUnit still runs @AfterAll in that case.
		if (connection != null) {
			LiveDatabase.execute(connection, "DROP DATABASE IF EXISTS " + DB);
			connection.close();
		}
	}

	/**
	 * The live connector of the loader tests, reporting the MariaDB system and server version the
	 * team code picks its platform and factories by.
	 */
	private static IConnector connector() throws Exception {
		IConnector live = LiveDatabase.connector(connection);
		// Parsed from the server's product version string, and handed out by the proxy below as
		// getVersion.
		Version version = Version.create(connection.getMetaData().getDatabaseProductVersion());
		// Answers getDatabaseSystem with MARIADB and forwards every other method to
		// IDbPlatform.UNDEFINED.
		IDbPlatform platform = (IDbPlatform) Proxy.newProxyInstance(MapAndSynchronizeTest.class.getClassLoader(), new Class<?>[] { IDbPlatform.class },
				(p, m, a) -> m.getName().equals("getDatabaseSystem") ? DatabaseSystem.MARIADB : invoke(m, IDbPlatform.UNDEFINED, a));
		// getPlatform and getVersion return the values built above; every other call goes to the
		// live connector.
		return (IConnector) Proxy.newProxyInstance(MapAndSynchronizeTest.class.getClassLoader(), new Class<?>[] { IConnector.class },
				(p, m, a) -> m.getName().equals("getPlatform") ? platform : m.getName().equals("getVersion") ? version : invoke(m, live, a));
	}

	/**
	 * Unwraps InvocationTargetException so that the proxy throws the target's own exception; a
	 * checked exception that the interface does not declare would otherwise reach the caller
	 * wrapped in an UndeclaredThrowableException.
	 */
	private static Object invoke(java.lang.reflect.Method method, Object target, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * Each call builds a new connector and loads the container again, so the result reflects the
	 * database as it is at that moment.
	 */
	private static IContainer loadDatabase() throws Exception {
		IConnector connector = connector();
		return DbModelContainerProvider.create(new IDbModelManagerDefiner() {
			public String getContainerName() { return DB; }
			public IConnector getConnector() { return connector; }
		}).getLoadedContainer();
	}

	private IVersionChange databaseChange(IContainer db) {
		// One copy of the comparable collections, from which both the revisions and the available
		// types are built.
		List<DbModelCollection<?>> collections = new ArrayList<>(db.getComparableModelCollections());
		return DatabaseChange.create(DatabaseCollectionRevisions.create(factory, collections), AvailableTypes.fromModelCollections(collections));
	}

	private IVersionChange repositoryChange(IRepositoryClient client) {
		// Reads the folder's revisions on every call, so it picks up files changed since the last
		// commit.
		return RepositoryChange.create(RepositoryRevisions.fromObjectStatuses(client.getModelRevisions().getRevisions()));
	}

	/**
	 * What CommitJob does with a commit worker of the synchronize editor: writes the objects and
	 * brings the versions in line with the new revisions.
	 */
	private void commit(IRepositoryClient client, List<IModelDifference> differences) {
		// The MariaDB object mapper; the worker writes each object's content with its
		// pretty-printing writer.
		ObjectMapper mapper = ConvertorRegistry.getInstance().getObjectMapper(DatabaseSystem.MARIADB);
		CommitDifferencesWorker worker = new CommitDifferencesWorker(differences,
				new DifferencesToObjectCommitFactory(new ConvertorRegistryWrapper(mapper.writerWithDefaultPrettyPrinter())));
		// Taken once, so that the anonymous commit hands the client the same list that the worker
		// built.
		List<IObjectToCommit> objects = worker.getObjectsToCommit();
		ICommitInfo info = client.commitModels(new ICommit() {
			public List<IObjectToCommit> getObjectsToCommit() { return objects; }
			public String getCommitMessage() { return ""; }
			public boolean isForceCommit() { return false; }
			public IRevisionIdentifierCreator getRevisionIdentifierCreator() { return new RevisionIdentifierCreator(); }
			public String getMetaData() { return worker.getMetaData(); }
		});
		// A failed commit stops the test here with the client's message, before any version is
		// updated.
		assertFalse(info.hasError(), info.getErrorMessage());
		// The updater brings the committed objects' versions in line with the revision the commit
		// produced; after mapAndSynchronize the view and the table read UNCHANGED.
		worker.getUpdater(RepositoryCommitChange.create(RepositoryRevisions.fromCommitInfo(info.getNewRevision()))).updateModelVersions(versions);
	}

	private static List<IModelDifference> onlyInDatabase(IContainer db) {
		List<IModelDifference> differences = new ArrayList<>();
		// Every comparable object becomes an inSource difference with a null second side, meaning
		// it is present only in the database, which the commit then writes to the folder.
		db.getComparableModelCollections().forEach(c -> c.values().forEach(o -> differences.add(new ModelDifference((IContainedObject) o, null, ModelDifferenceType.inSource))));
		return differences;
	}

	private VersionState state(String id) {
		// Throws NullPointerException when no version exists for the key.
		return versions.get(id).getState();
	}

	/**
	 * Maps the database to the empty folder and writes its objects there.
	 */
	private IContainer mapAndSynchronize(IRepositoryClient client) throws Exception {
		IContainer db = loadDatabase();
		// Seeds the versions from both sides in one pass; with the folder still empty, the view's
		// version starts as NOT_INITIALIZED_IN_REPO.
		InitializeVersions.decorate(repositoryChange(client), InitializeVersions.create(databaseChange(db))).updateModelVersions(versions);
		assertEquals(VersionState.NOT_INITIALIZED_IN_REPO, state(VIEW));
		commit(client, onlyInDatabase(db));
		return db;
	}

	@Test
	void mapsADatabaseToAFolderAndFollowsChangesOnBothSides() throws Exception {
		assertInstanceOf(MariaVersionCreatorFactory.class, factory);
		IRepositoryClient client = RepositoryClientFactory.fromDirectory(folder.toFile());

		// Mapping seeds the versions from the database and the still empty folder; synchronizing
		// writes what is only in the database to the folder, one file per object.
		mapAndSynchronize(client);
		// Files are placed under one directory per object type and named after the object with a
		// .json extension.
		File viewFile = folder.resolve("VIEW").resolve("v_item.json").toFile();
		assertTrue(viewFile.isFile());
		assertEquals(VersionState.UNCHANGED, state(VIEW));
		assertEquals(VersionState.UNCHANGED, state(TABLE));

		// The view changes in the database, then its file in the folder.
		LiveDatabase.execute(connection, "CREATE OR REPLACE VIEW " + DB + ".v_item AS SELECT id, code FROM " + DB + ".item");
		// Only the database side is compared here; the view's added column marks its version as
		// MIGHT_BE_MODIFIED.
		UpdateChangedVersions.create(databaseChange(loadDatabase())).updateModelVersions(versions);
		assertEquals(VersionState.MIGHT_BE_MODIFIED, state(VIEW));
		// Moving the modification time 5000 ms ahead gives the folder a changed revision for the
		// view without editing its content; setLastModified returns false if the file system
		// refuses the change.
		assertTrue(viewFile.setLastModified(viewFile.lastModified() + 5000));
		IVersionChange folderChange = repositoryChange(client);
		// The same folder change feeds both updaters; because the database side was already
		// modified, the folder change raises the view to MIGHT_BE_CONFLICT, while the untouched
		// table stays UNCHANGED.
		UpdateChangedVersions.decorate(folderChange, AddVersionsForNewObjects.create(folderChange)).updateModelVersions(versions);
		assertEquals(VersionState.MIGHT_BE_CONFLICT, state(VIEW));
		assertEquals(VersionState.UNCHANGED, state(TABLE));
	}

	@Test
	void anObjectDroppedFromTheDatabaseLeavesTheFolderAndItsVersionGoes() throws Exception {
		IRepositoryClient client = RepositoryClientFactory.fromDirectory(folder.toFile());
		// Created before mapping, so that v_gone is committed to the folder together with the
		// other objects.
		LiveDatabase.execute(connection, "CREATE VIEW " + DB + ".v_gone AS SELECT 1 AS one");
		// The loaded object is kept because the reloaded database no longer contains it, and the
		// later commit needs it to build the difference.
		IContainedObject gone = mapAndSynchronize(client).getComparableModelCollections().stream()
				.flatMap(c -> c.values().stream()).filter(o -> o.getName().equals("v_gone")).findFirst().get();
		assertEquals(VersionState.UNCHANGED, state("v_gone#VIEW"));

		LiveDatabase.execute(connection, "DROP VIEW " + DB + ".v_gone");
		IVersionChange dropped = databaseChange(loadDatabase());
		// The removal updater wraps the change and new-object updaters; v_gone's absence from the
		// database only marks its version MIGHT_BE_MODIFIED, because the folder still holds its
		// file.
		RemoveDeletedVersions.decorate(UpdateChangedVersions.decorate(dropped, AddVersionsForNewObjects.create(dropped))).updateModelVersions(versions);
		assertEquals(VersionState.MIGHT_BE_MODIFIED, state("v_gone#VIEW"));

		// Only in the folder now: synchronizing deletes its file, and the version, deleted on both
		// sides, is dropped by the next clean-up.
		commit(client, List.of(new ModelDifference(gone, null, ModelDifferenceType.inTarget)));
		assertFalse(folder.resolve("VIEW").resolve("v_gone.json").toFile().exists());
		assertEquals(VersionState.DELETED, state("v_gone#VIEW"));
		// A clean-up pass with no change behind it drops the versions in DELETED state and leaves
		// the others, such as the view's.
		RemoveDeletedVersions.create().updateModelVersions(versions);
		assertFalse(versions.containsKey("v_gone#VIEW"));
		assertEquals(VersionState.UNCHANGED, state(VIEW));
	}
}
