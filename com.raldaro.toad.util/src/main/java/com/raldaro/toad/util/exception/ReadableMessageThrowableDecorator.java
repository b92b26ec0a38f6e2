package com.raldaro.toad.util.exception;

/**
 * Gives a message for users: the message of the deepest cause that has one, so the database's
 * own error text wins over the messages of wrapping exceptions; without any message the name of
 * the throwable's class.
 */
public class ReadableMessageThrowableDecorator {

	private final Throwable throwable;

	public ReadableMessageThrowableDecorator(Throwable throwable) {
		this.throwable = throwable;
	}

	public String getMessage() {
		String message = null;
		// The message is overwritten on each pass, so the last non-blank message down the chain
		// wins, e.g. the driver's text under a wrapper's. Blank messages are skipped.
		for (Throwable c = throwable; c != null; c = c.getCause() == c ? null : c.getCause()) {
			if (c.getMessage() != null && !c.getMessage().trim().isEmpty()) {
				message = c.getMessage().trim();
			}
		}
		if (message != null) {
			return message;
		}
		// A null throwable gives ""; otherwise the simple name is used, e.g.
		// "NullPointerException".
		return throwable == null ? "" : throwable.getClass().getSimpleName();
	}
}
