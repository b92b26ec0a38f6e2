/*
 * Runs the item's command when Enter or keypad Enter is released while the item has focus, closing
 * the notification shell before the command executes.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import com.raldaro.toad.ui.services.e4.CommandRunner;

import javax.inject.Inject;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Shell;

class NotificationMenuItemKeyListener extends KeyAdapter {
    /**
     * This stays null until context injection fills it; the renderer injects each instance before
     * attaching it to a control.
     */
    @Inject
    private CommandRunner commandRunner;
    private final Shell shell;
    private final String commandId;

    public NotificationMenuItemKeyListener(Shell shell, String commandId) {
        this.shell = shell;
        this.commandId = commandId;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
            shell.close();
            commandRunner.execute(commandId);
        }
    }

}
