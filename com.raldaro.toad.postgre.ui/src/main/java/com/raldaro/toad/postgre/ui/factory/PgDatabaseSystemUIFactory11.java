/*
 * Variant of the base UI factory that swaps in the 11-suffixed counterparts for dialogs, wizards,
 * open strategies, styled text, explorer paths, validators and detail browser properties. It
 * inherits everything else, including the command support resolvers, image, content assist and
 * source viewer. Whether a getter returns a new instance or a singleton matches the base class
 * getter by getter.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.postgre.ui.model.validators.PgValidatorFactory11;
import com.raldaro.toad.ui.OEDboStyledTextProvider;
import com.raldaro.toad.ui.factory.IDetailBrowserPropertiesProvider;
import com.raldaro.toad.ui.factory.IObjectExplorerPathsProvider;
import com.raldaro.toad.ui.factory.IOpenStrategyFactory;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IWizardFactory;
import com.raldaro.toad.ui.viewer.PropertiesViewerInput;
import com.raldaro.toad.ui.wizards.model.validators.IValidatorFactory;

public class PgDatabaseSystemUIFactory11 extends PgDatabaseSystemUIFactory
{
    @Override
    public IDialogFactory getDialogFactory()
    {
        return new PgDialogFactory11();
    }

    @Override
    public IWizardFactory getWizardFactory()
    {
        return PgWizardFactory11.getInstance();
    }

    @Override
    public IOpenStrategyFactory getOpenStrategyFactory()
    {
        return new PgOpenStrategyFactory11();
    }

    @Override
    public OEDboStyledTextProvider getOEDboStyledTextProvider()
    {
        return new PgOEDboStyledTextProvider11();
    }

    @Override
    public IObjectExplorerPathsProvider getObjectExplorerPathsProvider()
    {
        return new PgObjectExplorerPathsProvider11();
    }

    @Override
    public IValidatorFactory getValidatorFactory()
    {
        return PgValidatorFactory11.getInstance();
    }

    @Override
    public IDetailBrowserPropertiesProvider createDetailBrowserPropertiesProvider(PropertiesViewerInput data)
    {
        // Reuses the inherited injected service, so injection must occur on this instance before
        // this call, just as for the base factory.
        return new PgDetailBrowserPropertiesProvider11(data, dbSystemFactoryService);
    }

}
