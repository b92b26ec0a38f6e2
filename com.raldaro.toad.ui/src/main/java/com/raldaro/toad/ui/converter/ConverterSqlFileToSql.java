/*
 * Copies a SQL source file chunk by chunk into the given writer, and when that writer is a
 * DatabaseWriter checks after each chunk whether the executed command failed. Failures show an
 * error dialog on the UI thread, whose answers decide whether to cancel the run and whether to
 * stop asking for later errors. A read failure is logged to the shared ConverterLogHelper file and
 * cancels the monitor. Only the first convertable object of the property is processed.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.ui.dialogs.DataProcessingErrorDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.io.IOException;
import java.io.Writer;
import java.time.LocalDateTime;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.swt.widgets.Display;

public class ConverterSqlFileToSql extends AbstractConverter implements IDataConverter {

    /**
     * Set from the dialog's process-all answer; once true, handleError returns at once for every
     * later failure.
     */
    private boolean skipAllErrors;
    private ISqlConverterProperty ep;

    @Override
    public void convert(final Writer writer, IConverterProperty exportProperty, final IProgressMonitor monitor) {
        this.writer = writer;
        this.monitor = monitor;
        this.ep = (ISqlConverterProperty) exportProperty;
        
        SafeRunnable.run(new SafeRunnable() {
            public void run() throws Exception {
                String chunk = null;
                try (final IConverterSqlFileDataProvider dp = (IConverterSqlFileDataProvider)
                        ep.getDataProvider(ep.getConvertableObjects().get(0), monitor)) {
                    
                    // Reading stops on an empty chunk, and a chunk read after cancellation is not
                    // written because the check comes before writer.write.
                    while (!Str.isEmpty((chunk = getNextChunk(monitor, dp)))) {
                        if(monitor.isCanceled()) {
                            break;
                        }
                        writer.write(chunk);
                        if(writer instanceof DatabaseWriter) {
                            DatabaseWriter dbWriter = (DatabaseWriter) writer;
                            // The result is read from the command just executed for this chunk, so
                            // each error report pairs its message with that command's source.
                            IExecutionResult result = dbWriter.getCommand().getResult();
                                if ((result != null) && (result.hasExecutionException())) {
                                    handleError(result.getException().getMessage() + "\n" + dbWriter.getCommand().getSource());
                                }
                        }   
                    }
                }
            }

            // On IOException the failure is logged, written to the shared log wrapped in a SQL
            // block comment with a timestamp from timeFormatter, and the monitor is cancelled; the
            // null returned then ends the loop either by the empty check or by the cancellation
            // check.
            private String getNextChunk(final IProgressMonitor monitor,
                    final IConverterSqlFileDataProvider dp) {
                try {
                    return dp.getNextChunk();
                } catch (IOException e) {
                    Logger.getLogger(getClass()).error(e);
                    ConverterLogHelper log = ConverterLogHelper.getInstance();
                    log.write("/*\n"); //$NON-NLS-1$
                    log.write(LocalDateTime.now().format(timeFormatter));
                    log.write("\n"); //$NON-NLS-1$
                    log.write("Problem occurred while converting: "); //$NON-NLS-1$
                    log.write("\n"); //$NON-NLS-1$
                    log.write(e.getMessage());
                    log.write("\n"); //$NON-NLS-1$
                    log.write("*/\n\n"); //$NON-NLS-1$
                    monitor.setCanceled(true);
                }
                return null;
            }
        });

        // Runs after the SafeRunnable, so the writer is closed even if the loop threw.
        closeWriter(writer);
    }

    private void handleError(String errorMessage) {
        if (skipAllErrors) {
            return;
        }

        // syncExec blocks this worker thread until the user answers, so no further chunk is
        // written while the dialog is open.
        E4Services.getUISynchronize().syncExec(() -> {
            DataProcessingErrorDialog dialog = new DataProcessingErrorDialog(Display.getDefault().getActiveShell(),
                        ep.getErrorDialogAdapter(), errorMessage);
            dialog.open();
            this.skipAllErrors = dialog.getProcessAllRecords();
            // Declining to process this record cancels the monitor, which the chunk loop checks
            // before its next write.
            this.monitor.setCanceled(!dialog.getProcessRecord());
        });
    }

    @Override
    protected void changeWriterToFileWriter() throws IOException {
    }
}
