/*
 * Supplies wizards for MariaDB objects. The new-user wizard is MariaDB's own, while every other
 * new-object request and wizard check is passed on to the MySQL wizard factory singleton. The
 * export and copy-table wizards are MySQL classes built directly here. The factory itself is a
 * lazily created singleton reached through getInstance.
 */
package com.raldaro.toad.maria.ui.factory;

import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.maria.ui.wizards.MariaNewUserWizard;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.ui.factory.MySqlWizardFactory;
import com.raldaro.toad.mysql.ui.wizards.schemabrowser.MySqlExportFullWizard;
import com.raldaro.toad.mysql.ui.wizards.schemabrowser.MySqlExportWizard;
import com.raldaro.toad.mysql.ui.wizards.schemabrowser.copytable.MySqlCopyTableWizard;
import com.raldaro.toad.ui.factory.dialog.IWizardFactory;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.copytable.CopyTableWizard;
import com.raldaro.toad.ui.wizards.export.data.ExportDataWizard;

import java.util.Optional;

/**
 * The MariaDB wizards factory.
 * Returns wizards for Model objects in MariaDB.
 *
 */
public class MariaWizardFactory implements IWizardFactory{

	/**
	 * The holder class is initialised only on the first getInstance call, so the instance is
	 * created lazily, and JVM class-initialisation rules make that creation thread-safe.
	 */
	private static class LazyHolder {
		private static final MariaWizardFactory INSTANCE = new MariaWizardFactory();
	}

	public static MariaWizardFactory getInstance() {
		return LazyHolder.INSTANCE;
	}

	private MariaWizardFactory() {
	}

	/**
	 * USER is answered here; for any other type, whatever the MySQL factory returns or throws is
	 * passed through unchanged.
	 */
	public Optional<NewDbObjectWizard> getNewDboWizard(ModelType modelType) throws FeatureNotAvailableException {
		switch (modelType) {
			case USER:
                return Optional.of(new MariaNewUserWizard());
			default:
				return MySqlWizardFactory.getInstance().getNewDboWizard(modelType);
		}
	}

	/**
	 * Must stay in step with getNewDboWizard: USER is true here because that method builds a
	 * wizard for it.
	 */
	public boolean hasWizard(ModelType modelType) throws FeatureNotAvailableException {
		switch (modelType) {
		case USER:
			return true;
		default:
			return MySqlWizardFactory.getInstance().hasWizard(modelType);
		}
	}

	/**
	 * The only difference from createOEExportWizard is the flag given to MySqlExportWizard: false
	 * here, true there.
	 */
	public ExportDataWizard createExportWizard() {
		return new MySqlExportWizard(false);
	}

	public ExportDataWizard createOEExportWizard() {
		return new MySqlExportWizard(true);
	}

	public ExportDataWizard createFullExportWizard() {
		return new MySqlExportFullWizard();
	}

	/**
	 * Builds a new MySQL copy-table wizard, bound to the given table, on every call.
	 */
	public CopyTableWizard createCopyTableWizard(ISqlTable table) {
		return new MySqlCopyTableWizard(table);
	}

}
