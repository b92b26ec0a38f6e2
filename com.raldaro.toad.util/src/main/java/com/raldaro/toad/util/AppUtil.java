package com.raldaro.toad.util;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * Facts about the running application.
 */
public final class AppUtil {

	/** The services the application's web links point to. */
	public enum AppUrls {
		PROD, QA, DEV
	}

	/** How entitlements are decided: DEFAULT by the licences held; FREE and FULL override them. */
	public enum EntitlementSetup {
		DEFAULT, FREE, FULL
	}

	/** Upper bound on background worker threads. */
	private static final int MAX_BACKGROUND_THREADS = 8;

	private AppUtil() {
	}

	/**
	 * True when the platform runs in development mode (launched with -dev).
	 */
	public static boolean isDevelopment() {
		// inDevelopmentMode is asked only while the platform runs, so outside OSGi, as in plain
		// tests, the answer is false.
		return Platform.isRunning() && Platform.inDevelopmentMode();
	}

	/**
	 * True in development mode, where the worksheet uses its new editor.
	 */
	public static boolean isWorksheetDevelopment() {
		return isDevelopment();
	}

	/**
	 * True when the system property com.raldaro.toad.ignoreSignIn is "true": the program then uses its sign-in
	 * stand-in (DummySignInService) and holds no licence from the licensing service.
	 */
	public static boolean ignoreSignIn() {
		// Any case of "true" counts; a missing property means false.
		return Boolean.getBoolean("com.raldaro.toad.ignoreSignIn");
	}

	/**
	 * Links always point to the production services.
	 */
	public static AppUrls getAppUrls() {
		return AppUrls.PROD;
	}

	/**
	 * Entitlements are always decided by the licences held.
	 */
	public static EntitlementSetup getEntitlementSetup() {
		return EntitlementSetup.DEFAULT;
	}

	/**
	 * Worker threads for background work: one per processor beyond the first, at least one and
	 * at most eight.
	 */
	public static int getMaxAllowedBackgroundThreads() {
		// One fewer than the processors, kept within 1 to 8: 4 processors give 3, a single one
		// gives 0 raised to 1, and 16 give 15 capped at 8.
		return Math.max(1, Math.min(MAX_BACKGROUND_THREADS, Runtime.getRuntime().availableProcessors() - 1));
	}

	/**
	 * True on the application's main thread, which runs the user interface.
	 */
	public static boolean isMainThread() {
		// Only the thread's name is checked, so any other thread named "main" also counts.
		return "main".equals(Thread.currentThread().getName());
	}

	/**
	 * An absolute path as it is, whether or not it exists; any other path relative to the
	 * installation folder (the working folder when there is no installation location).
	 */
	public static String convertToRuntimeAbsolutePath(String path) {
		File file = new File(path);
		if (file.isAbsolute()) {
			return file.getPath();
		}
		// Leading slashes and backslashes are stripped, so the path is placed under the folder:
		// "\conf\a.ini" becomes <folder>\conf\a.ini.
		return new File(getInstallationFolder(), path.replaceFirst("^[/\\\\]+", "")).getPath();
	}

	private static File getInstallationFolder() {
		if (Platform.isRunning()) {
			Location location = Platform.getInstallLocation();
			URL url = location == null ? null : location.getURL();
			// Only a file: URL maps to a folder; any other kind falls back to user.dir.
			if (url != null && "file".equals(url.getProtocol())) {
				return new File(url.getPath());
			}
		}
		return new File(System.getProperty("user.dir"));
	}
}
