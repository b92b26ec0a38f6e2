package com.raldaro.toad.util.logging;

import java.io.IOException;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.PatternLayout;
import org.eclipse.core.runtime.Platform;

/**
 * The application logger, backed by log4j. A Throwable given as the message is logged with its
 * stack trace. Without any log4j configuration, a console appender for INFO and above is set up
 * on first use, and in the running program a file appender to the workspace's log4j.log, the log
 * that Help > Support Bundle reads.
 */
public final class Logger {

	/**
	 * Volatile, so the unlocked first check sees a true written under the lock by another thread.
	 */
	private static volatile boolean configured;

	private final org.apache.log4j.Logger delegate;

	private Logger(org.apache.log4j.Logger delegate) {
		this.delegate = delegate;
	}

	public static Logger getLogger(Class<?> clazz) {
		ensureConfigured();
		return new Logger(org.apache.log4j.Logger.getLogger(clazz));
	}

	private static void ensureConfigured() {
		if (!configured) {
			synchronized (Logger.class) {
				// Any existing log4j configuration is left alone; configured is set in both cases,
				// so this check runs once.
				if (!configured && !LogManager.getRootLogger().getAllAppenders().hasMoreElements()) {
					// The console appender comes first, so a failure to open the log file below
					// still gets logged somewhere.
					BasicConfigurator.configure();
					if (Platform.isRunning()) {
						try {
							LogManager.getRootLogger().addAppender(new FileAppender(new PatternLayout(PatternLayout.TTCC_CONVERSION_PATTERN),
									Platform.getLocation().append("log4j.log").toOSString()));
						} catch (IOException e) {
							LogManager.getRootLogger().error("The log file can't be opened", e);
						}
					}
					// Applied only when configured here, so debug messages are dropped.
					LogManager.getRootLogger().setLevel(Level.INFO);
				}
				configured = true;
			}
		}
	}

	public void debug(Object message) {
		log(Level.DEBUG, message, null);
	}

	public void debug(Object message, Throwable t) {
		log(Level.DEBUG, message, t);
	}

	public void info(Object message) {
		log(Level.INFO, message, null);
	}

	public void info(Object message, Throwable t) {
		log(Level.INFO, message, t);
	}

	public void warn(Object message) {
		log(Level.WARN, message, null);
	}

	public void warn(Object message, Throwable t) {
		log(Level.WARN, message, t);
	}

	public void error(Object message) {
		log(Level.ERROR, message, null);
	}

	public void error(Object message, Throwable t) {
		log(Level.ERROR, message, t);
	}

	private void log(Level level, Object message, Throwable t) {
		if (t == null && message instanceof Throwable) {
			t = (Throwable) message;
			message = t.toString();
		}
		// Passing this class's name lets log4j report the caller's location rather than this
		// wrapper's.
		delegate.log(Logger.class.getName(), level, message, t);
	}
}
