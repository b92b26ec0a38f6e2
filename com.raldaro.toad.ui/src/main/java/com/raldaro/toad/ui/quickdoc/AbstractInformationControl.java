package com.raldaro.toad.ui.quickdoc;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.widgets.Shell;

/**
 * Base of the Quick Doc popups: a JFace information control with a status field, a toolbar or a
 * resize handle.
 */
public abstract class AbstractInformationControl extends org.eclipse.jface.text.AbstractInformationControl {

    /**
     * Each constructor passes straight through to the JFace control: a status field text, a
     * toolbar, or only whether it resizes.
     */
    public AbstractInformationControl(Shell parentShell, String statusFieldText) {
        super(parentShell, statusFieldText);
    }

    public AbstractInformationControl(Shell parentShell, ToolBarManager toolBarManager) {
        super(parentShell, toolBarManager);
    }

    public AbstractInformationControl(Shell parentShell, boolean isResizable) {
        super(parentShell, isResizable);
    }
}
