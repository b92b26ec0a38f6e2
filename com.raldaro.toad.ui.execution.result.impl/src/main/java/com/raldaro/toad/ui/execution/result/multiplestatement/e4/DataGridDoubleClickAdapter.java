/*
 * Turns every double-click on the control it is attached to into the open-cell command, run
 * through the injected command runner.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.e4;

import com.raldaro.toad.ui.services.e4.CommandRunner;

import javax.inject.Inject;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

public class DataGridDoubleClickAdapter extends MouseAdapter {

    @Inject
    private CommandRunner commandRunner;

    @Override
    public void mouseDoubleClick(MouseEvent e) {
        commandRunner.execute("toad.ui.execution.result.openCell");
    }

}
