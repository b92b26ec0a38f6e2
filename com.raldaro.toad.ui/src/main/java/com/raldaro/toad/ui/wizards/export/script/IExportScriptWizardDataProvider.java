/*
 * Defines what the export wizard object needs from its backing store: the dbos to export, plus
 * loading and saving of the target location and of the script option arrays for each model type.
 */
package com.raldaro.toad.ui.wizards.export.script;

import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;

import java.util.Collection;
import java.util.Map;

public interface IExportScriptWizardDataProvider {
	
	public Collection<IDbo> getDbos();
	
	public ExportScriptTargetLocation loadTargetLocation();
	
	public Map<ModelType, SqlScriptOption[]> loadExportSettings();
	
	public void saveTargetLocation(ExportScriptTargetLocation targetLocation);
	
	public void saveExportSetting(Map<ModelType, SqlScriptOption[]> scriptOptions);

}
