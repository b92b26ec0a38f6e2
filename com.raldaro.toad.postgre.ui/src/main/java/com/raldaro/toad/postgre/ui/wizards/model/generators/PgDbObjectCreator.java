/*
 * Base for Postgre creators that need the transaction committed before the new object is shown.
 * announceSuccess asks through CommitConfirmator and runs the inherited announcement only when
 * ensureCommit returns true.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.postgre.ui.wizards.CommitConfirmator;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.generators.IDbObjectGenerator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public abstract class PgDbObjectCreator extends DbObjectCreator {

	public PgDbObjectCreator(IDbObjectGenerator generator) {
		super (generator);
	}

	@Override
	protected void announceSuccess(NewDbObjectWizardStructure wizardStructure) {
		CommitConfirmator confirmator = new CommitConfirmator();
		// When this returns false, the base success handling, including opening the detail, is
		// skipped.
		if (confirmator.ensureCommit("AutoCommit is off! Do you want to commit the transaction to create the object now and open it's detail?", 
				wizardStructure.getConnector())) {
			super.announceSuccess(wizardStructure);
		}
	}
}
