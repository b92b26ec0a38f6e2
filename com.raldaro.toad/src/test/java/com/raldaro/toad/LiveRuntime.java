package com.raldaro.toad;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.osgi.launch.EquinoxFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.framework.launch.Framework;

/**
 * The little of the program's runtime the cores need: Equinox in this JVM with the Eclipse runtime bundles and, for
 * each part named by a class of it, a bundle of that part's plugin.xml and activator (started), so activators, state
 * locations, preferences and the extension registry work as in the program. The bundles hand every class load to the
 * class path (org.osgi.framework.bootdelegation=*), so their classes are the tests' classes (and, never loaded by a
 * bundle, start no lazy bundle: all are started here); as a FrameworkUtilHelper
 * (META-INF/services) it tells the bundle of such a class by the jar or folder the class comes from. Shared with the
 * cores' tests through this part's test jar.
 */
public class LiveRuntime implements FrameworkUtilHelper {

	/**
	 * One class from each Eclipse runtime bundle. The jar or folder each comes from is installed
	 * as a bundle in place.
	 */
	private static final Class<?>[] RUNTIME = { org.eclipse.core.runtime.IProgressMonitor.class, org.eclipse.core.runtime.IExtensionRegistry.class,
			org.eclipse.core.runtime.preferences.IEclipsePreferences.class, org.osgi.service.prefs.Preferences.class,
			org.eclipse.core.runtime.jobs.Job.class, org.eclipse.core.runtime.content.IContentType.class,
			org.eclipse.equinox.app.IApplication.class, org.eclipse.core.runtime.Platform.class };

	/** The bundle of each jar or folder of the class path that one stands for. */
	private static final Map<Path, Bundle> BUNDLES = new HashMap<>();

	/**
	 * Non-null once start has run. Later calls return at once.
	 */
	private static BundleContext context;

	/** The jar (or folder) on the class path that holds the class, e.g. a JDBC driver's jar. */
	public static Path location(Class<?> type) throws Exception {
		// A class without a code source, such as one of the JDK, throws here.
		return Path.of(type.getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	/** Starts the runtime once, with the parts of the given classes (e.g. each part's activator). */
	public static synchronized void start(Class<?>... parts) throws Exception {
		// Only the first call's parts are installed. Parts passed to later calls are ignored.
		if (context != null) {
			return;
		}
		Path work = Path.of("target", "live-runtime").toAbsolutePath();
		Map<String, String> props = new HashMap<>();
		props.put("osgi.configuration.area", work.resolve("configuration").toUri().toString());
		props.put("osgi.instance.area", work.resolve("workspace").toUri().toString());
		// Stale bundle state from an earlier run is dropped when the storage is first initialised.
		props.put("org.osgi.framework.storage.clean", "onFirstInit");
		// Bundles delegate to the application class loader, so they see the class path.
		props.put("osgi.parentClassloader", "app");
		props.put("org.osgi.framework.bootdelegation", "*");
		Framework framework = new EquinoxFactory().newFramework(props);
		framework.init();
		context = framework.getBundleContext();
		List<Bundle> started = new ArrayList<>();
		for (Class<?> type : RUNTIME) {
			// With "reference:", the framework uses the jar or folder where it lies instead of
			// copying it.
			Bundle bundle = context.installBundle("reference:" + location(type).toUri());
			BUNDLES.put(location(type), bundle);
			started.add(bundle);
		}
		for (Class<?> part : parts) {
			Bundle bundle = context.installBundle("reference:" + partBundle(part, work).toUri());
			// Keyed by the location of the part's classes, not by the generated bundle folder, so
			// getBundle finds it for those classes.
			BUNDLES.put(location(part), bundle);
			started.add(bundle);
		}
		// Bundles are started in install order, after the framework: runtime bundles first, so the
		// parts' activators find them running.
		framework.start();
		for (Bundle bundle : started) {
			bundle.start();
		}
		// The program's default of the General preferences' limit of parallel connections, which the core's initializer
		// sets (it needs the application's configuration, which this runtime lacks).
		DefaultScope.INSTANCE.getNode("com.raldaro.toad").putInt("com.raldaro.toad.parallelConnectionsLimit", 10);
	}

	/**
	 * A bundle folder of the part that holds the class: its symbolic name and activator from the part's manifest, its
	 * plugin.xml, and a requirement of the Eclipse runtime only (the classes come from the class path).
	 */
	private static Path partBundle(Class<?> part, Path work) throws Exception {
		Path location = location(part);
		boolean jar = Files.isRegularFile(location);
		// The "jar:...!/" form lets relative URLs such as plugin.xml resolve inside the jar.
		URL base = jar ? new URL("jar:" + location.toUri() + "!/") : location.toUri().toURL();
		// A part's target/classes has its manifest two levels up, in the part's folder.
		URL manifestUrl = jar ? new URL(base, "META-INF/MANIFEST.MF") : location.resolve("../../META-INF/MANIFEST.MF").normalize().toUri().toURL();
		Manifest manifest;
		try (InputStream in = manifestUrl.openStream()) {
			manifest = new Manifest(in);
		}
		// The header may carry directives after ';' (e.g. "x.y;singleton:=true"). Only the name
		// before the first ';' is kept.
		String name = manifest.getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0];
		String activator = manifest.getMainAttributes().getValue("Bundle-Activator");
		// getParent() of the created META-INF is the bundle folder. A folder from an earlier run
		// is reused and its files are overwritten.
		Path bundle = Files.createDirectories(work.resolve("bundles").resolve(name).resolve("META-INF")).getParent();
		// Marked singleton because the extension registry takes extensions only from singleton
		// bundles.
		Files.writeString(bundle.resolve("META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: " + name
				+ ";singleton:=true\nBundle-Version: 1.0.0\nRequire-Bundle: org.eclipse.core.runtime\n"
				+ (activator == null ? "" : "Bundle-Activator: " + activator + "\n"));
		// A part without plugin.xml makes start fail here.
		try (InputStream in = new URL(base, "plugin.xml").openStream()) {
			Files.write(bundle.resolve("plugin.xml"), in.readAllBytes());
		}
		return bundle;
	}

	@Override
	public Optional<Bundle> getBundle(Class<?> classFromBundle) {
		try {
			// Classes without a location, or not from an installed jar or folder, give empty.
			return Optional.ofNullable(BUNDLES.get(location(classFromBundle)));
		} catch (Exception e) {
			return Optional.empty();
		}
	}
}
