/*
 * Background job that streams a BLOB value into a temporary file and then opens that file on the
 * UI thread through OpenBlobEditorRunnable. The static entry point schedules a job only for
 * non-null content. open writes the file, and handleInterrupted deletes it.
 */
package com.raldaro.toad.ui.resultset.jobs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.prefs.BlobViewerHelper;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.util.io.FileHelper;
import com.raldaro.toad.ui.util.io.TemporaryFilesHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class OpenBlobViewerJob extends AbstractOpenBlobViewerJob
{
	private File dataFile;
	
	public static void openBlobViewer(Object content, IConnector connector)
	{
		if (content != null)
		{
			OpenBlobViewerJob instance = new OpenBlobViewerJob(content, connector);
			instance.schedule();
		}
	}
	
	private OpenBlobViewerJob(Object content, IConnector connector)
	{
		super("Open BLOB Viewer", content, connector);
	}
	
	@Override
	protected IStatus open(IProgressMonitor monitor) throws SQLException, IOException, InterruptedException
	{
		// The file is created before the stream is read, so dataFile already names a file if the
		// job is interrupted during the copy.
		dataFile = TemporaryFilesHelper.getTemporaryFilesHelper().createTemporaryFile();
		
		try (InputStream contentStream = BlobViewerHelper.getContentStream(content, connector))
		{
			if (contentStream == null)
				return Status.CANCEL_STATUS;
			
			// The returned file replaces dataFile, and when it is null no viewer is opened.
			dataFile = FileHelper.getFileHelper().createFileFromLobStream(contentStream, true, dataFile, monitor);
		}
		
		if (dataFile != null)
		{
			// syncExec blocks this job until the runnable has finished on the UI thread.
			E4Services.getUISynchronize().syncExec(new OpenBlobEditorRunnable(dataFile));
			return Status.CANCEL_STATUS;
		}
		
		return Status.CANCEL_STATUS;
	}
	
	@Override
	protected void handleInterrupted()
	{
		super.handleInterrupted();
		dataFile.delete();
	}
}
