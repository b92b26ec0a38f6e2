package com.raldaro.toad.ui.run.input;

/**
 * Receives argument-edit notifications from ExecutableArgumentsViewer.
 */
public interface ExecutableChangeListener {

    /**
     * Notifies that the arguments of the executable object are changing.
     * @param isValid  whether the current edited state is valid
     */
    void executableChanging(boolean isValid);
}
