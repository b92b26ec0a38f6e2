/*
 * Callback told each time the tracked Ctrl-held flag is set or cleared.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.foreignkey;

public interface IKeyStateListener {
    void keyStateChanged();
}
