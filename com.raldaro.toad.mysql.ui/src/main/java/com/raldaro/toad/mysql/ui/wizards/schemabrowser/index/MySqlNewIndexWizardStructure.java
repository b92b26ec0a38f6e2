/*
 * Gives the MySQL index wizard its own structure type, which only passes the runnable context
 * provider to the shared index wizard structure.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.index;

import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexWizardStructure;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;

public class MySqlNewIndexWizardStructure extends NewIndexWizardStructure {
	public MySqlNewIndexWizardStructure(IRunnableContextProvider runnableContextProvider) {
		super(runnableContextProvider);
	}
}
