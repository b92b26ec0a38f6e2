/*
 * Each getNewDboWizard call builds a fresh wizard for one of ten PostgreSQL object types and hands
 * any other type to IWizardFactory.DEFAULT. hasWizard answers true for exactly those ten and false
 * otherwise, so the two switches have to change together. The export and copy-table methods also
 * return a new wizard on every call. A single shared factory is created on the first getInstance
 * call through a holder class, and the protected constructor lets subclasses override individual
 * mappings.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.ui.wizards.PgNewDatabaseWizard;
import com.raldaro.toad.postgre.ui.wizards.PgNewRoleWizard;
import com.raldaro.toad.postgre.ui.wizards.PgNewSchemaWizard;
import com.raldaro.toad.postgre.ui.wizards.PgNewTableWizard;
import com.raldaro.toad.postgre.ui.wizards.PgNewViewWizard;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.PgExportFullWizard;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.PgExportWizard;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.copytable.PgCopyTableWizard;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.function.PgNewFunctionWizard;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.sequence.PgNewSequenceWizard;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.PgNewTriggerWizard;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.triggerfunction.PgNewTriggerFunctionWizard;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.type.PgNewTypeWizard;
import com.raldaro.toad.ui.factory.dialog.IWizardFactory;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.copytable.CopyTableWizard;
import com.raldaro.toad.ui.wizards.export.data.ExportDataWizard;

import java.util.Optional;

/**
 * Maps PostgreSQL object types to their creation wizards and supplies the export and copy-table
 * wizards; PgWizardFactory11 and the EDB factory add procedures on top.
 */
public class PgWizardFactory implements IWizardFactory
{
    /**
     * The JVM initializes LazyHolder only when getInstance first reads INSTANCE, so the factory is
     * built lazily and class initialization makes that thread-safe without explicit locking.
     */
    private static class LazyHolder
    {
        private static final PgWizardFactory INSTANCE = new PgWizardFactory();
    }

    public static PgWizardFactory getInstance()
    {
        return LazyHolder.INSTANCE;
    }

    /**
     * The constructor is protected rather than private so subclasses can extend the mappings,
     * while other callers use getInstance.
     */
    protected PgWizardFactory()
    {}

    @Override
    public Optional<NewDbObjectWizard> getNewDboWizard(ModelType modelType) throws FeatureNotAvailableException
    {
        // Every listed case returns a newly constructed wizard, so two dialogs never share wizard
        // state.
        switch (modelType)
        {
            case DATABASE:
                return Optional.of(new PgNewDatabaseWizard());
            case SCHEMA:
                return Optional.of(new PgNewSchemaWizard());
            case TABLE:
                return Optional.of(new PgNewTableWizard());
            case VIEW:
                return Optional.of(new PgNewViewWizard());
            case FUNCTION:
                return Optional.of(new PgNewFunctionWizard());
            case TRIGGER_FUNCTION:
                return Optional.of(new PgNewTriggerFunctionWizard());
            case TRIGGER:
                return Optional.of(new PgNewTriggerWizard());
            case SEQUENCE:
                return Optional.of(new PgNewSequenceWizard());
            case TYPE:
                return Optional.of(new PgNewTypeWizard());
            case ROLE:
                return Optional.of(new PgNewRoleWizard());
            default:
                // Types not listed here are resolved by the default factory. hasWizard still
                // reports false for them, whatever that factory returns.
                return IWizardFactory.DEFAULT.getNewDboWizard(modelType);
        }
    }

    @Override
    public boolean hasWizard(ModelType modelType) throws FeatureNotAvailableException
    {
        // Must list the same types as getNewDboWizard.
        switch (modelType)
        {
            case DATABASE:
            case SCHEMA:
            case TABLE:
            case VIEW:
            case FUNCTION:
            case TRIGGER_FUNCTION:
            case TRIGGER:
            case SEQUENCE:
            case TYPE:
            case ROLE:
                return true;
            // This false is independent of IWizardFactory.DEFAULT, even though getNewDboWizard
            // still consults it for the same types.
            default:
                return false;
        }
    }

    @Override
    public ExportDataWizard createExportWizard()
    {
        // Only the boolean separates this wizard from the one createOEExportWizard builds, which
        // passes true.
        return new PgExportWizard(false);
    }

    @Override
    public ExportDataWizard createOEExportWizard()
    {
        return new PgExportWizard(true);
    }

    @Override
    public ExportDataWizard createFullExportWizard()
    {
        return new PgExportFullWizard();
    }

    @Override
    public CopyTableWizard createCopyTableWizard(ISqlTable table)
    {
        // The chosen table is passed straight to the copy wizard's constructor.
        return new PgCopyTableWizard(table);
    }
}
