package com.raldaro.toad.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Starts the assembled program (target/toad) as a separate process, as the README's start command does, waits for
 * its main window and fails if the window does not open or if an error was logged before it opened: an error entry
 * of the platform log (the workspace's .metadata/.log) or an error on the console (the program's log4j output,
 * stack traces). The process runs {@link Probe}, which starts the program like the Equinox launcher and prints
 * {@link Probe#OPEN} once the main window shows. The test then fails if, once the program's start job has ended, a
 * modal window covers the main window ({@link Probe#AFTER_START}). Needs a display (xvfb-run); skipped without one.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class ApplicationStartTest {

	/**
	 * Covers both the wait for the main window and the wait for the after-start report, measured
	 * from one deadline.
	 */
	private static final long TIMEOUT_SECONDS = 180;
	/** log4j's ERROR and FATAL lines, and exceptions printed at the start of a line. */
	private static final Pattern CONSOLE_ERROR = Pattern.compile(
			"(?m)^(\\d+ \\[[^\\]]*\\] (ERROR|FATAL) .*|([a-z][\\w$]*\\.)+[A-Z][\\w$]*(Exception|Error)(: .*)?)$");
	/** The probe's report, with the platform log's length when the main window opened. */
	private static final Pattern OPEN_LINE = Pattern.compile(Pattern.quote(Probe.OPEN) + " (\\d+)\\R");
	/** The probe's report of the modal windows over the main window after the start. */
	private static final Pattern AFTER_START_LINE = Pattern.compile(Pattern.quote(Probe.AFTER_START) + " (.*)\\R");
	/** A platform log entry of severity ERROR (4) and its message. */
	private static final Pattern LOG_ERROR = Pattern.compile("(?m)^!ENTRY \\S+ 4 .*(\\R!MESSAGE .*)?");

	@Test
	void mainWindowOpensWithoutErrors() throws Exception {
		Path toad = Path.of(System.getProperty("toad.dir", "target/toad")).toAbsolutePath();
		Path work = toad.resolveSibling("application-test");
		// Starts from an empty work folder, so no saved connection or licence from an earlier run
		// changes the dialogs that the start opens.
		deleteTree(work);
		Path workspace = work.resolve("workspace");
		// The machine has no sound device: the start sound is off, as the General preferences set it.
		Path prefs = workspace.resolve(".metadata/.plugins/org.eclipse.core.runtime/.settings/com.raldaro.toad.prefs");
		Files.createDirectories(prefs.getParent());
		Files.writeString(prefs, "toad.ribbit=false\n");

		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"--add-opens", "java.base/java.util=ALL-UNNAMED", "--add-opens", "java.base/java.lang=ALL-UNNAMED",
				"--add-opens", "java.base/java.lang.reflect=ALL-UNNAMED", "--add-opens", "java.base/java.text=ALL-UNNAMED",
				// The program's web services (sign-in, licences) are reached through this machine only.
				"-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=9", "-Dhttps.proxyHost=127.0.0.1", "-Dhttps.proxyPort=9",
				"-cp", System.getProperty("java.class.path"), Probe.class.getName(), toad.toString(), work.toString()));
		// stderr is merged into stdout, so stack traces land in the same console text as the
		// probe's reports.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// StringBuffer because the reader thread appends to it while this thread reads it.
		StringBuffer console = new StringBuffer();
		AtomicBoolean open = new AtomicBoolean();
		Thread reader = new Thread(() -> copy(process.getInputStream(), console, open));
		reader.start();
		String consoleBeforeWindow;
		String logBeforeWindow;
		Matcher afterStart;
		try {
			long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(TIMEOUT_SECONDS);
			while (!open.get() && process.isAlive() && System.nanoTime() < deadline) {
				Thread.sleep(200);
			}
			consoleBeforeWindow = console.toString();
			// Read only after the window opened. It is cut back below to the length the probe saw
			// at that moment, so entries logged later don't count.
			logBeforeWindow = read(workspace.resolve(".metadata/.log"));
			Matcher length = OPEN_LINE.matcher(consoleBeforeWindow);
			if (length.find()) {
				// min keeps the cut in range when the file read is shorter than the reported
				// length, for example "" when no log exists.
				logBeforeWindow = logBeforeWindow.substring(0, Math.min(logBeforeWindow.length(), Integer.parseInt(length.group(1))));
			}
			// Skipped when the window never opened, so a failed start ends at the assertion below
			// rather than at the timeout.
			while (open.get() && !AFTER_START_LINE.matcher(console).find() && process.isAlive() && System.nanoTime() < deadline) {
				Thread.sleep(200);
			}
			afterStart = AFTER_START_LINE.matcher(console);
		} finally {
			// Killing the process closes its output, which ends the reader's loop. The join then
			// makes the console text final before it is checked.
			process.destroyForcibly().waitFor();
			reader.join();
		}

		// Must come before the substring below: only once OPEN is known to be in the console is
		// indexOf non-negative.
		assertTrue(open.get(), "the main window did not open within " + TIMEOUT_SECONDS + " s:\n" + console);
		List<String> errors = matches(LOG_ERROR, logBeforeWindow);
		errors.addAll(matches(CONSOLE_ERROR, consoleBeforeWindow.substring(0, consoleBeforeWindow.indexOf(Probe.OPEN))));
		assertEquals(List.of(), errors, "errors logged before the main window opened");
		assertTrue(afterStart.find(), "no report of the windows after the start:\n" + console);
		assertEquals("[]", afterStart.group(1), "modal windows cover the main window after the start");
	}

	/** Keeps the process output, and notes when it reports the main window. */
	private static void copy(InputStream in, StringBuffer console, AtomicBoolean open) {
		byte[] buffer = new byte[8192];
		try {
			// read returns -1 at the end of the stream. Each chunk is decoded on its own.
			for (int n; (n = in.read(buffer)) > 0;) {
				console.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
				// The whole console is searched each time, because the OPEN line can arrive split
				// across two reads. OPEN_LINE needs the line end, so the log length is only
				// matched once complete.
				if (OPEN_LINE.matcher(console).find()) {
					open.set(true);
				}
			}
		} catch (IOException e) {
			// the process ended
		}
	}

	private static List<String> matches(Pattern pattern, String text) {
		List<String> found = new ArrayList<>();
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			found.add(matcher.group());
		}
		return found;
	}

	private static String read(Path file) throws IOException {
		return Files.exists(file) ? Files.readString(file) : "";
	}

	private static void deleteTree(Path root) throws IOException {
		if (Files.exists(root)) {
			try (Stream<Path> paths = Files.walk(root)) {
				// Reverse order deletes each file and child folder before the folder that holds
				// it.
				for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
					Files.delete(path);
				}
			}
		}
	}

	/**
	 * The program's process: starts Equinox with target/toad's configuration (its product and application) on the
	 * main thread, as the launcher does, and prints {@link #OPEN} once a visible shell shows the main window.
	 */
	static final class Probe {
		/** Printed with the platform log's length at that moment. */
		static final String OPEN = "==> main window open, log length";
		/** Printed with the titles of the modal windows over the main window once the start has ended. */
		static final String AFTER_START = "==> modal windows after the start:";
		/**
		 * The main window's model element id, compared in isMainWindow.
		 */
		private static final String MAIN_WINDOW = "toad.edge.trimmedwindow.main";
		/** The program's start job (ToadEdgeInitializer); it waits for the dialogs it opens. */
		private static final String START_JOB = "Initializing connections and drivers";
		/**
		 * The dialogs a new user's start opens over the main window, which the probe closes as that user would: New
		 * Connection, which the start job opens when no connection is saved, and the licence status, which it shows
		 * when the licences differ from the stored ones (a new workspace stores none).
		 */
		private static final Set<String> FIRST_START_DIALOGS = Set.of("com.raldaro.toad.ui.connection.wizards.NewConnectionDialog",
				"com.raldaro.toad.ui.dialog.entitlement.EntitlementPackageDialog");
		/** SWT.PRIMARY_MODAL | SWT.APPLICATION_MODAL | SWT.SYSTEM_MODAL. */
		private static final int MODAL = 1 << 15 | 1 << 16 | 1 << 17;
		/**
		 * Counted down once, from the job listener, when the start job reports done.
		 */
		private static final CountDownLatch startJobDone = new CountDownLatch(1);

		public static void main(String[] args) throws Exception {
			Path toad = Path.of(args[0]);
			Path work = Path.of(args[1]);
			Path workspace = work.resolve("workspace");
			Properties ini = new Properties();
			try (Reader reader = Files.newBufferedReader(toad.resolve("configuration/config.ini"))) {
				ini.load(reader);
			}
			Map<String, String> props = new HashMap<>();
			ini.forEach((key, value) -> props.put((String) key, (String) value));
			props.put("osgi.install.area", toad.toUri().toString());
			props.put("osgi.framework", toad.resolve("plugins/org.eclipse.osgi.jar").toUri().toString());
			props.put("osgi.configuration.area", work.resolve("configuration").toUri().toString());
			props.put("osgi.instance.area", workspace.toUri().toString());
			// What the launcher sets and the program reads (EdgeLifeCycleManager).
			System.setProperty("eclipse.commands", "-data\n" + workspace + "\n");
			Path log = workspace.resolve(".metadata/.log");
			Thread watcher = new Thread(() -> watch(log), "main window watcher");
			// A daemon thread, so it never keeps the process alive.
			watcher.setDaemon(true);
			watcher.start();
			EclipseStarter.setInitialProperties(props);
			// Blocks on this thread until the application ends, so the watcher thread finds the
			// workbench.
			EclipseStarter.run(new String[] { "-data", workspace.toString() }, null);
			// Ends the process even if non-daemon threads remain after the application returns.
			System.exit(0);
		}

		/**
		 * As soon as the workbench exists, a window listener reports the main window when it opens, on the display's
		 * thread and before the window's advisor continues (other threads' display runnables wait for the end of the
		 * start-up); with the length the platform log had then.
		 */
		private static void watch(Path log) {
			while (true) {
				try {
					Object workbench = workbench();
					if (workbench != null) {
						// The listener types are loaded through the workbench's class loader. The
						// probe's own classpath copy would be a different class, which
						// addWindowListener would reject.
						Class<?> listenerType = workbench.getClass().getClassLoader().loadClass("org.eclipse.ui.IWindowListener");
						Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] { listenerType }, (proxy, method, margs) -> {
							// For windowOpened the first argument is the opened window. Every
							// other callback leaves shell null and reports nothing.
							Object shell = "windowOpened".equals(method.getName()) ? call(margs[0], "getShell", new Class<?>[0]) : null;
							if (isMainWindow(shell)) {
								System.out.println(OPEN + " " + length(log));
								Thread after = new Thread(() -> afterStart(shell), "after the start");
								after.setDaemon(true);
								after.start();
							}
							// equals by identity and hashCode let the workbench keep the proxy in
							// its listener list. Void callbacks get null.
							return method.getName().equals("equals") ? proxy == margs[0] : method.getName().equals("hashCode") ? 0 : null;
						});
						call(workbench, "addWindowListener", new Class<?>[] { listenerType }, listener);
						Class<?> jobType = workbench.getClass().getClassLoader().loadClass("org.eclipse.core.runtime.jobs.Job");
						Class<?> jobListenerType = jobType.getClassLoader().loadClass("org.eclipse.core.runtime.jobs.IJobChangeListener");
						Method getJob = jobType.getClassLoader().loadClass("org.eclipse.core.runtime.jobs.IJobChangeEvent").getMethod("getJob");
						Object jobListener = Proxy.newProxyInstance(jobListenerType.getClassLoader(), new Class<?>[] { jobListenerType }, (proxy, method, margs) -> {
							// Matched by job name: only the start job ends the wait in afterStart.
							if ("done".equals(method.getName()) && START_JOB.equals(jobType.getMethod("getName").invoke(getJob.invoke(margs[0])))) {
								startJobDone.countDown();
							}
							return method.getName().equals("equals") ? proxy == margs[0] : method.getName().equals("hashCode") ? 0 : null;
						});
						Object jobManager = jobType.getMethod("getJobManager").invoke(null);
						call(jobManager, "addJobChangeListener", new Class<?>[] { jobListenerType }, jobListener);
						// Registers both listeners once, then stops polling.
						return;
					}
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				} catch (ReflectiveOperationException | RuntimeException e) {
					// the workbench is being created: look again
				}
			}
		}

		/**
		 * Waits for the start job to end (at most two minutes), closing the first-start dialogs meanwhile, and a little
		 * longer for what it leaves to the display; then prints {@link #AFTER_START} with the modal windows left.
		 */
		private static void afterStart(Object mainShell) {
			Object display = call(mainShell, "getDisplay", new Class<?>[0]);
			try {
				long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(120);
				// Dialogs are closed on each 500 ms round, because the start job waits for them
				// and would not end while they are open. The 120 s cap stays inside the test's 180
				// s deadline.
				while (!startJobDone.await(500, TimeUnit.MILLISECONDS) && System.nanoTime() < deadline) {
					modalWindows(display, mainShell);
				}
				// Gives the display time to run what the job left to it, before the modal windows
				// are counted.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				return;
			}
			System.out.println(AFTER_START + " " + modalWindows(display, mainShell));
		}

		/** The visible modal windows other than the main window, after closing the first-start dialogs among them. */
		private static List<String> modalWindows(Object display, Object mainShell) {
			List<String> modal = new ArrayList<>();
			// syncExec runs on the display thread, the only thread allowed to touch the shells,
			// and returns only once the list is filled.
			call(display, "syncExec", new Class<?>[] { Runnable.class }, (Runnable) () -> {
				for (Object shell : (Object[]) call(display, "getShells", new Class<?>[0])) {
					if (shell != mainShell && (Boolean) call(shell, "isVisible", new Class<?>[0])
							&& ((Integer) call(shell, "getStyle", new Class<?>[0]) & MODAL) != 0) {
						Object window = call(shell, "getData", new Class<?>[0]);
						// getData holds the JFace window of a dialog shell. Only the first-start
						// dialog types are closed; any other modal window is reported by title and
						// class.
						if (window != null && FIRST_START_DIALOGS.contains(window.getClass().getName())) {
							call(shell, "close", new Class<?>[0]);
						} else {
							modal.add(call(shell, "getText", new Class<?>[0]) + " (" + (window == null ? "" : window.getClass().getName()) + ")");
						}
					}
				}
			});
			return modal;
		}

		private static long length(Path file) {
			try {
				return Files.exists(file) ? Files.size(file) : 0;
			} catch (IOException e) {
				// An unreadable log counts as empty; the length then only decides where the log is
				// cut for the error check.
				return 0;
			}
		}

		/** The workbench once created (PlatformUI.getWorkbench() throws before). */
		private static Object workbench() throws ReflectiveOperationException {
			BundleContext context = EclipseStarter.getSystemBundleContext();
			if (context != null) {
				for (Bundle bundle : context.getBundles()) {
					// Waits for the bundle to be ACTIVE, and loads PlatformUI through the bundle
					// so the framework's copy is called.
					if ("org.eclipse.ui.workbench".equals(bundle.getSymbolicName()) && bundle.getState() == Bundle.ACTIVE) {
						return bundle.loadClass("org.eclipse.ui.PlatformUI").getMethod("getWorkbench").invoke(null);
					}
				}
			}
			return null;
		}

		private static boolean isMainWindow(Object widget) {
			// Compared by name, because Shell comes from the SWT bundle's class loader, not the
			// probe's.
			if (widget == null || !"org.eclipse.swt.widgets.Shell".equals(widget.getClass().getName())) {
				return false;
			}
			Object element = call(widget, "getData", new Class<?>[] { String.class }, "modelElement");
			return element != null && MAIN_WINDOW.equals(call(element, "getElementId", new Class<?>[0]));
		}

		private static Object call(Object target, String name, Class<?>[] types, Object... args) {
			try {
				// Only public methods, looked up on the runtime class of the target.
				return target.getClass().getMethod(name, types).invoke(target, args);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(name + " failed", e);
			}
		}
	}
}
