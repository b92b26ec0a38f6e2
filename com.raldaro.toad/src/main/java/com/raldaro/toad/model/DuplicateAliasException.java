package com.raldaro.toad.model;

/**
 * Exception thrown for a duplicate alias.
 */
@SuppressWarnings("serial")
final class DuplicateAliasException extends RuntimeException {
    /**
     * The alias itself becomes the message.
     */
    public DuplicateAliasException(final String alias) {
        super(alias);
    }
}
