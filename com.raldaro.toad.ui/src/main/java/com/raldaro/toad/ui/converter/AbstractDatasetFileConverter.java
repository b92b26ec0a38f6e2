/*
 * Asks the user for a target file and then hands the dataset to the subclass's file-based convert,
 * which runs only when a file was chosen. createFile builds a save dialog from the subclass's
 * filter map. It pre-fills the name and folder last used, read from dialog settings under the
 * subclass's keys. After a choice it stores them again under the same keys.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractDatasetFileConverter implements IDatasetConverter {

	protected final IDialogSettings settings = ToadextUiPlugin.getDefault().getDialogSettings();
	protected final IPreferenceStore store = EdgePreferencesStore.getInstance();

	@Override
	public void convert(IDataset ds, int[] indices, int[] columnOrder, Shell shell) {
		File file = this.createFile(shell);
		if (file != null) {
			this.convert(ds, indices, columnOrder, file);
		}
	}
	
	protected abstract void convert(IDataset ds,  int[] indices, int[] columnOrder, File file);
	protected abstract Map<String, String> getFileDialogFilters();
	protected abstract String getDefaultFilenameKey();
	protected abstract String getDefaultFilepathKey();

	protected File createFile(Shell shell) {
		// Map values become extension patterns and keys their display names; the two arrays pair
		// up by position, which relies on the map iterating in the same order on each call.
		String[] exts = this.getFileDialogFilters().values().toArray(new String[this.getFileDialogFilters().size()]);
		String[] filters = this.getFileDialogFilters().keySet().toArray(new String[this.getFileDialogFilters().size()]);

		FileDialog dlg = new FileDialog(shell, SWT.SAVE);
		dlg.setOverwrite(true);
		dlg.setFilterExtensions(exts);
		dlg.setFilterNames(filters);
		dlg.setFileName(settings.get(getDefaultFilenameKey()));
		final String pathName = settings.get(getDefaultFilepathKey());
		// With no remembered folder, the dialog starts in the documents data location from the
		// preferences.
		dlg.setFilterPath((pathName) == null ? EdgePreferences.getInstance().getDocumentsDataLocation() : pathName);
		String filePath = dlg.open();
		File file = null;
		if (filePath != null) {
			file = new File(filePath);
			try {
				// If creation fails, an error is shown, but the File is still returned and the
				// name and folder are still saved.
				file.createNewFile();
			} catch (IOException e) {
				SheetMessageDialog.openError(ToadextUiPlugin.getShell(), "Error", "Cannot create the File.\n" + e);
			}
			settings.put(getDefaultFilenameKey(), dlg.getFileName());
            settings.put(getDefaultFilepathKey(), dlg.getFilterPath());
		}
		return file;
	}
}
