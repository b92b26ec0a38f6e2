/*
 * Saves each worksheet selected in the connections view to a file the user picks, even when the
 * worksheet already has a file. The execute method builds a selected-editors provider for the
 * view, injects it from the handler's Eclipse context, and then runs the save loop through the
 * inherited runSafely. Each chosen file is written by the worksheet itself, and the resulting
 * status is handed to the save helper for checking.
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

public class SaveAsWorksheetHandler extends AbstractSaveEditorHandler
{
	@Execute
	public void execute(ConnectionsView part, IEclipseContext context)
	{
		ConnectionViewSelectedEditorsProvider provider = new ConnectionViewSelectedEditorsProvider(part);
		// The provider is created with new rather than by the context, so this injection has to
		// run before the provider is used by the save loop.
		ContextInjectionFactory.inject(provider, context);
		runSafely(() -> doSaveAs(provider));
	}

	private void doSaveAs(ConnectionViewSelectedEditorsProvider provider)
	{
		for (MPart mPart : provider.getSelectedWorksheets())
		{
			IWorksheetPart worksheetPart = mPart.getContext().get(IWorksheetPart.class);
			// When chooseFile gives an empty Optional because no file was chosen, this worksheet
			// is skipped and the loop moves on to the next selected one.
			saveHelper.chooseFile(getShell(), mPart.getLabel(), SaveDialogHelper.FileType.SQL)
					.ifPresent(file -> save(worksheetPart, file));
		}
	}

	private void save(IWorksheetPart worksheetPart,File file)
	{
		IStatus status = worksheetPart.saveToFile(file);
		saveHelper.verifyStatus(getShell(), status);
	}
}
