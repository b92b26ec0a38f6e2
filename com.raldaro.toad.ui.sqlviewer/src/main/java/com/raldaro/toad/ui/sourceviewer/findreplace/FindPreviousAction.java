package com.raldaro.toad.ui.sourceviewer.findreplace;

/**
 * Searches backward from the current position.
 */
public class FindPreviousAction extends FindAction {

    /**
     * Creates a new instance.
     */
    public FindPreviousAction() {
        super(false);
    }
}
