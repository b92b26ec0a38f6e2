/*
 * Base wizard for changing a user's privileges. It keeps the connector given to the constructor
 * and returns it from getConnector, and it supplies a fixed window title and the edit-privileges
 * image to CodePreviewWizard.
 */
package com.raldaro.toad.ui.wizards.user;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.CodePreviewWizard;

import org.eclipse.swt.graphics.Image;

public abstract class AbstractEditUserPrivilegesWizard extends CodePreviewWizard {

    private IConnector connector;
    public AbstractEditUserPrivilegesWizard(IConnector con) {
        setConnector(con);

    }
    
    public String getWindowTitle() {
        return "Modify Privileges"; //$NON-NLS-1$
    }

    @Override
    public IConnector getConnector() {
        return connector;
    }

    /**
     * Public, so the connector can be replaced after construction; getConnector returns whatever
     * was set last.
     */
    public void setConnector(IConnector connector) {
        this.connector = connector;
    }

    @Override
    public Image getWizardImage() {
        return ImageAdapter.EDIT_PRIVILEGES.getImage();
    }
}
