/*
 * Checked exception for repository failures that wraps either a cause or a message.
 */
package com.raldaro.toad.team.client;

public class RepositoryException extends Exception {

    private static final long serialVersionUID = -6346155349086980792L;

    public RepositoryException(Throwable e) {
        super(e);
    }

    public RepositoryException(String string) {
        super(string);
    }
}
