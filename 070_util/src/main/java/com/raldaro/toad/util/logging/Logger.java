package com.raldaro.toad.util.logging;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

/**
 * The application logger, backed by log4j. A Throwable given as the message is logged with its
 * stack trace. Without any log4j configuration, a console appender for INFO and above is set up
 * on first use.
 */
public final class Logger {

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
				if (!configured && !LogManager.getRootLogger().getAllAppenders().hasMoreElements()) {
					BasicConfigurator.configure();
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
		delegate.log(Logger.class.getName(), level, message, t);
	}
}
