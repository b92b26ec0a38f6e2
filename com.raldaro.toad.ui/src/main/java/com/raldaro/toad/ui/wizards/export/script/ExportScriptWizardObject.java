/*
 * Holds the state of the script-export wizard. The per-type script options and the target location
 * are loaded from an IExportScriptWizardDataProvider when the object is built, and
 * saveExportOptions writes them back through that provider. The dbos to export are fetched from
 * the provider on every call. The generated script is stored here and announced as a "script"
 * property change so that bound listeners see each update.
 */
package com.raldaro.toad.ui.wizards.export.script;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.AbstractModel;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Observable object to hold wizard settings.
 */
public class ExportScriptWizardObject extends AbstractModel {
	
	private Map<ModelType, SqlScriptOption[]> scriptOptions = new EnumMap<>(ModelType.class);
	private ExportScriptTargetLocation exportLocation = new ExportScriptTargetLocation();
	private final IExportScriptWizardDataProvider objectProvider;
	private String script;
	
	public ExportScriptWizardObject(IExportScriptWizardDataProvider objectProvider) {
		super("", ModelType.UNDEFINED);
		this.objectProvider = objectProvider;
		// Replaces the empty initial map and location, so getScriptOptions, getExportLocation and
		// saveExportOptions all work on what the provider returned.
		scriptOptions = objectProvider.loadExportSettings();
		exportLocation = objectProvider.loadTargetLocation();
	}

	public Map<ModelType, SqlScriptOption[]> getScriptOptions() {
		// Returns the field itself, so any edits the wizard pages make to this map or its arrays
		// are what saveExportOptions later persists.
		return scriptOptions;
	}
	
	public IConnector getConnector() {
		// connector of the first dbo, if any
		for (IDbo dbo : objectProvider.getDbos()) {
			return dbo.getConnector();
		}
		// Reached only when the provider's dbo collection is empty.
		return EmptyConnector.getInstance();
	}

	public void setExportLocation(ExportScriptTargetLocation target) {
		this.exportLocation = target;
	}

	public ExportScriptTargetLocation getExportLocation() {
		return exportLocation;
	}
	
	public Collection<IDbo> getDbos(){
		return objectProvider.getDbos();
	}
	
	public void saveExportOptions(){
		objectProvider.saveExportSetting(scriptOptions);
		objectProvider.saveTargetLocation(exportLocation);
	}

	
	public void setScript(String script) {
		String oldValue = this.script;
		this.script = script;
		firePropertyChange("script", oldValue, this.script);
	}
	
	public String getScript() {
		return script;
	}

}
