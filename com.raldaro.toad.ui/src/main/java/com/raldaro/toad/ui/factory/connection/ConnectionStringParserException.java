/*
 * Checked exception carrying only a message; callers of methods declaring it must catch or rethrow
 * it.
 */
package com.raldaro.toad.ui.factory.connection;

public class ConnectionStringParserException extends Exception {
    private static final long serialVersionUID = -6228321485536315511L;

    public ConnectionStringParserException(String message) {
        super(message);
    }
}
