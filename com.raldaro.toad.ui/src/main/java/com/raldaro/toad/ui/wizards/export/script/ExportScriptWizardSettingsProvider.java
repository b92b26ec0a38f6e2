/*
 * Reads and writes the export-wizard settings in the dialog settings that
 * ToadextUiPlugin.getSettings returns for the given class under one fixed store name. It also
 * supplies the dbo list it was built with. Script options are kept in one section per model type,
 * with one boolean per option name. The target location lives in its own TARGET_LOCATION section.
 * Loading starts from the registry's default options for each type and overrides only the options
 * that have a stored value.
 */
package com.raldaro.toad.ui.wizards.export.script;

import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.UIRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;

public class ExportScriptWizardSettingsProvider implements IExportScriptWizardDataProvider {
	
	private static final String TARGET_LOCATION = "TARGET_LOCATION";
	private static final String SETTINGS_SAVE_LOCATION = "ExportScriptOptionsDialogSetting";
	private final Class<?> clazz;
	private final Collection<IDbo> dbos;
	
	public ExportScriptWizardSettingsProvider(Class<?> clazz, List<IDbo> dbos) {
		super();
		this.clazz = clazz;
		this.dbos = dbos;
	}

	@Override
	public Collection<IDbo> getDbos(){
		return dbos;
	}
	
	@Override
	public ExportScriptTargetLocation loadTargetLocation() {
		// getSection yields null when nothing has been saved yet, and that null is passed to
		// ExportScriptTargetLocation.create unchanged.
		IDialogSettings settings = getExportOptionsDialogSettings(clazz).getSection(TARGET_LOCATION);
		return ExportScriptTargetLocation.create(settings);
	}
	
	@Override
	public Map<ModelType, SqlScriptOption[]> loadExportSettings(){
		Map<ModelType, SqlScriptOption[]> options = new EnumMap<>(ModelType.class);
		dbos.stream().forEach(dbo ->{
			// Only the first dbo of each type builds its entry. For example, two dbos of one type
			// and one of another give two entries, each built from the first dbo seen of that
			// type.
			if (options.containsKey(dbo.getType())) {
				return;
			}
			// copies of the default options, overridden by stored selections
			Collection<SqlScriptOption> scriptOptions = new ArrayList<>();
			for (SqlScriptOption originalScriptOption : UIRegistry.getOptions(dbo)) {
				scriptOptions.add(new SqlScriptOption(originalScriptOption.getType(),
						originalScriptOption.isSelected()));
			}
			IDialogSettings section = getExportOptionsDialogSettings(clazz).getSection(
					dbo.getType().getName());
			// No section means this type was never saved, so every option keeps its registry
			// default.
			if (section != null) {
				scriptOptions.stream().forEach(so -> setOption(section, so));
			}
			options.put(dbo.getType(),
					scriptOptions.toArray(new SqlScriptOption[scriptOptions.size()]));
		});
		return options;
	}
	
	private void setOption(IDialogSettings section, SqlScriptOption so) {
		// The key check leaves unsaved options at their default, because getBoolean reads a
		// missing key as false.
		if (section.get(so.getTypeName()) != null) {
			so.setSelected(section.getBoolean(so.getTypeName()));
		}
	}
	
	@Override
	public void saveTargetLocation(ExportScriptTargetLocation targetLocation) {		
		IDialogSettings dsettings = getExportOptionsDialogSettings(clazz);
		IDialogSettings section = getDialogSettingsSection(dsettings, TARGET_LOCATION);		
		// Stores the target's enum constant name and the path as strings under fixed keys.
		section.put("EXPORT_TARGET", targetLocation.getTarget().name());
		section.put("EXPORT_PATH", targetLocation.getPath());
	}
	
	private IDialogSettings getDialogSettingsSection(IDialogSettings dsettings, String sectionName){
		// Creates the section on first use, so callers can always put values into the returned
		// section.
		if (dsettings.getSection(sectionName) == null) {
			dsettings.addNewSection(sectionName);
		}
		return dsettings.getSection(sectionName);		
	}

	private IDialogSettings getExportOptionsDialogSettings(Class<?> clazz) {
		return ToadextUiPlugin.getSettings(clazz, SETTINGS_SAVE_LOCATION);
	}

	@Override
	public void saveExportSetting(Map<ModelType, SqlScriptOption[]> scriptOptions){
		IDialogSettings dsettings = getExportOptionsDialogSettings(clazz);
		dbos.stream().forEach(dbo ->{
			String sectionName = dbo.getType().toString();
			IDialogSettings section = getDialogSettingsSection(dsettings, sectionName);
			// Runs once per dbo, so several dbos of the same type simply rewrite the same section
			// with the same values.
			for(SqlScriptOption so : scriptOptions.get(dbo.getType())){
				section.put(so.getTypeName(), so.isSelected());
			}
		});
	}


}
