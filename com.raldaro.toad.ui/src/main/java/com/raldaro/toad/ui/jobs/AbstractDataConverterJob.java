/*
 * Runs a data converter over the objects held in a shared converter property, in the background,
 * and writes the result to files, to a zip archive or to an in-memory preview. Subclasses supply
 * the converter, the property and runJob. run only delegates to runJob, and the protected helpers
 * below are the building blocks runJob can use. getPreview runs the job on the calling thread with
 * the property switched into a preview mode capped at a few rows, then restores the row settings.
 * The convertToString flag and the property's convertable-object list are mutable state that these
 * steps change and read in turn.
 */
package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.ui.converter.IConverterProperty;
import com.raldaro.toad.ui.converter.IDataConverter;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.converter.ZipStreamWriter;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.util.url.URLHepler;
import com.raldaro.toad.util.FileUtils;
import com.raldaro.toad.util.string.Str;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractDataConverterJob extends Job implements IDataConverterJob {
	
	/**
	 * Only toPreviewString writes to this buffer, and it clears the buffer first; getPreview reads
	 * it after the run.
	 */
	private final StringBuffer preview = new StringBuffer();
	
	/**
	 * Default number of rows a preview converts; a smaller row limit that the user has switched on
	 * takes precedence.
	 */
	private static final int PREVIEW_ROW_COUNT = 5;
	
	/**
	 * True only while getPreview is running, so runJob implementations can check it to choose the
	 * in-memory preview path instead of writing output.
	 */
	protected boolean convertToString;
	
	public AbstractDataConverterJob(String name) {
		super(name);
	}

	protected abstract IDataConverter getConverter();
	
	protected abstract IStatus runJob(final IProgressMonitor monitor);
	
	/**
	 * In the zip case the path and extension arguments are not used: the writer targets one entry
	 * named "export" plus the property's extension, inside the archive at the destination path,
	 * with the platform default charset. Otherwise it writes UTF-8 to path plus extension, so
	 * "/tmp/t" and ".csv" give /tmp/t.csv. The caller must close the returned writer.
	 */
	protected Writer getFileWriter(String path, String extension) throws IOException {
		if (getConverterProperty().isToZip()) {
			ZipOutputStream zipStream = new ZipOutputStream(
					new BufferedOutputStream(new FileOutputStream(getConverterProperty().getDestinationPath())));
			ZipEntry theEntry = new ZipEntry("export" + getConverterProperty().getExtension(false));
			zipStream.putNextEntry(theEntry);
			return new OutputStreamWriter(zipStream);
		} else {
			return new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(new File(path + extension))), "UTF-8");
		}
	}
	
	/**
	 * Captures the user's row-limit settings before switching to preview mode, so
	 * switchConversionPropertyBack can restore them after the run.
	 */
	public String getPreview() {
		IConverterProperty cp = getConverterProperty();
		boolean useRowLimitOriginal = cp.isUseRowLimit();
		int rowLimitOriginal = cp.getRowLimit();
		
		switchConversionPropertyToPreview();
		
		// Calling run directly instead of schedule computes the preview synchronously, so the
		// buffer is filled before it is returned.
		run(new NullProgressMonitor());
		switchConversionPropertyBack(rowLimitOriginal, useRowLimitOriginal);
		return preview.toString();
	}

	/**
	 * Example: with a user limit of 3 switched on, the preview converts 3 rows; with a limit of
	 * 50, or with limits off, it converts 5. Row limiting is forced on in every case.
	 */
	private void switchConversionPropertyToPreview() {
		convertToString = true;
		IConverterProperty cp = getConverterProperty();
		int previewRows = PREVIEW_ROW_COUNT;
		if (cp.isUseRowLimit() && cp.getRowLimit() < PREVIEW_ROW_COUNT) {
			previewRows = cp.getRowLimit();
		}
		cp.setRowLimit(previewRows);
		cp.setIsPreview(true);
		cp.setUseRowLimit(true);
	}

	/**
	 * Restores the captured row settings, while isPreview is always set back to false whatever its
	 * earlier value.
	 */
	private void switchConversionPropertyBack(int rowLimitOriginal, boolean useRowLimitOriginal) {
		IConverterProperty cp = getConverterProperty();
		convertToString = false;
		cp.setRowLimit(rowLimitOriginal);
		cp.setIsPreview(false);
		cp.setUseRowLimit(useRowLimitOriginal);
	}
	
	/**
	 * Called after output is written: it shows a completion dialog, or, when the property asks for
	 * it, opens the directory that contains path instead.
	 */
	protected void open(String path) {
		if (!getConverterProperty().isOpenFolder()) {
			showSuccessfullResultMessage();
		} else {
			openFolder(path);
		}
	}

	private void openFolder(String path) {
		// The URL points at the parent directory of path, not at the file itself.
		URLHepler.open("file://" + FileUtils.getFileDirectory(path));
	}
	
	protected IStatus run(IProgressMonitor monitor) {
		return runJob(monitor);
	}
	
	protected void showSuccessfullResultMessage() {
		// syncExec blocks the job thread until the modal dialog closes. The output shown is
		// "Clipboard" for clipboard exports, else the destination path.
		E4Services.getUISynchronize().syncExec(() -> {
			String outputPath = getConverterProperty().isToClipboard() ? "Clipboard" : getConverterProperty().getDestinationPath();
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Export Data finished", "Export Data finished successfully.\nOutput: " + outputPath);
		});
	}
	
	protected void toPreviewString(IProgressMonitor monitor) {
		preview.setLength(0);
		StringWriter writer = new StringWriter();
		// For separate-file exports, each object is converted alone by making it the property's
		// only convertable object, and all outputs build up in one writer. The full list is put
		// back afterwards.
		if (getConverterProperty().isToSeparateFiles()) {
			List<IWConvertableObject> dbos = new ArrayList<IWConvertableObject>(getConverterProperty().getConvertableObjects());
			for (IWConvertableObject dbo : dbos) {
				getConverterProperty().getConvertableObjects().clear();
				getConverterProperty().getConvertableObjects().add(dbo);
				getConverter().convert(writer, getConverterProperty(), monitor);
			}
			// Revert change converterProperties list
			getConverterProperty().getConvertableObjects().clear();
			getConverterProperty().setConvertableObjects(dbos);
			// Connector and type are then taken from the first object's database object, when it
			// has one.
			if (dbos.get(0).getDbo() != null) {
				getConverterProperty().setConnector(dbos.get(0).getDbo().getConnector());
				getConverterProperty().setType(dbos.get(0).getDbo().getType());
			}
		} else {
			getConverter().convert(writer, getConverterProperty(), monitor);
		}
		appendToPreview(writer, preview);
		// The row limit is left at 0 here; getPreview then restores the user's original limit.
		getConverterProperty().setRowLimit(0);
	}
	
	/**
	 * Empty conversion output appears as "NO DATA"; each call appends one block ending in a
	 * newline.
	 */
	void appendToPreview(StringWriter writer, StringBuffer previewBuffer) {
		if (writer.getBuffer().length() == 0) {
			previewBuffer.append("NO DATA");
		} else {
			previewBuffer.append(writer.getBuffer().toString());
		}
		previewBuffer.append(Str.NEW_LINE);
	}
	
	
	/**
	 * Outside the zip case, each object gets its own file at the property's per-object path, by
	 * narrowing the convertable list to that object before each convert call. Afterwards the list
	 * holds only the last object.
	 */
	protected void toSeparateFiles(IProgressMonitor monitor) throws IOException {
		
		if (getConverterProperty().isToZip()) {
			toSeparateZipFiles(monitor);
		} else {
			List<IWConvertableObject> dbos = new ArrayList<IWConvertableObject>(getConverterProperty().getConvertableObjects());
			for (IWConvertableObject dbo : dbos) {
				getConverterProperty().getConvertableObjects().clear();
				getConverterProperty().getConvertableObjects().add(dbo);
				getConverter().convert(getFileWriter(getConverterProperty().getFilePath(dbo), getConverterProperty().getExtension(false)), getConverterProperty(), monitor);
			}
		}
	}
	
	/**
	 * Writes each object as its own entry, named after its script name plus the extension, into
	 * one archive at the destination path. The stream is closed in finally even when a conversion
	 * throws.
	 */
	protected void toSeparateZipFiles(IProgressMonitor monitor) throws IOException {
		ZipOutputStream zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(getConverterProperty().getDestinationPath())));
		ZipStreamWriter zipWriter = new ZipStreamWriter(zipStream);
		try {
			List<IWConvertableObject> dbos = new ArrayList<IWConvertableObject>(getConverterProperty().getConvertableObjects());
			for (IWConvertableObject dbo : dbos) {
				getConverterProperty().getConvertableObjects().clear();
				getConverterProperty().getConvertableObjects().add(dbo);
				ZipEntry theEntry = new ZipEntry(dbo.getScriptName() + getConverterProperty().getExtension(false));
				// putNextEntry closes any previous entry, so what the converter writes next lands
				// in this entry.
				zipStream.putNextEntry(theEntry);
				getConverter().convert(zipWriter, getConverterProperty(), monitor);
			}
		} finally {
			zipWriter.closeStream();
		}
	}
}
