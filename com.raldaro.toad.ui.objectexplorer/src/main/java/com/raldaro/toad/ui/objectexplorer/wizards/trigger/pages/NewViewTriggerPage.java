/*
 * Trigger page whose only change is the title "View Trigger".
 */
package com.raldaro.toad.ui.objectexplorer.wizards.trigger.pages;

public abstract class NewViewTriggerPage extends NewTriggerPage {

	protected NewViewTriggerPage() {
		super();
	}

	@Override
	protected String getPageTitle() {
		return "View Trigger";
	}

}
