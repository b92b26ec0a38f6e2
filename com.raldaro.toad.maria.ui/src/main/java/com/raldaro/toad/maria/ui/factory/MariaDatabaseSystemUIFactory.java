/*
 * Adapts the MySQL UI factory for MariaDB. It chooses which command-support resolver answers each
 * UI command and returns MariaDB's wizard, image and validator factories, each of which is a
 * singleton.
 */
package com.raldaro.toad.maria.ui.factory;

import com.raldaro.toad.maria.ui.wizards.model.validators.MariaValidatorFactory;
import com.raldaro.toad.mysql.ui.factory.MySqlDatabaseSystemUIFactory;
import com.raldaro.toad.mysql.ui.factory.MySqlExportScriptCommandSupportResolver;
import com.raldaro.toad.ui.factory.IDbSystemImageFactory;
import com.raldaro.toad.ui.factory.IDboCommandSupportResolver;
import com.raldaro.toad.ui.factory.dialog.IWizardFactory;
import com.raldaro.toad.ui.util.commands.UICommand;
import com.raldaro.toad.ui.wizards.model.validators.IValidatorFactory;

public class MariaDatabaseSystemUIFactory extends MySqlDatabaseSystemUIFactory {

	@Override
	public IDboCommandSupportResolver createDboCommandSupportResolver(UICommand command) {
		// Column, key, check, drop and datatype commands keep the parent's resolvers.
		// EXPORT_SCRIPT is built here from the MySQL export resolver, and RENAME gets the MariaDB
		// resolver, which accepts procedures and functions and rejects indexes. Every other
		// command gets the default resolver, not the parent's choice.
		switch (command) {
			case ADD_CHECK_CONSTRAINT:
			case ADD_COLUMN:
			case ADD_FK:
            case ADD_PK:
            case ADD_UNIQUE:
			case DROP:
			case DROP_CASCADE:
			case EDIT_COLUMN_DATATYPE:
				return super.createDboCommandSupportResolver(command);
			case EXPORT_SCRIPT:
				return new MySqlExportScriptCommandSupportResolver();
			case RENAME:
				return new MariaRenameCommandSupportResolver();
			default:
				return IDboCommandSupportResolver.DEFAULT;
		}
	}

	public IWizardFactory getWizardFactory() {
		return MariaWizardFactory.getInstance();
	}

	public IDbSystemImageFactory getImageFactory() {
		return MariaDatabaseSystemImageFactory.getInstance();
	}

	public IValidatorFactory getValidatorFactory() {
		return MariaValidatorFactory.getInstance();
	}
}
