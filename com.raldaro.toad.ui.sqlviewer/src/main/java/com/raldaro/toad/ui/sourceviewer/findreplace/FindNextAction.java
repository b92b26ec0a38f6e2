package com.raldaro.toad.ui.sourceviewer.findreplace;

/**
 * Searches forward from the current position.
 */
public class FindNextAction extends FindAction {

    /**
     * Creates a new instance.
     */
    public FindNextAction() {
        super(true);
    }
}
