/*
 * Adds the export type to the wizard close event.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import java.util.Map;

public class WizardCloseExportActionEventBuilder extends WizardCloseEventBuilder {

	private String exportType;
	
	public WizardCloseExportActionEventBuilder(String actionId) {
		super(actionId);
	}

	public WizardCloseExportActionEventBuilder exportType(String exportType){
		this.exportType = exportType;
		return this;
	}
	
	@Override
	protected Map<String, String> getOptionalValues() {
		// The parent returns a new LinkedHashMap on each call, so adding to it changes nothing
		// shared, and the export type lands after the three wizard entries.
		Map<String, String> optionalValues = super.getOptionalValues();
		optionalValues.put("Wizard.ExportData.Type", exportType);
		
		return optionalValues;
	}
}
