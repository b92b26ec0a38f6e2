/*
 * Central UI factory for EDB. It extends the PostgreSQL 11 UI factory and overrides open
 * strategies, dialogs, the connection wizard, object explorer paths, wizards, source viewers,
 * detail browser properties and command support. Most getters build a new object per call, while
 * the image and wizard factories are shared instances. For command support, a fixed set of editing
 * commands defers to the PostgreSQL logic, script export gets an EDB resolver, and every other
 * command gets the default resolver.
 */
package com.raldaro.toad.edb.ui.factory;

import com.raldaro.toad.edb.ui.detailbrowser.viewer.strategy.EdbOpenStrategyFactory;
import com.raldaro.toad.edb.ui.sourceviewer.EdbSourceViewerFactory;
import com.raldaro.toad.postgre.ui.factory.PgDatabaseSystemUIFactory11;
import com.raldaro.toad.postgre.ui.factory.PgOEDboStyledTextProvider11;
import com.raldaro.toad.ui.OEDboStyledTextProvider;
import com.raldaro.toad.ui.factory.IDbSystemImageFactory;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;
import com.raldaro.toad.ui.factory.IDetailBrowserPropertiesProvider;
import com.raldaro.toad.ui.factory.IObjectExplorerPathsProvider;
import com.raldaro.toad.ui.factory.IOpenStrategyFactory;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IWizardFactory;
import com.raldaro.toad.ui.quickdoc.DefaultModelQuickDocResolver;
import com.raldaro.toad.ui.quickdoc.IModelQuickDocResolver;
import com.raldaro.toad.ui.util.commands.UICommand;
import com.raldaro.toad.ui.viewer.PropertiesViewerInput;
import com.raldaro.toad.ui.worksheet.api.ISourceViewerFactory;

public class EdbDatabaseSystemUiFactory extends PgDatabaseSystemUIFactory11 {
    
    @Override
    public IOpenStrategyFactory getOpenStrategyFactory() {
        return new EdbOpenStrategyFactory();
    }
    
    @Override
    public OEDboStyledTextProvider getOEDboStyledTextProvider() {
        return new PgOEDboStyledTextProvider11();
    }
    
    @Override
    public IDboCommandSupportResolver createDboCommandSupportResolver(UICommand command) {
        // Example: ADD_COLUMN falls through to the PostgreSQL 11 resolver, EXPORT_SCRIPT gets a
        // new EdbExportScriptCommandSupportResolver, and any unlisted command reaches the default
        // branch.
        switch (command) {
            case ADD_COLUMN:
            case ADD_FK:
            case ADD_PK:
            case ADD_UNIQUE:
            case DROP:
            case DROP_CASCADE:
            case EDIT_COLUMN_DATATYPE:
            case RENAME:
            case ADD_CHECK_CONSTRAINT:
                return super.createDboCommandSupportResolver(command);
            case EXPORT_SCRIPT:
                return new EdbExportScriptCommandSupportResolver();
            default:
                // An unlisted command gets DEFAULT even if the parent factory handles it, so a
                // command needs its own case here to reach the inherited logic.
                return IDboCommandSupportResolver.DEFAULT;
        }
    }
    
    @Override
    public IDbSystemImageFactory getImageFactory() {
        return EdbDatabaseSystemImageFactory.getInstance();
    }
    
    @Override
    public IDialogFactory getDialogFactory() {
        return new EdbDialogFactory();
    }
    
    @Override
    public IConnectionWizardFactory getConnectionWizardFactory() {
        // The wizard factory has no fields of its own, so a new instance per call behaves like any
        // other.
        return new EdbConnectionWizardFactory();
    }
    
    @Override
    public IModelQuickDocResolver getQuickDocResolver() {
        return new DefaultModelQuickDocResolver();
    }
    
    @Override
    public IObjectExplorerPathsProvider getObjectExplorerPathsProvider() {
        return new EdbObjectExplorerPathsProvider();
    }
    
    @Override
    public IWizardFactory getWizardFactory() {
        return EdbWizardFactory.getInstance();
    }
    
    @Override
    public ISourceViewerFactory getSourceViewerFactory() {
        return new EdbSourceViewerFactory();
    }
    
    @Override
    public IDetailBrowserPropertiesProvider createDetailBrowserPropertiesProvider(PropertiesViewerInput data) {
        // Each call builds a provider bound to the given input and passes along the inherited
        // dbSystemFactoryService.
        return new EdbDetailBrowserPropertiesProvider(data, dbSystemFactoryService);
    }
    
}
