/*
 * Wraps a new MySqlCompareSettings for the MariaDB compare UI and mirrors it into persisted dialog
 * settings. The constructor first registers a listener that copies each Boolean or Integer
 * property change into the dialog settings under the property name; other types are ignored, and
 * nothing is written while no dialog settings are attached. With init true it then attaches the
 * "compareSettings" section and loads stored values through initDefaults.
 */
package com.raldaro.toad.compare.maria.ui.settings;

import com.raldaro.toad.compare.settings.CompareUISettings;
import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.dbmodel.mysql.compare.settings.MySqlCompareSettings;

public class MariaCompareUISettings extends CompareUISettings {
	private static final long serialVersionUID = -612036819041188532L;
	
	public MariaCompareUISettings(boolean init) {
		setCompareSettings(new MySqlCompareSettings());
		getCompareSettings().addPropertyChangeListener(evt -> {
			if (getDialogSettings() != null) {
				if (evt.getNewValue() instanceof Boolean) {
					getDialogSettings().put(evt.getPropertyName(), (Boolean) evt.getNewValue());
				} else if (evt.getNewValue() instanceof Integer) {
					getDialogSettings().put(evt.getPropertyName(), (Integer) evt.getNewValue());
				}
			}
		});
		if (init) {
			setDialogSettings(CompareUiPlugin.getSettings("compareSettings"));
			initDefaults();
		}
	}
	
	public MariaCompareUISettings() {
		this(true);
	}
	/**
	 * Returns the stored value when a dialog settings section exists and holds the key; otherwise
	 * returns the supplied default.
	 */
	private Object getSettings(String id, Object defaultValue) {
		return (getDialogSettings() != null && getDialogSettings().get(id) != null) ? getDialogSettings().get(id) : defaultValue;
	}

	@Override
	protected void initDefaults() {
		// Values pass through toString and parseBoolean, so any stored string other than "true"
		// (in any case) reads as false.
		super.initDefaults();
		((MySqlCompareSettings) getCompareSettings()).setIgnoreRowLength(Boolean.parseBoolean(getSettings(MySqlCompareSettings.MySqlCompareSetting.IGNORE_ROW_LENGTH.getID() , MySqlCompareSettings.MySqlCompareSetting.IGNORE_ROW_LENGTH.getDefault()).toString()), false);
		((MySqlCompareSettings) getCompareSettings()).setIgnoreAutoIncrementValue(Boolean.parseBoolean(getSettings(MySqlCompareSettings.MySqlCompareSetting.IGNORE_AUTO_INCREMENT_VALUE.getID(), MySqlCompareSettings.MySqlCompareSetting.IGNORE_AUTO_INCREMENT_VALUE.getDefault()).toString()), false);
	}
}
