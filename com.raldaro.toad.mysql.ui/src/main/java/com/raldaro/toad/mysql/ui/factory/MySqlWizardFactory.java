/*
 * Supplies the MySQL-specific wizards for creating schema objects, exporting data and copying
 * tables through a single shared factory instance. Creation requests for database, procedure,
 * function, table, view, trigger, user and event get a MySQL wizard, and any other type is handed
 * to IWizardFactory.DEFAULT. hasWizard answers true for exactly those same eight types and false
 * otherwise, so the two switches must be edited together when a type is added. Every factory call
 * builds a new wizard object rather than reusing one.
 */
package com.raldaro.toad.mysql.ui.factory;

import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.ui.wizards.MySqlNewDatabaseWizard;
import com.raldaro.toad.mysql.ui.wizards.MySqlNewTableWizard;
import com.raldaro.toad.mysql.ui.wizards.MySqlNewUserWizard;
import com.raldaro.toad.mysql.ui.wizards.MySqlNewViewWizard;
import com.raldaro.toad.mysql.ui.wizards.events.MySqlNewEventWizard;
import com.raldaro.toad.mysql.ui.wizards.schemabrowser.MySqlExportFullWizard;
import com.raldaro.toad.mysql.ui.wizards.schemabrowser.MySqlExportWizard;
import com.raldaro.toad.mysql.ui.wizards.schemabrowser.copytable.MySqlCopyTableWizard;
import com.raldaro.toad.mysql.ui.wizards.schemabrowser.routine.MySqlNewFunctionWizard;
import com.raldaro.toad.mysql.ui.wizards.schemabrowser.routine.MySqlNewProcedureWizard;
import com.raldaro.toad.mysql.ui.wizards.schemabrowser.trigger.MySqlNewTriggerWizard;
import com.raldaro.toad.ui.factory.dialog.IWizardFactory;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.copytable.CopyTableWizard;
import com.raldaro.toad.ui.wizards.export.data.ExportDataWizard;

import java.util.Optional;

public class MySqlWizardFactory implements IWizardFactory
{
    /**
     * Returns the holder's instance; the holder class is initialized only on first use, and JVM
     * class initialization runs exactly once, so every caller gets the same object without
     * explicit locking.
     */
    public static MySqlWizardFactory getInstance()
    {
        return LazyHolder.INSTANCE;
    }

    /**
     * Private so that the lazy holder is the only place an instance is created.
     */
    private MySqlWizardFactory()
    {}

    @Override
    public Optional<NewDbObjectWizard> getNewDboWizard(ModelType objectType) throws FeatureNotAvailableException
    {
        switch(objectType)
        {
            case DATABASE:
                return Optional.of(new MySqlNewDatabaseWizard());
            case PROCEDURE:
                return Optional.of(new MySqlNewProcedureWizard());
            case FUNCTION:
                return Optional.of(new MySqlNewFunctionWizard());
            case TABLE:
                return Optional.of(new MySqlNewTableWizard());
            case VIEW:
                return Optional.of(new MySqlNewViewWizard());
            case TRIGGER:
                return Optional.of(new MySqlNewTriggerWizard());
            case USER:
                return Optional.of(new MySqlNewUserWizard());
            case EVENT:
                return Optional.of(new MySqlNewEventWizard());
            default:
                // Types not listed above get whatever the default factory returns, which may be an
                // empty Optional.
                return IWizardFactory.DEFAULT.getNewDboWizard(objectType);
        }
    }

    @Override
    public boolean hasWizard(ModelType schemaObject) throws FeatureNotAvailableException
    {
        // Reports true for the same types that get a MySQL wizard in getNewDboWizard; types served
        // by the default factory report false here.
        switch(schemaObject)
        {
            case DATABASE:
            case PROCEDURE:
            case FUNCTION:
            case TABLE:
            case VIEW:
            case TRIGGER:
            case USER:
            case EVENT:
                return true;
            default:
                return false;
        }
    }

    @Override
    public ExportDataWizard createExportWizard()
    {
        // The plain export passes false and the OE variant below passes true; that flag is the
        // only difference between the two export wizards.
        return new MySqlExportWizard(false);
    }

    @Override
    public ExportDataWizard createOEExportWizard()
    {
        return new MySqlExportWizard(true);
    }

    @Override
    public ExportDataWizard createFullExportWizard()
    {
        return new MySqlExportFullWizard();
    }

    @Override
    public CopyTableWizard createCopyTableWizard(ISqlTable table)
    {
        // The given table is handed to the wizard as the source to copy.
        return new MySqlCopyTableWizard(table);
    }

    /**
     * Holder nested class whose static field is created the first time getInstance touches it, not
     * when MySqlWizardFactory itself loads.
     */
    private static class LazyHolder
    {
        private static final MySqlWizardFactory INSTANCE = new MySqlWizardFactory();
    }

}
