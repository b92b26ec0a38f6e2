/*
 * Serves as the MySQL entry point for the UI layer, with each getter handing out the MySQL helper
 * for one concern. These concerns include object explorer decoration, dialogs, wizards, images,
 * content assist, validation, outlines and property views. Some getters return shared singletons
 * from getInstance, while others build a new object on every call, so callers cannot count on
 * getting the same object twice from those. Command support is decided per UI command: each
 * command maps to a resolver that later judges whether it applies to a given object.
 */
package com.raldaro.toad.mysql.ui.factory;

import com.raldaro.toad.mysql.ui.MySqlOEDboStyledTextProvider;
import com.raldaro.toad.mysql.ui.doc.MySqlModelQuickDocResolver;
import com.raldaro.toad.mysql.ui.factory.connection.MySqlConnectionWizardFactory;
import com.raldaro.toad.mysql.ui.model.validators.MySqlValidatorFactory;
import com.raldaro.toad.mysql.ui.worksheet.MySqlSourceViewerFactory;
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
import com.raldaro.toad.ui.quickdoc.IModelQuickDocResolver;
import com.raldaro.toad.ui.util.commands.UICommand;
import com.raldaro.toad.ui.viewer.PropertiesViewerInput;
import com.raldaro.toad.ui.wizards.model.validators.IValidatorFactory;
import com.raldaro.toad.ui.worksheet.api.ISourceViewerFactory;
import com.raldaro.toad.util.LocaleDateFormatter;

public class MySqlDatabaseSystemUIFactory implements IDatabaseSystemUIFactory {
    
    @Override
    public IObjectExplorerDecorator getObjectExplorerDecorator() {
        return MySqlObjectExplorerDecorator.getInstance();
    }

    @Override
    public IDboCommandSupportResolver createDboCommandSupportResolver(UICommand command) {
        // Add column, FK, unique, edit data type and check constraint share the default resolver
        // with the default branch. Only add-PK, drop, drop-cascade, export-script and rename get
        // MySQL resolvers. Each of these is a fresh instance, because the shown resolvers store
        // the outcome of their last visit in a field.
        switch (command) {
        case ADD_COLUMN:
        case ADD_FK:
        case ADD_UNIQUE:
        case EDIT_COLUMN_DATATYPE:
        case ADD_CHECK_CONSTRAINT:
            return IDboCommandSupportResolver.DEFAULT;
        case ADD_PK:
            // Enabled only when the visited table has no primary key yet.
            return new MySqlAddPrimaryKeyCommandSupportResolver();
        case DROP:
            return new MySqlDropCommandSupportResolver();
        case DROP_CASCADE:
            // Cascade drop is allowed for tables and views and refused for columns and everything
            // else.
            return new MySqlDropCascadeCommandSupportResolver();
        case EXPORT_SCRIPT:
            return new MySqlExportScriptCommandSupportResolver();
        case RENAME:
            return new MySqlRenameCommandSupportResolver();            
        default:
            return IDboCommandSupportResolver.DEFAULT;
        }
    }
    
    @Override
    public IDialogFactory getDialogFactory() {
        // A new factory on every call, because the factory keeps the last dialog it built in a
        // field.
        return new MySqlDialogFactory();
    }
    
    @Override
    public IPrepareExecutableJobFactory getPrepareExecutableJobFactory() {
        return MySqlPrepareExecutableJobFactory.getInstance();
    }
    
    @Override
    public IWizardFactory getWizardFactory() {
        return MySqlWizardFactory.getInstance();
    }
    
    @Override
    public IConnectionWizardFactory getConnectionWizardFactory() {
        return new MySqlConnectionWizardFactory();
    }
    
    @Override
    public IDbSystemImageFactory getImageFactory() {
    	return MySqlDatabaseSystemImageFactory.getInstance();
    }

    @Override
    public IOpenStrategyFactory getOpenStrategyFactory() {
        return new MySqlOpenStrategyFactory();
    }
    
    @Override
    public OEDboStyledTextProvider getOEDboStyledTextProvider() {
        return new MySqlOEDboStyledTextProvider();
    }

    @Override
    public IContentAssistFactory getContentAssistFactory() {
        return MySqlContentAssistFactory.getInstance();
    }

    @Override
    public ICommitConfirmator getCommitConfirmator() {
        // MySQL uses the interface's default commit confirmator rather than one of its own.
        return ICommitConfirmator.DEFAULT;
    }

    @Override
    public IModelQuickDocResolver getQuickDocResolver() {
        return new MySqlModelQuickDocResolver();
    }

    @Override
    public boolean supportsRepository() {
        // Repository support and show-script support are both switched on for MySQL.
        return true;
    }
    
    @Override
    public IObjectExplorerPathsProvider getObjectExplorerPathsProvider() {
        return new MySqlObjectExplorerPathsProvider();
    }
    
    @Override
    public IValidatorFactory getValidatorFactory() {
        return MySqlValidatorFactory.getInstance();
    }
    
    @Override
    public IDetailBrowserPropertiesProvider createDetailBrowserPropertiesProvider(PropertiesViewerInput data) {
        // A new provider is built for each input, since it writes its rows into that input. Dates
        // are formatted by the locale date formatter singleton.
        return new MySqlDetailBrowserPropertiesProvider(data, LocaleDateFormatter.getInstance());
    }
    
    @Override
    public ISourceViewerFactory getSourceViewerFactory() {
        return new MySqlSourceViewerFactory();
    }
    
    @Override
    public IPartOutlineNodeFactory getDetailBrowserOutlineFactory() {
        // A new outline node factory is built on every call.
        return new MySqlPartOutlineNodeFactory();
    }
    
    @Override
    public boolean supportsShowScript() {
        return true;
    }
}
