/*
 * Runs on the UI thread to open a BLOB that has already been written to a local file, choosing the
 * viewer from the preference mapped to the file's extension.
 */
package com.raldaro.toad.ui.resultset.jobs;

import com.raldaro.toad.prefs.BlobViewerHelper;
import com.raldaro.toad.prefs.BlobViewerType;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.FileUtils;

import java.io.File;

import org.eclipse.swt.program.Program;

public class OpenBlobEditorRunnable extends AbstractOpenBlobViewerRunnable
{
	private final File openedFile;
	
	OpenBlobEditorRunnable(File openedFile)
	{
		this.openedFile = openedFile;
	}
	
	@Override
	public void run()
	{
		BlobViewerType blobViewType = BlobViewerHelper.getBlobViewerType(FileUtils.getExtension(openedFile));
		
		switch (blobViewType)
		{
			// DEFAULT and SYSTEM both hand the file to the operating system's associated program,
			// and any other type does nothing.
			case DEFAULT:
			case SYSTEM:
				Program.launch(openedFile.getAbsolutePath());
				break;
			case TEXT:
				E4Services.getWorksheetCreator().createWorksheet(openedFile);
				break;
			default:
				break;
		}
	}
}
