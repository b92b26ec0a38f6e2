/*
 * Reuses the Postgre compare settings widget but opens the ignored-difference dialog on the EDB
 * settings section for the EDB database system. On OK, each flag the dialog returns is written
 * back to that section, and if an editor input is attached the comparison is run again.
 */
package com.raldaro.toad.compare.edb.ui.widget;

import com.raldaro.toad.compare.edb.ui.EdbCompareUi;
import com.raldaro.toad.compare.postgre.ui.widget.CompareSettingsWidget;
import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.dialog.IgnoreDifferenceTypeDialog;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;

public class EdbCompareSettingsWidget extends CompareSettingsWidget {

    public EdbCompareSettingsWidget(Composite parent, CompareSettings settings, SchemaCompareEditorInput schemaCompareEditorInput, Menu contextMenu) {
	super(parent, settings, schemaCompareEditorInput, contextMenu);
    }

    @Override
    protected void showIgnoredDifferenceSettingsDialog() {
	IDialogSettings dialogSettings = CompareUiPlugin.getSettings(EdbCompareUi.EDB_IGNORED_DIFFERENCE_TYPES_SETTINGS_SECTION);
	final IgnoreDifferenceTypeDialog dialog = new IgnoreDifferenceTypeDialog(Display.getDefault().getActiveShell(), dialogSettings,
	        DatabaseSystem.EDB);

	if (dialog.open() == Window.OK) {
	    Map<String, Boolean> newSettings = dialog.getNewSettings();
	    for (String key : newSettings.keySet()) {
		// Only the returned keys are overwritten, so other stored flags stay as they were; a null
		// value would throw when unboxed.
		dialogSettings.put(key, newSettings.get(key).booleanValue());
	    }
	    // The flags are saved even without an editor input; only the recompare is skipped.
	    if (getSchemaCompareEditorInput() != null) {
		getSchemaCompareEditorInput().getCompareManager().recompare(false);
	    }
	}
    }
}
