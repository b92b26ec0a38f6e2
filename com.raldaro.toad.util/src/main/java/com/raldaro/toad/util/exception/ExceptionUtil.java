package com.raldaro.toad.util.exception;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Optional;
import java.util.function.Predicate;

public final class ExceptionUtil {

	private ExceptionUtil() {
	}

	/**
	 * The last throwable of the cause chain; the throwable itself when it has no cause.
	 */
	public static Throwable getRootCause(Throwable t) {
		Throwable root = t;
		// A throwable that is its own cause ends the walk. A null t gives null.
		while (root != null && root.getCause() != null && root.getCause() != root) {
			root = root.getCause();
		}
		return root;
	}

	/**
	 * The first throwable of the cause chain, starting with t itself, that is of the type.
	 */
	public static <T extends Throwable> Optional<T> getCauseOfGivenClass(Throwable t, Class<T> type) {
		// The walk starts with t, so a t of the type is returned itself. A self-cause ends the
		// walk.
		for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
			if (type.isInstance(c)) {
				return Optional.of(type.cast(c));
			}
		}
		return Optional.empty();
	}

	/**
	 * TRUE when a throwable of the cause chain, starting with t itself, passes the test; empty
	 * when none does.
	 */
	public static Optional<Boolean> extractFromCausalChain(Throwable t, Predicate<Throwable> test) {
		// The result is never FALSE; a miss is empty, so callers test isPresent.
		for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
			if (test.test(c)) {
				return Optional.of(Boolean.TRUE);
			}
		}
		return Optional.empty();
	}

	/**
	 * The stack trace as printStackTrace writes it, with all causes.
	 */
	public static String getPrintedStackTrace(Throwable t) {
		StringWriter writer = new StringWriter();
		// The writer flushes automatically, and a StringWriter needs no closing.
		t.printStackTrace(new PrintWriter(writer, true));
		return writer.toString();
	}

	/**
	 * The throwable's own lines, "class: message" and its frames, followed by the causes' lines
	 * when withCauses is set.
	 */
	public static String getStackTrace(Throwable t, boolean withCauses) {
		if (withCauses) {
			return getPrintedStackTrace(t);
		}
		// toString gives "class: message", or only the class name when there is no message.
		StringBuilder sb = new StringBuilder(t.toString());
		for (StackTraceElement element : t.getStackTrace()) {
			sb.append(System.lineSeparator()).append("\tat ").append(element);
		}
		return sb.toString();
	}
}
