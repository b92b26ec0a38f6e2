/*
 * Builds an OptionSet whose options first take their selected state from values stored in dialog
 * settings under each option's type name.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.raldaro.toad.execution.sql.SqlScriptOption;

import org.eclipse.jface.dialogs.IDialogSettings;

public class DialogSettingsOptionSet extends OptionSet
{
	public static final String OPTIONS = "options";

	private final IDialogSettings settings;

	public DialogSettingsOptionSet(SqlScriptOption[] options, IDialogSettings settings)
	{
		super(initOptions(options, settings));
		this.settings = settings;
	}

	/**
	 * The options are changed in place: a stored "true" in any letter case selects an option, any
	 * other stored text deselects it, and a missing key or null section keeps the current state.
	 */
	private static SqlScriptOption[] initOptions(SqlScriptOption[] options, IDialogSettings section)
	{
		if(section != null)
		{
			for(SqlScriptOption option : options)
			{
				String storedValue = section.get(option.getTypeName());
				if(storedValue != null)
					option.setSelected(Boolean.parseBoolean(storedValue));
			}

			return options;
		}

		return options;
	}

	public IDialogSettings getSection()
	{
		return settings;
	}
}
