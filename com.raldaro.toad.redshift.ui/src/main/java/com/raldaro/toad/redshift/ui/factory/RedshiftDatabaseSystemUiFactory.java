/*
 * Adapts the PostgreSQL UI factory for Redshift. It swaps in Redshift open strategies, dialogs,
 * connection wizard, wizards, source viewer and image, and reuses a PostgreSQL styled-text
 * provider. Quick docs fall back to the default resolver, and repository and show-script support
 * are turned off. Command support is narrowed: only the explicitly listed commands reach a
 * specific resolver.
 */
package com.raldaro.toad.redshift.ui.factory;

import com.raldaro.toad.postgre.ui.factory.PgDatabaseSystemUIFactory;
import com.raldaro.toad.postgre.ui.factory.PgOEDboStyledTextProvider11;
import com.raldaro.toad.redshift.ui.worksheet.RedshiftSourceViewerFactory;
import com.raldaro.toad.ui.OEDboStyledTextProvider;
import com.raldaro.toad.ui.factory.IDbSystemImageFactory;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;
import com.raldaro.toad.ui.factory.IOpenStrategyFactory;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IWizardFactory;
import com.raldaro.toad.ui.quickdoc.DefaultModelQuickDocResolver;
import com.raldaro.toad.ui.quickdoc.IModelQuickDocResolver;
import com.raldaro.toad.ui.util.commands.UICommand;
import com.raldaro.toad.ui.worksheet.api.ISourceViewerFactory;

public class RedshiftDatabaseSystemUiFactory extends PgDatabaseSystemUIFactory {

    @Override
    public IOpenStrategyFactory getOpenStrategyFactory() {
        // Most getters here build a new object on each call; the image and wizard factories are
        // shared singletons instead.
        return new RedshiftOpenStrategyFactory();
    }

    @Override
    public OEDboStyledTextProvider getOEDboStyledTextProvider() {
        return new PgOEDboStyledTextProvider11();
    }

    @Override
    public IDbSystemImageFactory getImageFactory() {
        return RedshiftDatabaseSystemImageFactory.getInstance();
    }

    @Override
    public IDialogFactory getDialogFactory() {
        return new RedshiftDialogFactory();
    }

    @Override
    public IConnectionWizardFactory getConnectionWizardFactory() {
        return new RedshiftConnectionWizardFactory();
    }

    @Override
    public boolean supportsRepository() {
        return false;
    }

    @Override
    public boolean supportsShowScript() {
        return false;
    }

    @Override
    public IModelQuickDocResolver getQuickDocResolver() {
        return new DefaultModelQuickDocResolver();
    }

    @Override
    public IWizardFactory getWizardFactory() {
        return RedshiftWizardFactory.getInstance();
    }

    @Override
    public ISourceViewerFactory getSourceViewerFactory() {
        return new RedshiftSourceViewerFactory();
    }

    @Override
    public IDboCommandSupportResolver createDboCommandSupportResolver(UICommand command) {
        // Rename and export-script get a resolver whose supports() is false after any visit, so
        // these commands are reported unsupported for every object.
        switch (command) {
        case RENAME:
        case EXPORT_SCRIPT:
            return new RedshiftDboCommandSupportResolver();
            /* list supported commands explicitely here so you don't forget
             * to consider which commands won't work for RedShift 100% the same as they work for Postgres */
        case ADD_CHECK_CONSTRAINT:
        case DROP:
        case DROP_CASCADE:
        case ADD_COLUMN:
        case ADD_FK:                
        case ADD_PK:
        case ADD_UNIQUE:
        case EDIT_COLUMN_DATATYPE:
            return super.createDboCommandSupportResolver(command);
        // Any command not listed above goes to the default resolver, not the PostgreSQL one.
        default:
            return IDboCommandSupportResolver.DEFAULT;
        }
    }

}
