/*
 * Script part whose dialog settings come from PostgreUIPlugin.getSettings, using this part's
 * runtime class and the "saveToFile" name.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.parts;

import com.raldaro.toad.postgre.ui.PostgreUIPlugin;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractScriptPart;

import org.eclipse.jface.dialogs.IDialogSettings;

public class PgScriptPart extends AbstractScriptPart {
	private static final String SAVE_TO_FILE = "saveToFile";

	@Override
	protected IDialogSettings getSettings() {
		// getClass() is the runtime class, so a subclass passes its own class here.
		return PostgreUIPlugin.getSettings(getClass(), SAVE_TO_FILE);
	}
}
