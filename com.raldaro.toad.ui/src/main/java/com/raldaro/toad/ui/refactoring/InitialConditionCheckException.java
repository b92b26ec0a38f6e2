/*
 * Checked exception carrying the message of a fatal initial refactoring condition status.
 */
package com.raldaro.toad.ui.refactoring;

class InitialConditionCheckException extends Exception {
    private static final long serialVersionUID = -2985010517917607515L;

    InitialConditionCheckException(String message) {
        super(message);
    }
}
