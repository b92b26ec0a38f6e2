/*
 * Listener told when an execution starts and when it finishes.
 */
package com.raldaro.toad.model.run;

public interface ExecutableRunListener {

    void executionStarted();

    void executionFinished();
}
