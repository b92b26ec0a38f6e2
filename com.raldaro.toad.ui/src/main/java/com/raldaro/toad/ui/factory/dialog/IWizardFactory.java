/*
 * Supplies wizards for creating a database object of a given model type, for three kinds of data
 * export and for copying one table. hasWizard and getNewDboWizard may throw
 * FeatureNotAvailableException, so callers handle that checked exception. DEFAULT is the fallback
 * that offers no object-creation wizard.
 */
package com.raldaro.toad.ui.factory.dialog;

import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.copytable.CopyTableWizard;
import com.raldaro.toad.ui.wizards.export.data.ExportDataWizard;
import com.raldaro.toad.ui.wizards.export.data.ExportFullWizard;

import java.util.Optional;

public interface IWizardFactory {

	/**
	 * Fallback: hasWizard is false and getNewDboWizard empty for every model type, and neither
	 * method actually throws the declared exception.
	 */
	IWizardFactory DEFAULT = new IWizardFactory() {

		@Override
		public Optional<NewDbObjectWizard> getNewDboWizard(final ModelType modelType) throws FeatureNotAvailableException {
			return Optional.empty();
		}

		@Override
		public boolean hasWizard(final ModelType modelType) throws FeatureNotAvailableException {
			return false;
		}

		@Override
		public ExportDataWizard createExportWizard() {
			// Passes false to the constructor; createOEExportWizard differs only in passing true.
			return new ExportDataWizard(false);
		}

		@Override
		public ExportDataWizard createOEExportWizard() {
			return new ExportDataWizard(true);
		}

		@Override
		public ExportDataWizard createFullExportWizard() {
			// ExportFullWizard is returned through the ExportDataWizard type, so it is a subclass
			// of it.
			return new ExportFullWizard();
		}

		@Override
		public CopyTableWizard createCopyTableWizard(final ISqlTable table) {
			// DEFAULT yields null here, so a caller holding DEFAULT must check the result before
			// using the wizard.
			return null;
		}
	};


	Optional<NewDbObjectWizard> getNewDboWizard(ModelType modelType) throws FeatureNotAvailableException;

	boolean hasWizard(ModelType modelType) throws FeatureNotAvailableException;

	ExportDataWizard createExportWizard();

	ExportDataWizard createOEExportWizard();

	ExportDataWizard createFullExportWizard();

	CopyTableWizard createCopyTableWizard(final ISqlTable table);
}
