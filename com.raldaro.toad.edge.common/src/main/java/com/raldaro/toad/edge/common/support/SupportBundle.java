/*
 * Assembles a plain-text support report from two log files in the Eclipse instance location and a
 * block of runtime and database facts. buildBundle writes banner lines, the filtered tail of each
 * log, then the environment section, so the order of the sections is fixed by the order of its
 * calls. getApplicationLog reads a whole file and keeps at most the last LOG_LINES lines, dropping
 * noise through validateLine. getEnvironmentConfiguration needs the injected connection service to
 * have been set before it is called.
 */
package com.raldaro.toad.edge.common.support;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.edge.common.EdgeActivator;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.internal.DPIUtil;

/**
 * Builds the support bundle text. This makes it simpler to provide the user
 * with a support bundle containing the recent application log lines as well as
 * the software configuration
 */
public class SupportBundle {

	private static final String LOG4J_LOG = "log4j.log"; //$NON-NLS-1$
	private static final String _LOG = ".log"; //$NON-NLS-1$
	private static final String _METADATA = ".metadata"; //$NON-NLS-1$

	private static final String LINE_SEPARATOR = "-----------------------------------------------------------------------------------------------------"; //$NON-NLS-1$
	private static final String AP_LINE = "----------------------------------------- Application log -----------------------------------------"; //$NON-NLS-1$
	private static final String EC_LINE = "----------------------------------- Environment configuration ----------------------------------"; //$NON-NLS-1$

	private static final String LOG_S_NOT_FOUND = "Log %s not found."; //$NON-NLS-1$

	private static final String ENTRY_ORG_ECLIPSE_E4_UI_WORKBENCH = "!ENTRY org.eclipse.e4.ui.workbench"; //$NON-NLS-1$
	private static final String MESSAGE_REPLACING = "!MESSAGE Replacing"; //$NON-NLS-1$

	private static final String BUNDLE_VERSION_ = "Bundle.version="; //$NON-NLS-1$
	private static final String DPI_ = "DPI_="; //$NON-NLS-1$
	private static final String OS_NAME_ = "OS.name="; //$NON-NLS-1$
	private static final String OS_ARCH_ = "OS.arch="; //$NON-NLS-1$
	private static final String OS_VERSION_ = "OS.version="; //$NON-NLS-1$
	private static final String JAVA_VERSION_ = "JAVA.version="; //$NON-NLS-1$
	private static final String JAVA_VENDOR_ = "JAVA.vendor="; //$NON-NLS-1$
	private static final String VM_VERSION_ = "VM.version="; //$NON-NLS-1$
	private static final String VM_VENDOR_ = "VM.vendor="; //$NON-NLS-1$
	private static final String VM_NAME_ = "VM.name="; //$NON-NLS-1$
	private static final String VM_CORES_ = "VM.cores="; //$NON-NLS-1$

	private static final String DB_PLATFORM_ = "DB.platform="; //$NON-NLS-1$
	private static final String DB_VERSION_ = "DB.version="; //$NON-NLS-1$
	private static final String DB_ORIGINAL_VERSION = "DB.originalVersion="; //$NON-NLS-1$

	private static final String OS_NAME = "os.name"; //$NON-NLS-1$
	private static final String OS_ARCH = "os.arch"; //$NON-NLS-1$
	private static final String OS_VERSION = "os.version"; //$NON-NLS-1$

	private static final String JAVA_VERSION = "java.version"; //$NON-NLS-1$
	private static final String JAVA_VENDOR = "java.vendor"; //$NON-NLS-1$
	private static final String JAVA_VM_VERSION = "java.vm.version"; //$NON-NLS-1$
	private static final String JAVA_VM_VENDOR = "java.vm.vendor"; //$NON-NLS-1$
	private static final String JAVA_VM_NAME = "java.vm.name"; //$NON-NLS-1$

	/**
	 * Window size counted before filtering, so the output can hold fewer than this many lines.
	 */
	private static final int LOG_LINES = 300;

	@Inject
	private ActiveConnectionService activeConnectionService;

	/**
	 * Each call re-reads both log files and the current connection, so two calls can return
	 * different text.
	 */
	public String buildBundle() {
		StringBuilder builder = new StringBuilder();

		builder.append(LINE_SEPARATOR).append(Str.NEW_LINE);
		builder.append(AP_LINE).append(Str.NEW_LINE);
		builder.append(LINE_SEPARATOR).append(Str.NEW_LINE);

		// Platform.getLocation() is the workspace location, so this reads log4j.log at the
		// workspace root.
		builder.append(getApplicationLog(Platform.getLocation().append(LOG4J_LOG).toFile())).append(Str.NEW_LINE);

		builder.append(LINE_SEPARATOR).append(Str.NEW_LINE);

		// The workspace's .metadata/.log file, which gets its own section after a separator.
		builder.append(getApplicationLog(Platform.getLocation().append(_METADATA).append(_LOG).toFile())).append(Str.NEW_LINE);

		builder.append(LINE_SEPARATOR).append(Str.NEW_LINE);
		builder.append(EC_LINE).append(Str.NEW_LINE);
		builder.append(LINE_SEPARATOR).append(Str.NEW_LINE);

		builder.append(getEnvironmentConfiguration()).append(Str.NEW_LINE);

		return builder.toString();
	}

	/**
	 * Returns a message instead of throwing when the file is missing or unreadable, so buildBundle
	 * always gets text for each section.
	 */
	private String getApplicationLog(File logFile) {
		if (logFile.exists()) {
			try (FileReader fileReader = new FileReader(logFile); BufferedReader inStream = new BufferedReader(fileReader)) {
				List<String> lines = new ArrayList<>();
				String inString = null;

				// The whole file is buffered in memory, since the tail size is only known once
				// every line has been read.
				while ((inString = inStream.readLine()) != null) {
					lines.add(inString);
				}

				// keep only the last LOG_LINES lines of the log, without noise lines
				return lines.stream().skip(Math.max(0, lines.size() - LOG_LINES)).filter(this::validateLine).collect(Collectors.joining(Str.NEW_LINE));

			} catch (IOException e) {
				// The exception's message becomes the section text; if it is null, the caller's
				// StringBuilder appends the word "null".
				Logger.getLogger(getClass()).error(e);
				return e.getMessage();
			}
		}

		// Only the file name, not the full path, goes into the not-found text, e.g. "Log log4j.log
		// not found.".
		return String.format(LOG_S_NOT_FOUND, logFile.getName());
	}

	/**
	 * Builds one "key=value" line per runtime fact, followed by database lines only when a real
	 * connection is active.
	 */
	public String getEnvironmentConfiguration() {
		StringBuilder applicationLog = new StringBuilder();

		// Version of the bundle that EdgeActivator belongs to, not the version of the JVM or OS.
		applicationLog.append(new StringBuilder(BUNDLE_VERSION_).append(EdgeActivator.getDefault().getBundle().getVersion()).toString()).append(Str.NEW_LINE);
		// Device zoom as reported by SWT, recorded under the DPI_ key.
		applicationLog.append(new StringBuilder(DPI_).append(DPIUtil.getDeviceZoom()).toString()).append(Str.NEW_LINE);
		applicationLog.append(new StringBuilder(OS_NAME_).append(System.getProperty(OS_NAME)).toString()).append(Str.NEW_LINE);
		applicationLog.append(new StringBuilder(OS_ARCH_).append(System.getProperty(OS_ARCH)).toString()).append(Str.NEW_LINE);
		applicationLog.append(new StringBuilder(OS_VERSION_).append(System.getProperty(OS_VERSION)).toString()).append(Str.NEW_LINE);
		applicationLog.append(new StringBuilder(JAVA_VERSION_).append(System.getProperty(JAVA_VERSION)).toString()).append(Str.NEW_LINE);
		applicationLog.append(new StringBuilder(JAVA_VENDOR_).append(System.getProperty(JAVA_VENDOR)).toString()).append(Str.NEW_LINE);
		applicationLog.append(new StringBuilder(VM_VERSION_).append(System.getProperty(JAVA_VM_VERSION)).toString()).append(Str.NEW_LINE);
		applicationLog.append(new StringBuilder(VM_VENDOR_).append(System.getProperty(JAVA_VM_VENDOR)).toString()).append(Str.NEW_LINE);
		applicationLog.append(new StringBuilder(VM_NAME_).append(System.getProperty(JAVA_VM_NAME)).toString()).append(Str.NEW_LINE);
		// Counts processors visible to the JVM, which may be fewer than the machine has.
		applicationLog.append(new StringBuilder(VM_CORES_).append(Runtime.getRuntime().availableProcessors()).toString()).append(Str.NEW_LINE);

		// Fails with a NullPointerException if injection has not filled activeConnectionService.
		IConnector connector = activeConnectionService.getConnector();
		// Identity check against the shared EmptyConnector instance, which stands for "no active
		// connection"; in that case no DB lines are written.
		if (connector != EmptyConnector.getInstance()) {
			applicationLog.append(new StringBuilder(DB_PLATFORM_).append(connector.getPlatform().getName()).toString()).append(Str.NEW_LINE);
			Version version = connector.getVersion();
			applicationLog.append(new StringBuilder(DB_VERSION_).append(version.toString()).toString()).append(Str.NEW_LINE);
			// The original version string is passed through Str.notEmpty with an append callback,
			// and is written with no trailing newline.
			Str.notEmpty(version.getOriginalVersionString(), str -> applicationLog.append(new StringBuilder(DB_ORIGINAL_VERSION).append(str).toString()));
		}
		return applicationLog.toString();
	}

	/**
	 * Drops blank or whitespace-only lines and lines starting with the two workbench noise
	 * prefixes; the checks are prefix matches, so indented lines are kept.
	 */
	private boolean validateLine(String line) {
		return !line.startsWith(ENTRY_ORG_ECLIPSE_E4_UI_WORKBENCH) && !line.startsWith(MESSAGE_REPLACING) && !line.isBlank();
	}
}
