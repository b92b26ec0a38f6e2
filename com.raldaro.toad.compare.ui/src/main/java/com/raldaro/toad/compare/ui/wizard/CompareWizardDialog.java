/*
 * Dialog that hosts the schema compare wizard, relabels its finish and cancel buttons as Compare
 * and Close, and passes the wizard's shared structure on to callers.
 */
package com.raldaro.toad.compare.ui.wizard;

import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.dialogs.TWizardDialog;

import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class CompareWizardDialog extends TWizardDialog
{
    public CompareWizardDialog(Shell parentShell, UISynchronize uiSynchronize, String initialMessage, FeatureSupport featureSupport,
            SchemaCompareProvider provider) throws FeatureNotAvailableException
    {
        // Creating the wizard performs the feature check, so a missing feature makes this
        // constructor throw.
        super(parentShell, new CompareWizard(uiSynchronize, initialMessage, featureSupport, provider));
        // Width is fixed at 800; -1 is SWT.DEFAULT, so the height is computed from the page.
        this.setPageSize(800, -1);
    }

    public CompareWizardDialog(Shell parentShell, UISynchronize uiSynchronize, FeatureSupport featureSupport, SchemaCompareProvider provider)
            throws FeatureNotAvailableException
    {
        // Chains to the main constructor with a null initial message.
        this(parentShell, uiSynchronize, null, featureSupport, provider);
    }

    public CompareWizardStructure getWizardStructure()
    {
        // The cast holds because both constructors install a CompareWizard.
        return ((CompareWizard) getWizard()).getWizardStructure();
    }

    public Image getWindowImage()
    {
        return CompareImageAdapter.DATABASE_COMPARE.getImage();
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        super.createButtonsForButtonBar(parent);

        Button finish = getButton(IDialogConstants.FINISH_ID);
        finish.setText("Compare");
        // Layout data is reset after the label changes so the button width fits the new text.
        setButtonLayoutData(finish);

        Button cancel = getButton(IDialogConstants.CANCEL_ID);
        cancel.setText("Close");
        setButtonLayoutData(cancel);
    }
}
