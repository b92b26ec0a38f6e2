/*
 * Supplies the wizards for Redshift by reusing the PostgreSQL export and copy-table wizards, and
 * offers no wizard for creating new objects; one shared instance is created lazily through a
 * holder class.
 */
package com.raldaro.toad.redshift.ui.factory;

import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.PgExportFullWizard;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.PgExportWizard;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.copytable.PgCopyTableWizard;
import com.raldaro.toad.ui.factory.dialog.IWizardFactory;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.copytable.CopyTableWizard;
import com.raldaro.toad.ui.wizards.export.data.ExportDataWizard;

import java.util.Optional;

/**
 * Creates wizards suitable for Redshift's dbms
 */
public class RedshiftWizardFactory implements IWizardFactory {

    /**
     * The JVM initialises LazyHolder only on first access from getInstance, which gives a single
     * instance created on demand without explicit locking.
     */
    private static class LazyHolder {
        private static final RedshiftWizardFactory INSTANCE = new RedshiftWizardFactory();
    }

    public static RedshiftWizardFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    private RedshiftWizardFactory() {
    }

	/**
	 * No new-object wizard is offered for any model type, which agrees with hasWizard returning
	 * false.
	 */
	@Override
	public Optional<NewDbObjectWizard> getNewDboWizard(final ModelType modelType) throws FeatureNotAvailableException {
		return Optional.empty();
	}

	@Override
	public boolean hasWizard(final ModelType type) throws FeatureNotAvailableException {
		return false;
	}
	
	@Override
	public ExportDataWizard createExportWizard() {
        return new PgExportWizard(false);
	}

	/**
	 * Uses the same wizard class as createExportWizard and differs only in the constructor flag:
	 * true here, false there.
	 */
	@Override
	public ExportDataWizard createOEExportWizard() {
        return new PgExportWizard(true);
	}

	@Override
	public ExportDataWizard createFullExportWizard() {
		return new PgExportFullWizard();
	}

	@Override
	public CopyTableWizard createCopyTableWizard(ISqlTable table) {
		return new PgCopyTableWizard(table);
	}

}
