/*
 * Unit tests that need no server. They check how an EDB schema maps object types to collections
 * and which loader provider and loaders the factory returns for each EDB platform. They also check
 * how the EDB query library resolves ids.
 */
package com.raldaro.toad.dbmodel.edb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.edb.impl.edb.EdbContainer;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.EdbLoaderProviderFactory;
import com.raldaro.toad.dbmodel.edb.impl.edb.loader.ql.EdbDbModelQueryLibrary;
import com.raldaro.toad.dbmodel.edb.impl.edb10.Edb10DbModel;
import com.raldaro.toad.dbmodel.edb.impl.edb10.loader.Edb10LoaderProvider;
import com.raldaro.toad.dbmodel.edb.impl.edb11.loader.Edb11LoaderProvider;
import com.raldaro.toad.dbmodel.edb.impl.edb11.loader.Edb11ProcedureLoader;
import com.raldaro.toad.dbmodel.edb.impl.edb96.loader.Edb96LoaderProvider;
import com.raldaro.toad.dbmodel.edb.impl.edb96.loader.Edb96SynonymLoader;
import com.raldaro.toad.dbmodel.edb.platform.Edb10Platform;
import com.raldaro.toad.dbmodel.edb.platform.Edb11Platform;
import com.raldaro.toad.dbmodel.edb.platform.Edb96Platform;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.ql.PostgreDbModelQueryLibrary;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre11Platform;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules of the EDB model that loading rests on.
 */
class EdbModelRulesTest {

	/**
	 * An EDB schema holds the EDB object kinds besides the PostgreSQL ones.
	 */
	@Test
	void anEdbSchemaHoldsSynonymsProceduresAndPackages() {
		// A null connector is enough here, since only the new container's collections are
		// inspected.
		EdbContainer schema = (EdbContainer) new Edb10DbModel(null).newContainer("s");
		// assertSame checks identity, so getCollection must hand back the very object the getter
		// returns, not a copy.
		assertSame(schema.getSynonyms(), schema.getCollection(DatabaseObjectType.SYNONYM));
		assertSame(schema.getPackageBodies(), schema.getCollection(DatabaseObjectType.PACKAGE_BODY));
		assertSame(schema.getTables(), schema.getCollection(DatabaseObjectType.TABLE));
		// containsAll only checks membership, so other collections may be present as well.
		assertTrue(schema.getModelCollections().containsAll(List.of(schema.getProcedures(), schema.getPackages())));
	}

	@Test
	void eachEdbPlatformHasItsLoaders() {
		// The factory is asked for each of the three EDB platform singletons in turn. The
		// PostgreSQL 11 platform, though also a PostgrePlatform, must be refused with
		// UnsupportedOperationException.
		EdbLoaderProviderFactory factory = new EdbLoaderProviderFactory();
		assertEquals(DatabaseSystem.EDB, Edb96Platform.getInstance().getDbSystem());
		assertInstanceOf(Edb96LoaderProvider.class, factory.getLoaderProvider(Edb96Platform.getInstance()));
		assertInstanceOf(Edb10LoaderProvider.class, factory.getLoaderProvider(Edb10Platform.getInstance()));
		assertInstanceOf(Edb11LoaderProvider.class, factory.getLoaderProvider(Edb11Platform.getInstance()));
		// These loaders come from providers constructed directly, not through the factory.
		assertInstanceOf(Edb96SynonymLoader.class, new Edb96LoaderProvider().getLoader(DatabaseObjectType.SYNONYM));
		assertInstanceOf(Edb11ProcedureLoader.class, new Edb11LoaderProvider().getLoader(DatabaseObjectType.PROCEDURE));
		assertThrows(UnsupportedOperationException.class, () -> factory.getLoaderProvider(Postgre11Platform.getInstance()));
	}

	/**
	 * The EDB library answers its own queries and falls back to the PostgreSQL library.
	 */
	@Test
	void theEdbQueryLibraryFallsBackToThePostgreSqlOne() {
		EdbDbModelQueryLibrary library = EdbDbModelQueryLibrary.getInstance();
		// EDB-specific ids are answered by the EDB library; the procedure query is checked for its
		// protype filter text.
		assertTrue(library.getQuery("EDB_SYNONYMS_96").contains("pg_synonym"));
		assertTrue(library.getQuery("EDB_PROCEDURE_96").contains("p.protype = '1'"));
		// For TABLES_12 the EDB library must return exactly the same text as the PostgreSQL
		// library.
		assertEquals(PostgreDbModelQueryLibrary.getInstance().getQuery("TABLES_12"), library.getQuery("TABLES_12"));
		// An id that neither library knows raises IllegalArgumentException instead of returning
		// null.
		assertThrows(IllegalArgumentException.class, () -> library.getQuery("NO_SUCH_QUERY"));
	}
}
