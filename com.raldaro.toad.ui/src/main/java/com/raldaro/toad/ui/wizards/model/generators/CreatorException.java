package com.raldaro.toad.ui.wizards.model.generators;

/**
 * Thrown when creating an object or opening it in an editor fails; its message is shown to the
 * user.
 */
public class CreatorException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new creator exception
     *
     * @param message
     *            error message
     */
    public CreatorException(String message) {
        super(message);
    }
}
