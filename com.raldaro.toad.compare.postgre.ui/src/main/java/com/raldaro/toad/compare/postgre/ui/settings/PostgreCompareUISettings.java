/*
 * Backs the PostgreSQL compare UI with a PostgreCompareSettings object. Each Boolean or Integer
 * property change is copied into the attached dialog settings store. When init is true, the store
 * named "compareSettings" is attached first and the defaults are applied after it.
 */
package com.raldaro.toad.compare.postgre.ui.settings;

import com.raldaro.toad.compare.settings.CompareUISettings;
import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.postgre.compare.settings.PostgreCompareSettings;

public class PostgreCompareUISettings extends CompareUISettings
{

	private static final long serialVersionUID = -612036819041188532L;

	public PostgreCompareUISettings(boolean init)
	{
		this.setCompareSettings(new PostgreCompareSettings());
		this.getCompareSettings().addPropertyChangeListener(evt ->
		{

			// While no dialog settings are attached, as when init is false, changes are not
			// persisted. Values of any type other than Boolean or Integer are never written.
			if (this.getDialogSettings() != null)
			{
				if (evt.getNewValue() instanceof Boolean)
					this.getDialogSettings().put(evt.getPropertyName(), (Boolean)evt.getNewValue());
				else if (evt.getNewValue() instanceof Integer)
					this.getDialogSettings().put(evt.getPropertyName(), (Integer)evt.getNewValue());
			}
		});

		if (init)
		{
			this.setDialogSettings(CompareUiPlugin.getSettings("compareSettings"));
			this.initDefaults();
		}
	}

	public PostgreCompareUISettings()
	{
		this(true);
	}
	
	@Override
	protected void initDefaults()
	{
		super.initDefaults();
		// The default is parsed from its string form, so a default other than "true" (in any case)
		// becomes false.
		this.getCompareSettings().setIgnorePartitions(
				Boolean.parseBoolean(CompareSettings.CompareSetting.IGNORE_PARTITIONS.getDefault().toString()),
				false);
	
	}
}
