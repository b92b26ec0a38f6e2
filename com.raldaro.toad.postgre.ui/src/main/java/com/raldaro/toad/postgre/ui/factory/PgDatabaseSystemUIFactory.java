/*
 * Central factory that the UI asks for database-system-specific helpers: dialogs, wizards, command
 * support resolvers, images, content assist, validators, source viewers and more. Some getters
 * return shared singletons while others build a new object on each call, so callers should not
 * rely on identity across calls. The injected service must be in place before detail browser
 * properties providers are created, because it is handed to each one.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.postgre.ui.factory.connection.PgConnectionWizardFactory;
import com.raldaro.toad.postgre.ui.model.validators.PgValidatorFactory;
import com.raldaro.toad.postgre.ui.wizards.CommitConfirmator;
import com.raldaro.toad.postgre.ui.worksheet.PostgreSourceViewerFactory;
import com.raldaro.toad.ui.OEDboStyledTextProvider;
import com.raldaro.toad.ui.detailbrowser.outline.IPartOutlineNodeFactory;
import com.raldaro.toad.ui.dialogs.ICommitConfirmator;
import com.raldaro.toad.ui.factory.IContentAssistFactory;
import com.raldaro.toad.ui.factory.IDatabaseSystemUIFactory;
import com.raldaro.toad.ui.factory.IDbSystemImageFactory;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;
import com.raldaro.toad.ui.factory.IDetailBrowserPropertiesProvider;
import com.raldaro.toad.ui.factory.IObjectExplorerDecorator;
import com.raldaro.toad.ui.factory.IObjectExplorerPathsProvider;
import com.raldaro.toad.ui.factory.IOpenStrategyFactory;
import com.raldaro.toad.ui.factory.IPrepareExecutableJobFactory;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IWizardFactory;
import com.raldaro.toad.ui.quickdoc.DefaultModelQuickDocResolver;
import com.raldaro.toad.ui.quickdoc.IModelQuickDocResolver;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;
import com.raldaro.toad.ui.util.commands.UICommand;
import com.raldaro.toad.ui.viewer.PropertiesViewerInput;
import com.raldaro.toad.ui.wizards.model.validators.IValidatorFactory;
import com.raldaro.toad.ui.worksheet.api.ISourceViewerFactory;

import javax.inject.Inject;

public class PgDatabaseSystemUIFactory implements IDatabaseSystemUIFactory
{
    /**
     * Set by dependency injection after construction and null until then. It is read only by
     * createDetailBrowserPropertiesProvider, including the subclass override.
     */
    @Inject
    protected DatabaseSystemFactoryService dbSystemFactoryService;

    /**
     * The no-argument constructor lets the injection framework create the factory before it fills
     * in the injected field.
     */
    public PgDatabaseSystemUIFactory()
    {

    }

    @Override
    public IDialogFactory getDialogFactory()
    {
        return new PgDialogFactory();
    }

    @Override
    public IDboCommandSupportResolver createDboCommandSupportResolver(UICommand command)
    {
        // Maps each command to a new resolver. Resolvers keep the result of their last visit in a
        // field, so a fresh instance per call keeps one caller's result from leaking into
        // another's. A null command throws NullPointerException from the enum switch.
        switch (command)
        {
            case EDIT_COLUMN_DATATYPE:
                return new PgEditDataTypeDboCommandSupportResolver();
            case RENAME:
                return new PgRenameDboCommandSupportResolver();
            case DROP_CASCADE:
                return new PgDropCascadeDboCommandSupportResolver();
            case DROP:
                return new PgDropDboCommandSupportResolver();
            case ADD_PK:
                return new PgAddPrimaryKeyCommandSupportResolver();
            case ADD_FK:
                return new PgAddForeignKeyCommandSupportResolver();
            case ADD_UNIQUE:
                return new PgAddUniqueKeyCommandSupportResolver();
            case ADD_COLUMN:
                return new PgAddColumnCommandSupportResolver();
            case EXPORT_SCRIPT:
                return new PgExportScriptCommandSupportResolver();
			case ADD_CHECK_CONSTRAINT:
                return new PgAddCheckConstraintCommandSupportResolver();
            default:
            {
                // Any command not listed above falls back to the shared default resolver.
                return IDboCommandSupportResolver.DEFAULT;
            }
        }
    }

    @Override
    public IObjectExplorerDecorator getObjectExplorerDecorator()
    {
        // No system-specific decoration is applied; the shared default decorator is used.
        return IObjectExplorerDecorator.DEFAULT;
    }

    @Override
    public IPrepareExecutableJobFactory getPrepareExecutableJobFactory()
    {
        // Singletons are returned here and for wizards, images, content assist and validators. The
        // remaining getters build new objects on each call.
        return PgPrepareExecutableJobFactory.getInstance();
    }

    @Override
    public IWizardFactory getWizardFactory()
    {
        return PgWizardFactory.getInstance();
    }

    @Override
    public IConnectionWizardFactory getConnectionWizardFactory()
    {
        return new PgConnectionWizardFactory();
    }

    @Override
    public IDbSystemImageFactory getImageFactory()
    {
        return PgDatabaseSystemImageFactory.getInstance();
    }

    @Override
    public IOpenStrategyFactory getOpenStrategyFactory()
    {
        return new PgOpenStrategyFactory();
    }

    @Override
    public OEDboStyledTextProvider getOEDboStyledTextProvider()
    {
        return new PgOEDboStyledTextProvider();
    }

    @Override
    public IContentAssistFactory getContentAssistFactory()
    {
        return PgContentAssistFactory.getInstance();
    }

    @Override
    public ICommitConfirmator getCommitConfirmator()
    {
        return new CommitConfirmator();
    }

    @Override
    public IModelQuickDocResolver getQuickDocResolver()
    {
        // Quick documentation uses the generic resolver rather than a system-specific one.
        return new DefaultModelQuickDocResolver();
    }

    @Override
    public boolean supportsRepository()
    {
        // Reports that repository features are not offered for this database system.
        return false;
    }

    @Override
    public IObjectExplorerPathsProvider getObjectExplorerPathsProvider()
    {
        return new PgObjectExplorerPathsProvider();
    }

    @Override
    public IValidatorFactory getValidatorFactory()
    {
        return PgValidatorFactory.getInstance();
    }

    @Override
    public IDetailBrowserPropertiesProvider createDetailBrowserPropertiesProvider(PropertiesViewerInput data)
    {
        // Passes the injected service along. If injection has not happened, the provider receives
        // null.
        return new PgDetailBrowserPropertiesProvider(data, dbSystemFactoryService);
    }

    @Override
    public ISourceViewerFactory getSourceViewerFactory()
    {
        return new PostgreSourceViewerFactory();
    }

    @Override
    public IPartOutlineNodeFactory getDetailBrowserOutlineFactory()
    {
        return new PgPartOutlineNodeFactory();
    }

    @Override
    public boolean supportsShowScript()
    {
        // Tells the UI that the show-script action is available for this system.
        return true;
    }
}
