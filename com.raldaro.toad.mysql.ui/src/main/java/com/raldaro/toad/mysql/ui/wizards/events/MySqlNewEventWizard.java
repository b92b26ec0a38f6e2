/*
 * Registers the general event page followed by the time page, marks the wizard structure's
 * information as complete, and supplies a MySqlEventCreator as the object creator.
 */
package com.raldaro.toad.mysql.ui.wizards.events;

import com.raldaro.toad.mysql.ui.wizards.model.generators.MySqlEventCreator;
import com.raldaro.toad.ui.objectexplorer.wizards.NewEventWizard;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;

public class MySqlNewEventWizard extends NewEventWizard {

	@Override
	public void addPages() {
		addPage(new MySqlNewEventMainWizardPage());
		addPage(new MySqlNewEventTimeWizardPage());
		wizardStructure.setIsInformationComplete(true);
	}

	@Override
	protected DbObjectCreator getObjectCreator() {
		return new MySqlEventCreator();
	}

}
