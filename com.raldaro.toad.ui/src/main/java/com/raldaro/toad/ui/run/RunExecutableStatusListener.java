/*
 * Callback receiving each status a run composite reports.
 */
package com.raldaro.toad.ui.run;

public interface RunExecutableStatusListener {
    void statusChanged(RunExecutableStatus status);
}
