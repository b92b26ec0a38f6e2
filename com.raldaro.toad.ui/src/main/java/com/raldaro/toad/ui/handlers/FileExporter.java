/*
 * Lets the user pick a target file in a save dialog, asks before overwriting an existing file, and
 * then writes the provider's text to that file in a background Eclipse job. export builds the
 * dialog from the provider's settings, getFilename repeats the dialog until a name is confirmed or
 * cancelled, and ExportJob does the writing. After a successful write, the job passes the chosen
 * name and folder back to the provider, runs the provider's after-export step and adds the file to
 * the recent-files menu. The provider's done callback receives the job's final status, whatever it
 * is.
 */
package com.raldaro.toad.ui.handlers;

import com.raldaro.toad.ToadextPlugin;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.export.IExportDataProvider;
import com.raldaro.toad.ui.services.OpenRecentFileMenuService;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class FileExporter {

   /**
    * Holds everything the write needs, so the job does not depend on the dialog, which may already
    * be closed when the job runs.
    */
   static final class ExportJob extends Job {
      private static final String CODING = "UTF-8";

      private final String filename;
      private final String filterPath;
      private final IExportDataProvider dProvider;

      private ExportJob(final String name, final String filename, final String filterPath, final IExportDataProvider dataProvider) {
         super(name);
         this.filename = filename;
         this.filterPath = filterPath;
         dProvider = dataProvider;

         // The listener forwards every final status, including the error statuses returned from
         // run, so the provider hears about failures as well as successes.
         addJobChangeListener(new JobChangeAdapter() {
            @Override
            public void done(final IJobChangeEvent event) {
               dataProvider.done(event.getResult());
            }
         });

      }

      @Override
      protected IStatus run(final IProgressMonitor monitor) {
         monitor.beginTask(NLS.bind("Exporting to file {0}", filename), IProgressMonitor.UNKNOWN);

         File file = new File(filename);
         try {
            // createNewFile only reports an existing file through its return value, which is
            // ignored here, so only an IOException stops the export.
            file.createNewFile();
         } catch (IOException e) {
            Logger.getLogger(FileExporter.class).error(e);
            return new Status(IStatus.ERROR, ToadextPlugin.getDefault().getBundle().getSymbolicName(), e.getMessage());
         }

         byte[] bytes = null;
         String text = dProvider.getContent();
         try {
            // If encoding as UTF-8 throws, the text is still exported in the platform default
            // charset rather than abandoned.
            bytes = text.getBytes(CODING);
         } catch (Exception e) {
            Logger.getLogger(FileExporter.class).error(e);
            bytes = text.getBytes();
         }

         // FileOutputStream replaces any earlier content of the file, which matches the overwrite
         // the user confirmed, and try-with-resources closes the stream on both paths.
         try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
         } catch (IOException e) {
            Logger.getLogger(FileExporter.class).error(e);
            return new Status(IStatus.ERROR, ToadextPlugin.getDefault().getBundle().getSymbolicName(), e.getMessage());
         }

         // store is reached only after a successful write, so a failed write leaves the provider's
         // remembered name and folder unchanged.
         dProvider.store(filename, filterPath);

         try {
            dProvider.afterExport(file);
         } catch (IExportDataProvider.AfterExportException e) {
            Logger.getLogger(FileExporter.class).error(e);
            return new Status(IStatus.ERROR, ToadextPlugin.getDefault().getBundle().getSymbolicName(), e.getMessage());
         }

         // The file joins the recent-files menu only after afterExport succeeds; an after-export
         // failure returns early and skips this step.
         OpenRecentFileMenuService.getInstance().updateRecentFilesMenu(file);

         monitor.done();
         return Status.OK_STATUS;
      }
   }

   private static FileDialog createFileDialog(final IExportDataProvider dataProvider) {
      // Display.getCurrent is only non-null on the UI thread, so export must be called from the UI
      // thread.
      Shell shell = new Shell(Display.getCurrent().getActiveShell());
      FileDialog dialog = new FileDialog(shell, SWT.SAVE);
      dialog.setFilterExtensions(dataProvider.getFileDialogSettings().getFilterExtensions());
      dialog.setFilterNames(dataProvider.getFileDialogSettings().getFilterNames());
      dialog.setFileName(dataProvider.getFileName());
      dialog.setFilterPath(dataProvider.getFilterPath());
      shell.setLocation(400, 300);

      return dialog;
   }

   private static String getFilename(final FileDialog dialog) {
      String filename = "";
      boolean isFilenameConfirmed = false;
      // Example: if the user answers the overwrite question with result 0, the name is kept; 2
      // cancels the export; any other answer, such as 1, opens the save dialog again to choose
      // another name.
      while (!isFilenameConfirmed) {
         filename = dialog.open();
         // A null from open means the user cancelled the save dialog.
         if (filename == null) {
            return null;
         }

         File file = new File(filename);
         if (file.exists()) {
            Shell shell = Display.getCurrent().getActiveShell();
            int result = SheetMessageDialog.openQuestionWithCancel(shell, "Overwrite", NLS
                  .bind("File {0} already exists. Do you want to replace it?", filename));
            if (result == 0) {
               isFilenameConfirmed = true;
            } else if (result == 2) {
               return null;
            }
         } else {
            isFilenameConfirmed = true;
         }
      }

      return filename;
   }

   public static Boolean export(final IExportDataProvider dataProvider) {
      FileDialog fileDialog = createFileDialog(dataProvider);

      String filename = getFilename(fileDialog);
      // Reads the folder the user last browsed in the dialog, which the job later hands to the
      // provider's store.
      String filterPath = fileDialog.getFilterPath();
      if (filename == null) {
         return false;
      }

      Job exportJob = new ExportJob("Export To File", filename, filterPath, dataProvider);
      // true means only that the job was scheduled; write errors arrive later through the
      // provider's done callback.
      exportJob.schedule();

      return true;
   }
}
