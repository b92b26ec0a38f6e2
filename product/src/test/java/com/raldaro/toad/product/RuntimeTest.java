package com.raldaro.toad.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.osgi.container.Module;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.wiring.BundleRevision;
import org.osgi.framework.wiring.FrameworkWiring;

/**
 * Starts the assembled runtime (target/toad: its plugins/ as configuration/config.ini installs them) headless,
 * without the application, and checks that its bundles resolve and that each part's bundle starts.
 */
class RuntimeTest {

	/**
	 * Every bundle whose symbolic name starts with this prefix counts as a part.
	 */
	private static final String PART_PREFIX = "com.raldaro.toad";

	private static BundleContext context;

	@BeforeAll
	static void startRuntime() throws Exception {
		Path toad = Path.of(System.getProperty("toad.dir", "target/toad")).toAbsolutePath();
		Properties ini = new Properties();
		try (Reader reader = Files.newBufferedReader(toad.resolve("configuration/config.ini"))) {
			ini.load(reader);
		}
		Map<String, String> props = new HashMap<>();
		ini.forEach((key, value) -> props.put((String) key, (String) value));
		// A folder separate from the application test's, so each test's configuration and
		// workspace start on their own.
		Path work = toad.resolveSibling("runtime-test");
		props.put("osgi.install.area", toad.toUri().toString());
		props.put("osgi.framework", toad.resolve("plugins/org.eclipse.osgi.jar").toUri().toString());
		props.put("osgi.configuration.area", work.resolve("configuration").toUri().toString());
		props.put("osgi.instance.area", work.resolve("workspace").toUri().toString());
		// osgi.clean drops the cached configuration, so the current plugins/ are read.
		props.put("osgi.clean", "true");
		// eclipse.ignoreApp starts the framework without running the application. osgi.noShutdown
		// keeps the framework running after startup returns.
		props.put("eclipse.ignoreApp", "true");
		props.put("osgi.noShutdown", "true");
		EclipseStarter.setInitialProperties(props);
		// All tests share this one framework, so bundles started by one test stay started for the
		// next.
		context = EclipseStarter.startup(new String[0], null);
	}

	@AfterAll
	static void stopRuntime() throws Exception {
		EclipseStarter.shutdown();
	}

	@Test
	void everyBundleResolves() {
		// null resolves every bundle. A bundle still INSTALLED afterwards did not resolve.
		context.getBundle(0).adapt(FrameworkWiring.class).resolveBundles(null);
		List<String> failures = new ArrayList<>();
		for (Bundle bundle : context.getBundles()) {
			if (bundle.getState() == Bundle.INSTALLED) {
				failures.add(bundle.getSymbolicName() + " does not resolve: " + unresolvedReason(bundle));
			}
		}
		assertTrue(failures.isEmpty(), String.join("\n", failures));
	}

	@Test
	void everyPartStarts() {
		List<String> parts = new ArrayList<>();
		List<String> failures = new ArrayList<>();
		for (Bundle bundle : context.getBundles()) {
			String name = bundle.getSymbolicName();
			if (name == null || !name.startsWith(PART_PREFIX)) {
				continue;
			}
			parts.add(name);
			// A fragment cannot be started, so it is only checked for resolving, with its host's
			// wiring.
			if ((bundle.adapt(BundleRevision.class).getTypes() & BundleRevision.TYPE_FRAGMENT) != 0) {
				context.getBundle(0).adapt(FrameworkWiring.class).resolveBundles(List.of(bundle));
				if (bundle.getState() == Bundle.INSTALLED) {
					failures.add(name + " (fragment) does not resolve: " + unresolvedReason(bundle));
				}
				continue;
			}
			try {
				bundle.start();
			} catch (BundleException e) {
				failures.add(name + " does not start: " + describe(e));
			}
		}
		assertFalse(parts.isEmpty(), "no " + PART_PREFIX + "* bundle in the runtime");
		assertTrue(failures.isEmpty(), String.join("\n", failures));
	}

	/**
	 * Every class of every part, and every class its constant pool names, loads through the part's bundle: a
	 * package that the part uses and its manifest doesn't reach (a missing Require-Bundle) fails here, not first
	 * in the running program.
	 */
	@Test
	void everyClassOfEveryPartLinks() throws IOException {
		// Resolving first means unresolved parts are skipped below instead of failing every class
		// lookup.
		context.getBundle(0).adapt(FrameworkWiring.class).resolveBundles(null);
		List<String> failures = new ArrayList<>();
		for (Bundle bundle : context.getBundles()) {
			String name = bundle.getSymbolicName();
			if (name == null || !name.startsWith(PART_PREFIX) || bundle.getState() == Bundle.INSTALLED
					|| (bundle.adapt(BundleRevision.class).getTypes() & BundleRevision.TYPE_FRAGMENT) != 0) {
				continue;
			}
			Set<String> missing = new TreeSet<>();
			// Every class file in the bundle, including those in nested folders.
			for (URL entry : Collections.list(bundle.findEntries("/", "*.class", true))) {
				for (String type : referencedClasses(entry)) {
					try {
						bundle.loadClass(type);
					} catch (ClassNotFoundException | LinkageError e) {
						missing.add(type);
					}
				}
			}
			if (!missing.isEmpty()) {
				failures.add(name + " can't load " + missing);
			}
		}
		assertTrue(failures.isEmpty(), String.join("\n", failures));
	}

	/** The class names of a class file's constant pool, the class itself included, arrays by their element type. */
	private static Set<String> referencedClasses(URL classFile) throws IOException {
		Set<String> names = new TreeSet<>();
		try (DataInputStream in = new DataInputStream(classFile.openStream())) {
			// Skips the magic number and the minor and major versions, 4 + 2 + 2 bytes.
			in.skipBytes(8);
			// constant_pool_count is one more than the number of entries. Index 0 is unused, so
			// the loop starts at 1.
			int count = in.readUnsignedShort();
			String[] utf8 = new String[count];
			int[] classNameIndexes = new int[count];
			for (int i = 1; i < count; i++) {
				int tag = in.readUnsignedByte();
				switch (tag) {
				// A class file's Utf8 entry has the same two-byte length and modified UTF-8 as
				// readUTF expects.
				case 1 -> utf8[i] = in.readUTF();
				case 7 -> classNameIndexes[i] = in.readUnsignedShort();
				// Each tag gets the length of its entry body. An unknown tag ends the read,
				// because the entries after it can't be found.
				case 8, 16, 19, 20 -> in.skipBytes(2);
				case 15 -> in.skipBytes(3);
				case 3, 4, 9, 10, 11, 12, 17, 18 -> in.skipBytes(4);
				case 5, 6 -> {
					in.skipBytes(8);
					// Long and Double take two pool slots, so the next index is skipped.
					i++;
				}
				default -> throw new IOException(classFile + ": unknown constant pool tag " + tag);
				}
			}
			for (int index : classNameIndexes) {
				if (index != 0) {
					// An array descriptor keeps only its element type. For example,
					// "[[Ljava/lang/String;" gives "java/lang/String".
					String type = utf8[index].replaceFirst("^\\[+L?", "").replaceFirst(";$", "");
					// A primitive array such as "[I" leaves one letter, which names no class and
					// is dropped.
					if (type.length() > 1) {
						names.add(type.replace('/', '.'));
					}
				}
			}
		}
		return names;
	}

	@Test
	void sqlParserIsReady() throws Exception {
		Bundle qp5 = Arrays.stream(context.getBundles()).filter(b -> "com.raldaro.toad.qp5".equals(b.getSymbolicName()))
				.findFirst().orElseThrow();
		assertTrue((Boolean) qp5.loadClass("com.raldaro.toad.qp5.eclipse.QP5Registry").getMethod("isReady").invoke(null),
				"QP5Registry.isReady() is false: the native loader of com.raldaro.toad.qp5j did not load libQP5.so");
	}

	/**
	 * The EDB part's class in com.raldaro.toad.postgre.core (a package split with the PostgreSQL part, whose classes
	 * another class loader defines) reaches the PostgreSQL part's time zone info, as the Connections view's tooltip
	 * does, here for a connection whose model has no parameters.
	 */
	@Test
	void edbExtensionReadsTheTimeZoneOfThePostgreSqlPart() throws Exception {
		Bundle edb = Arrays.stream(context.getBundles()).filter(b -> "com.raldaro.toad.edb".equals(b.getSymbolicName())).findFirst().orElseThrow();
		Class<?> connectorType = edb.loadClass("com.raldaro.toad.core.IConnector");
		Object collection = proxy(edb.loadClass("com.raldaro.toad.model.IDboCollection"), null);
		Object model = proxy(edb.loadClass("com.raldaro.toad.core.IDbModel"), collection);
		Object extension = edb.loadClass("com.raldaro.toad.postgre.core.EDBDatabasePlatformExtension").getConstructor().newInstance();
		// Each proxy answers every call with the next one down: the connector gives the model, and
		// the model gives the collection. The collection's iterator is empty, so the time zone
		// info is "".
		assertEquals("", extension.getClass().getMethod("getTimezoneInfo", connectorType).invoke(extension, proxy(connectorType, model)));
	}

	/**
	 * The compare editor's saved input is read back through the compare UI bundle: its model loaders are named by
	 * class (DatabaseModelLoaderDto, SnapshotModelLoaderDto), which jackson-databind's own bundle can't see. With no
	 * connection named in it, the memento gives no input.
	 */
	@Test
	void compareEditorReadsItsSavedInput() throws Exception {
		Bundle compareUi = bundle("com.raldaro.toad.compare.ui");
		// Started so that its class loader, which sees the DTO classes named by @class, does the
		// reading.
		compareUi.start();
		String container = "{\"metadata\": {\"container\": \"a\"}, \"dbPlatform\": {\"name\": \"MYSQL\", \"version\": \"5.7.0\"},"
				+ " \"tables\": [], \"views\": [], \"indexes\": [], \"triggers\": [], \"functions\": [], \"procedures\": [], \"events\": []}";
		String dto = "com.raldaro.toad.compare.ui.editor.dto.";
		String memento = "{\"sourceContainer\": " + container + ", \"targetContainer\": " + container
				+ ", \"srcModelLoader\": {\"@class\": \"" + dto + "DatabaseModelLoaderConverter$DatabaseModelLoaderDto\"}"
				+ ", \"tgtModelLoader\": {\"@class\": \"" + dto + "SnapshotModelLoaderConverter$SnapshotModelLoaderDto\", \"snapshotFile\": \"b.json\"}, \"compareSettings\": {}}";
		try {
			// The memento names no connection, so no input comes back. An exception inside the
			// helper fails with its causes listed.
			assertEquals(null, compareUi.loadClass("com.raldaro.toad.compare.ui.editor.SchemaCompareSerializationHelper")
					.getMethod("deserializeInputFromPersistedState", String.class).invoke(null, memento));
		} catch (InvocationTargetException e) {
			throw new AssertionError(describe(e.getCause()), e.getCause());
		}
	}

	/**
	 * The CI/CD Command Line wizard's Finish for a compare of two schemas writes its script and every file the script
	 * names: both connection files (their passwords encrypted by the core part) and the compare settings exported
	 * from the editor.
	 */
	@Test
	void ciCdWizardFinishWritesTheScriptAndEveryFileItNames(@TempDir Path dir) throws Exception {
		Bundle compareUi = bundle("com.raldaro.toad.compare.ui");
		compareUi.start();
		String wizard = "com.raldaro.toad.compare.ui.cli.wizard.";
		// No active connection: the wizard starts with none chosen.
		Object activeConnection = compareUi.loadClass("com.raldaro.toad.ui.services.e4.ActiveConnectionService").getConstructor().newInstance();
		Field application = activeConnection.getClass().getDeclaredField("application");
		application.setAccessible(true);
		// The application's context proxy answers null to every call, so no connection is active.
		application.set(activeConnection, proxy(compareUi.loadClass("org.eclipse.e4.ui.model.application.MApplication"),
				proxy(compareUi.loadClass("org.eclipse.e4.core.contexts.IEclipseContext"), null)));
		// The first public constructor takes the view and the active connection service; no view
		// is passed.
		Object structure = compareUi.loadClass(wizard + "structure.CLIStructure").getConstructors()[0].newInstance(null, activeConnection);
		Path exported = Files.writeString(dir.resolve("exported.json"), "{\"ignore_case\":true}");
		call(structure, "setBuildStep", enumConstant(compareUi, wizard + "CLIBuildStep", "COMPARE_SCHEMAS"));
		call(structure, "setPath", dir.resolve("cicd").toString());
		call(structure, "setCompareSettingsLocalFile", exported.toString());
		for (String side : new String[] { "Source", "Target" }) {
			call(structure, "setCompare" + side, enumConstant(compareUi, wizard + "IOType", "SCHEMA"));
			call(structure, "setCompare" + side + "Connector", savedPasswordConnector(compareUi, side));
			call(structure, "setCompare" + side + "Container", compareUi.loadClass(wizard + "ContainerWrapper").getConstructor(String.class).newInstance(side));
		}

		// Not public, so its constructor is opened before use.
		Constructor<?> finish = compareUi.loadClass(wizard + "CLIWizardFinishOperation").getDeclaredConstructors()[0];
		finish.setAccessible(true);
		call(finish.newInstance(structure), "run", compareUi.loadClass("org.eclipse.core.runtime.NullProgressMonitor").getConstructor().newInstance());
		// Connection files are written on the persister's single worker thread.
		Class<?> persister = compareUi.loadClass("com.raldaro.toad.core.ConnectionToFilesystemPersister");
		Field worker = persister.getDeclaredField("cnStoreExecService");
		worker.setAccessible(true);
		((ExecutorService) worker.get(persister.getField("instance").get(null))).submit(() -> null).get();

		Path folder = dir.resolve("cicd");
		String script = Files.readString(folder.resolve((String) call(structure, "getBashCommandFileName")));
		for (String side : new String[] { "Source", "Target" }) {
			String named = (String) call(structure, "getCompare" + side + "ConnectionFileName");
			// The file names are checked with spaces on both sides, so they appear as whole
			// arguments of the script.
			assertTrue(script.contains(" " + named + " "), script);
			assertTrue(Files.readString(folder.resolve(named)).contains("<Name>" + side + "</Name>"), named);
		}
		String settings = (String) call(structure, "getCompareSettingsFileName");
		assertTrue(script.contains(" " + settings + " "), script);
		assertEquals("{\"ignore_case\":true}", Files.readString(folder.resolve(settings)));
	}

	/**
	 * New Schema Compare with no connection chosen starts on a platform that has a compare UI (the wizard's page
	 * builds its controls from it). The wizard's model is made without its constructor, which needs the workbench.
	 */
	@Test
	void newSchemaCompareStartsOnAPlatformWithACompareUi() throws Exception {
		Bundle compareUi = bundle("com.raldaro.toad.compare.ui");
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		// allocateInstance skips every constructor and leaves the fields at null, 0 or false; only
		// the source connector is set.
		Object structure = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe,
				compareUi.loadClass("com.raldaro.toad.compare.ui.wizard.CompareWizardStructure"));
		call(structure, "setSourceConnector", compareUi.loadClass("com.raldaro.toad.core.EmptyConnector").getMethod("getInstance").invoke(null));
		Object platform = call(structure, "getDbPlatform");
		Object registry = compareUi.loadClass("com.raldaro.toad.compare.ui.CompareUiRegistry").getMethod("getInstance").invoke(null);
		Class<?> platformType = compareUi.loadClass("com.raldaro.toad.dbmodel.platform.IPlatform");
		assertTrue(registry.getClass().getMethod("getCompareUI", platformType).invoke(registry, platform) != null, platform + " has no compare UI");
	}

	/**
	 * The search view's id is declared by org.eclipse.search and by the search part; the view registry keeps the last
	 * declaration, which is the search part's TSearchView, the class that the program's Text Search holds.
	 */
	@Test
	void textSearchViewIsTheSearchPartsView() throws Exception {
		Object registry = bundle("org.eclipse.equinox.registry").loadClass("org.eclipse.core.runtime.RegistryFactory").getMethod("getRegistry").invoke(null);
		String last = null;
		// Keeps the class of the last declaration of the id, in registry order, which is the one
		// the view registry uses.
		for (Object view : (Object[]) call(registry, "getConfigurationElementsFor", "org.eclipse.ui.views")) {
			if ("org.eclipse.search.ui.views.SearchView".equals(call(view, "getAttribute", "id"))) {
				last = (String) call(view, "getAttribute", "class");
			}
		}
		assertEquals("com.raldaro.toad.ui.search.view.TSearchView", last);
	}

	/**
	 * Content assist keeps a proposal only when the UI part's context type registry, which the MySQL and PostgreSQL UI
	 * parts fill with their platforms' template contexts, holds the proposal's context: SQL for every keyword, table and
	 * column proposal.
	 */
	@Test
	void contentAssistFindsTheContextOfItsSqlProposals() throws Exception {
		// Both UI parts are started before the registry is read, because their starting fills it.
		bundle("com.raldaro.toad.mysql.ui").start();
		bundle("com.raldaro.toad.postgre.ui").start();
		Bundle ui = bundle("com.raldaro.toad.ui");
		Object registry = call(ui.loadClass("com.raldaro.toad.ui.ToadextUiPlugin").getMethod("getDefault").invoke(null), "getContextTypeRegistry");
		String sql = (String) ui.loadClass("com.raldaro.toad.templates.ITemplateContextTypeConstants").getField("SQL_CONTEXT").get(null);
		assertTrue(call(registry, "getContextType", sql) != null, sql + " is not in the context type registry");
	}

	/** A new MySQL connection named name whose password is saved, so Finish doesn't ask for it. */
	private static Object savedPasswordConnector(Bundle bundle, String name) throws Exception {
		Object family = bundle("com.raldaro.toad.mysql").loadClass("com.raldaro.toad.mysql.core.MySqlPlatformFamily").getMethod("getInstance").invoke(null);
		Object connector = call(call(family, "getDefaultDbPlatform"), "createConnector", UUID.randomUUID(),
				enumConstant(bundle, "com.raldaro.toad.model.Origin", "DEFAULT"));
		call(connector, "setName", name);
		// With a saved password, Finish writes the connection file without asking for one.
		call(connector, "setSavePassword", true);
		call(connector, "setPassword", "secret");
		return connector;
	}

	private static Bundle bundle(String name) {
		return Arrays.stream(context.getBundles()).filter(b -> name.equals(b.getSymbolicName())).findFirst().orElseThrow();
	}

	private static Object enumConstant(Bundle bundle, String type, String name) throws Exception {
		return bundle.loadClass(type).getField(name).get(null);
	}

	/** Calls the target's public method of that name and number of arguments. */
	private static Object call(Object target, String name, Object... args) throws Exception {
		// Takes the first public method with that name and argument count, so overloads with the
		// same count are not told apart.
		Method method = Arrays.stream(target.getClass().getMethods()).filter(m -> m.getName().equals(name) && m.getParameterCount() == args.length)
				.findFirst().orElseThrow();
		// Needed when the method's declaring class is not public, as with proxies and internal
		// implementations.
		method.setAccessible(true);
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw new AssertionError(describe(e.getCause()), e.getCause());
		}
	}

	/** An instance of the interface whose methods answer with the given value, an empty iterator for iterator(). */
	private static Object proxy(Class<?> type, Object answer) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(self, method, args) -> "iterator".equals(method.getName()) ? Collections.emptyIterator() : answer);
	}

	private static String unresolvedReason(Bundle bundle) {
		Module module = bundle.adapt(Module.class);
		// Resolves the module again, only to get the report's reason for this revision.
		return module.getContainer().resolve(List.of(module), true).getResolutionReportMessage(module.getCurrentRevision());
	}

	private static String describe(Throwable e) {
		// String.valueOf turns a null message into "null". Each cause is then listed with its
		// type.
		StringBuilder text = new StringBuilder(String.valueOf(e.getMessage()));
		for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
			text.append("\n  caused by ").append(cause);
		}
		return text.toString();
	}
}
