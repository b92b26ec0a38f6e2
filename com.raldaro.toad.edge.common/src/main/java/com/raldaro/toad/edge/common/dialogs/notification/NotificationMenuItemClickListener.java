/*
 * Runs a command when a menu item in the notification shell gets a left-button release, closing
 * the shell before the command executes.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import com.raldaro.toad.ui.services.e4.CommandRunner;

import javax.inject.Inject;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Shell;

class NotificationMenuItemClickListener extends MouseAdapter {
    /**
     * This field is filled by context injection after construction; until then it is null and a
     * click would throw.
     */
    @Inject
    private CommandRunner commandRunner;
    private final Shell shell;
    private final String commandId;

    public NotificationMenuItemClickListener(Shell shell, String commandId) {
        this.shell = shell;
        this.commandId = commandId;
    }

    @Override
    public void mouseUp(MouseEvent e) {
        // left mouse button only
        if (e.button == 1) {
            shell.close();
            commandRunner.execute(commandId);
        }
    }
}
