/*
 * Saves each worksheet selected in the connections view. A worksheet already backed by a file is
 * saved in place, and any other worksheet first asks the user for a file. Provider setup and error
 * handling through runSafely work as in the save-as handler.
 */
package com.raldaro.toad.ui.view.connection.view.handlers.e4;

import com.raldaro.toad.ui.dialogs.SaveDialogHelper;
import com.raldaro.toad.ui.view.connection.ConnectionViewSelectedEditorsProvider;
import com.raldaro.toad.ui.view.connection.ConnectionsView;
import com.raldaro.toad.ui.worksheet.api.IWorksheetPart;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public class SaveWorksheetHandler extends AbstractSaveEditorHandler
{
	@Execute
	public void execute(ConnectionsView part, IEclipseContext context)
	{
		ConnectionViewSelectedEditorsProvider provider = new ConnectionViewSelectedEditorsProvider(part);
		ContextInjectionFactory.inject(provider, context);
		runSafely(() -> doSave(provider));
	}

	private void doSave(ConnectionViewSelectedEditorsProvider provider)
	{
		for (MPart mPart : provider.getSelectedWorksheets())
		{
			IWorksheetPart worksheetPart = mPart.getContext().get(IWorksheetPart.class);
			// Only worksheets without a file input open the file dialog; cancelling it leaves that
			// worksheet unsaved and the loop continues.
			if (!worksheetPart.hasFileInput())
			{
				saveHelper.chooseFile(getShell(), mPart.getLabel(), SaveDialogHelper.FileType.SQL)
						.ifPresent(file -> save(worksheetPart, file));
			} else
			{
				// Saving in place still reports an IStatus, which is checked the same way as a
				// save to a new file.
				IStatus status = worksheetPart.save();
				saveHelper.verifyStatus(getShell(), status);
			}
		}
	}

	private void save(IWorksheetPart worksheetPart,File file)
	{
		IStatus status = worksheetPart.saveToFile(file);
		saveHelper.verifyStatus(getShell(), status);
	}
}
