/*
 * Unchecked exception raised when a builder lacks a table name, keys, columns or values.
 */
package com.raldaro.toad.execution.result.modifier.command.builder;

public class BuilderException extends RuntimeException {
    private static final long serialVersionUID = -2364877487258339800L;

    public BuilderException(String msg) {
        super(msg);
    }
}
