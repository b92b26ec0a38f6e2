/*
 * Wizard dialog for the script export that differs from TWizardDialog only by showing the
 * EXPORT_SCRIPT image as its window icon.
 */
package com.raldaro.toad.ui.wizards.export.script;

import com.raldaro.toad.ui.dialogs.TWizardDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.TWizard;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class ExportScriptWizardDialog extends TWizardDialog
{

    public ExportScriptWizardDialog(Shell parentShell, TWizard newWizard)
    {
        super(parentShell, newWizard);
    }

    @Override
    public Image getWindowImage()
    {
        return ImageAdapter.EXPORT_SCRIPT.getImage();
    }

}
