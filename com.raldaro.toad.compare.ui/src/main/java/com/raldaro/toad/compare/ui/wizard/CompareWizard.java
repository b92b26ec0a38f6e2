/*
 * Single-page wizard that gathers the source and target schemas, a comparison name and compare
 * settings, then asks the provider to run the compare when the user finishes. The page and the
 * wizard share one structure object, which the provider reads at finish. addPages must run before
 * performFinish because it creates the page.
 */
package com.raldaro.toad.compare.ui.wizard;

import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.ui.wizards.TWizard;

import org.eclipse.e4.ui.di.UISynchronize;

/**
 * This class takes care of comparing source and target schema and driving the compare user interface.
 */
public class CompareWizard extends TWizard
{
    SchemaComparePage page;
    private final String initialMessage;
    private final CompareWizardStructure structure;
    private final SchemaCompareProvider provider;
    private final UISynchronize uiSynchronize;

    public CompareWizard(UISynchronize uiSynchronize, String initialMessage, FeatureSupport featureSupport, SchemaCompareProvider provider)
            throws FeatureNotAvailableException
    {
        // The feature check runs first, so a missing feature throws before any field is set.
        featureSupport.assertFeatureAvailable(new FeatureContext(Feature.COMPARE));
        this.structure = new CompareWizardStructure();
        setNeedsProgressMonitor(false);
        this.initialMessage = initialMessage;
        this.uiSynchronize = uiSynchronize;
        this.provider = provider;
    }

    @Override
    public String getWindowTitle()
    {
        return "Schema Compare";
    }

    /**
     * This method gets called by the Compare button
     */
    @Override
    public boolean performFinish()
    {
        // The page saves its state before the structure and settings are read for the compare.
        page.save();

        try
        {
            provider.doCompare(this.structure.getSourceSchema(), this.structure.getTargetSchema(), page.getCompareUISettings(),
                    this.structure.getComparisonName());
        }
        catch (FeatureNotAvailableException e)
        {
            // A license failure is reported through the event broker rather than shown here. The
            // wizard still returns true, so it closes.
            EventBroker.getInstance().send(e);
        }

        return true;
    }

    @Override
    public void addPages()
    {
        page = new SchemaComparePage(this.structure, this.uiSynchronize);
        page.setInitialMessage(this.initialMessage);
        addPage(this.page);
    }

    public CompareWizardStructure getWizardStructure()
    {
        return this.structure;
    }
}
