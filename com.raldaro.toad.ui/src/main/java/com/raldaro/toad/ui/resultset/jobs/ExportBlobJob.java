/*
 * Saves a BLOB stream to a file the user chooses. exportBlob schedules the job, and run calls
 * export, which copies the stream to a temporary file in the background and guesses an extension
 * from the file's content. On the UI thread, export then opens a save dialog filtered by that
 * extension and copies the temporary file to the chosen path, asking before replacing an existing
 * file. The temporary file is deleted when export ends, and an IOException is logged and shown in
 * an error dialog.
 */
package com.raldaro.toad.ui.resultset.jobs;

import com.raldaro.toad.ui.dialogs.DialogUtils;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.util.io.TemporaryFilesHelper;
import com.raldaro.toad.util.FileUtils;
import com.raldaro.toad.util.file.FileContentIdentifier;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * ExportBlobJob - a {@link Job} to exports a BLOB's {@link InputStream} to an file with {@link FileDialog}.
 *
 */
public class ExportBlobJob extends AbstractMenuJob
{
  private static final Logger LOGGER = Logger.getLogger(ExportBlobJob.class);

  /**
   * Filter pattern built from an extension that already carries its dot, e.g. ".pdf" gives
   * "*.pdf".
   */
  private static final String SPECIFIC_TYPE_ASTERISK = "*%s";
  private static final String SPECIFIC_TYPE = "%s Files";
  private static final String ALL_FILES_ASTERISK = "*.*";
  private static final String ALL_FILES = "All Files";
  private static final String CONFIRM = "Confirm";
  private static final String FILE_EXISTS = "File \"%s\" exists.\nDo you want to replace the file?";
  private static final String BLOB_HAS_NOT_BEEN_SAVED = "BLOB has not been saved to file.\n%s";
  private static final String BLOB_EXPORT = "Blob Export";
  private final InputStream inputStream;

  /**
   * Run {@link ExportBlobJob}.
   * 
   * @param inputStream
   */
  public static void exportBlob(final InputStream inputStream)
  {
    ExportBlobJob instance = new ExportBlobJob(inputStream);
    instance.schedule();
  }

  public ExportBlobJob(final InputStream inputStream)
  {
    super(BLOB_EXPORT);
    this.inputStream = inputStream;
  }

  /**
   * Copy the temporary file to the chosen target file, asking before replacing an existing one.
   * 
   * @param temporaryFile
   * @param filename
   * @param monitor
   */
  private void copyTemporaryToTargetFile(final File temporaryFile, final String filename, final IProgressMonitor monitor)
  {
    if (filename != null)
    {
      File dataFile = new File(filename);
      // && binds before ||, so the copy runs when the file is absent, or when it exists and the
      // user confirms; the question dialog opens only for an existing file.
      if (dataFile.exists() && SheetMessageDialog.openQuestion(Display.getDefault().getActiveShell(), CONFIRM, String.format(FILE_EXISTS, dataFile.getPath())) || !dataFile.exists())
      {
        try
        {
          // Save to the client directory from temp directory.
          FileUtils.getInstance().copyFile(temporaryFile, dataFile, monitor);
        }
        catch (final IOException e)
        {
          LOGGER.debug(String.format(BLOB_HAS_NOT_BEEN_SAVED, e.getMessage()), e);
          showErrorMessage(ERROR, String.format(BLOB_HAS_NOT_BEEN_SAVED, e.getMessage()));
        }
        catch (final InterruptedException e)
        {
          // An interrupted copy deletes the target file, including one that existed before and was
          // being replaced.
          boolean result = dataFile.delete();
          LOGGER.debug(String.format("%s delete result: %b", dataFile.getAbsolutePath(), result));
        }
      }
    }
  }

  /**
   * Open the save file dialog and return the file path. If the dialog is
   * canceled, return null.
   * 
   * @return {@link String}
   */
  private String openSaveFileDialog(final String extension)
  {
    String[] exts;
    String[] filters;
    // For ".pdf" the filters become "*.pdf" and "*.*", named "PDF Files" and "All Files"; with no
    // extension only the all-files filter is offered.
    if (extension != null)
    {
      exts = new String[]
      {
          String.format(SPECIFIC_TYPE_ASTERISK, extension), ALL_FILES_ASTERISK
      };
      filters = new String[]
      {
          String.format(SPECIFIC_TYPE, extension.toUpperCase().replace(".", "")), ALL_FILES
      };
    }
    else
    {
      exts = new String[]
      {
        ALL_FILES_ASTERISK
      };
      filters = new String[]
      {
        ALL_FILES
      };
    }

    // A dedicated shell carries the default window image for the dialog and is disposed in
    // finally, whether open returns a path, returns null on cancel or throws.
    Shell dialogShell = new Shell(Display.getDefault());
    dialogShell.setImage(DialogUtils.getDefautlWindowImage().getImage());
    FileDialog fileSaveDialog = new FileDialog(dialogShell, SWT.SAVE);
    try
    {
      fileSaveDialog.setFilterExtensions(exts);
      fileSaveDialog.setFilterNames(filters);
      return fileSaveDialog.open();
    }
    finally
    {
      if (!dialogShell.isDisposed())
      {
        dialogShell.dispose();
      }
    }
  }

  @Override
  protected IStatus run(final IProgressMonitor monitor)
  {
    try
    {
      return export(monitor);
    }
    catch (IOException e)
    {
      LOGGER.debug(String.format(BLOB_HAS_NOT_BEEN_SAVED, e.getMessage()), e);
      showErrorMessage(ERROR, String.format(BLOB_HAS_NOT_BEEN_SAVED, e.getMessage()));
    }
    // Reached only after an IOException has been logged and shown.
    return Status.CANCEL_STATUS;
  }

  private IStatus export(final IProgressMonitor monitor) throws IOException
  {
    // The temporary file is created before the null check, so the finally block deletes it on
    // every path.
    File temporaryFile = TemporaryFilesHelper.getTemporaryFilesHelper().createTemporaryFile();
    try
    {
      if (inputStream == null)
      {
        return Status.CANCEL_STATUS;
      }
      FileUtils.getInstance().saveStreamToFile(inputStream, temporaryFile, monitor);

      final String extension = FileContentIdentifier.getFileContentIdentifier().guessExtension(temporaryFile.getPath());

      // syncExec blocks this job until the dialog and the copy finish, so the temporary file is
      // not deleted while it is still being copied; a canceled dialog gives a null filename and
      // nothing is copied.
      E4Services.getUISynchronize().syncExec(() -> {
        String filename = openSaveFileDialog(extension);

        copyTemporaryToTargetFile(temporaryFile, filename, monitor);
      });

      // OK is returned even when the user canceled the save dialog.
      return Status.OK_STATUS;
    }
    catch (InterruptedException e)
    {
      // An interruption while saving the stream cancels the job without any message.
      return Status.CANCEL_STATUS;
    }
    finally
    {
      boolean result = temporaryFile.delete();
      LOGGER.debug(String.format("%s delete result: %b", temporaryFile.getAbsolutePath(), result));

    }
  }
}
