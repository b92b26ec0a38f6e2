package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.core.extension.DatabasePlatformExtensionRegistry;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.IPlatformUI;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.converter.CSVWriterFactory;
import com.raldaro.toad.ui.converter.ClipboardWriter;
import com.raldaro.toad.ui.converter.ConversionTargetType;
import com.raldaro.toad.ui.converter.ConverterCSV;
import com.raldaro.toad.ui.converter.ConverterLogHelper;
import com.raldaro.toad.ui.converter.ConverterSqlFileToSql;
import com.raldaro.toad.ui.converter.DatabaseWriter;
import com.raldaro.toad.ui.converter.IConverterProperty;
import com.raldaro.toad.ui.converter.IDataConverter;
import com.raldaro.toad.ui.converter.ISqlConverterProperty;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.converter.IWSqlConvertableObject;
import com.raldaro.toad.ui.converter.SourceType;
import com.raldaro.toad.ui.converter.WorksheetWriter;
import com.raldaro.toad.ui.dialogs.ExportErrorDialogTextAdapter;
import com.raldaro.toad.ui.dialogs.IDataProcessingErrorDialogTextAdapter;
import com.raldaro.toad.ui.dialogs.ImportErrorDialogTextAdapter;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.log.WorkLogManager;
import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.ui.wizards.data.SqlConverterProperty;

import java.io.FileNotFoundException;
import java.io.Writer;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.jface.util.SafeRunnable;

/**
 * This class implements job for conversion data from a SQL into different output format
 * such as CSV, SQL Scripts, Insert statements, etc
 */
public class SqlDataConverterJob extends AbstractDataConverterJob {

    /**
     * Single converter property for the whole job; its error dialog adapter decides whether
     * messages read as import or export.
     */
    private final ISqlConverterProperty cp;

    /**
     * Converters are built lazily in getConverter and then reused for every later call on this
     * job.
     */
    private IDataConverter sqlConverter;
    private IDataConverter csvConverter;
    private IDataConverter sqlFileToSqlConverter;

    /**
     * Import and export jobs differ only in progress message and error dialog texts; the
     * conversion path is chosen later from the property.
     */
    public static SqlDataConverterJob createImportJob() {
        return new SqlDataConverterJob("Importing data...", new ImportErrorDialogTextAdapter());
    }

    public static SqlDataConverterJob createExportJob() {
        return new SqlDataConverterJob("Exporting data...", new ExportErrorDialogTextAdapter());
    }

    /**
     * Message for process to be shown
     */
    protected SqlDataConverterJob(final String message, final IDataProcessingErrorDialogTextAdapter errorDialogAdapter) {
        super(message);
        this.cp = new SqlConverterProperty(errorDialogAdapter);
    }

    /**
     * For all selected Database objects find all objects with those they are connected by foreign
     * keys. A referenced object is an object that is listed in the foreign key GUI, not an object that
     * the FK is part of
     * 
     * @param isParentSelected if parent object field in source object
     */
    public void findAllReferences(final boolean isParentSelected, final IProgressMonitor monitor, final ArrayList<IWSqlConvertableObject> referencedDbos)
            throws InterruptedException {
        // The output list is emptied first, so only references found in this run are collected and
        // merged.
        referencedDbos.clear();
        for (IWConvertableObject dbo : cp.getConvertableObjects()) {
            IWSqlConvertableObject currentDbo = (IWSqlConvertableObject) dbo;
            monitor.setTaskName(currentDbo.getDbo().getName());
            // Cancellation is checked only after each selected object is fully walked, so one deep
            // reference chain is never interrupted midway.
            findReference(currentDbo, isParentSelected, true, referencedDbos);
            if (monitor.isCanceled()) {
                throw new InterruptedException();
            }
            monitor.worked(1);
        }
        // Referenced objects are appended after the walk, so the loop above iterates only the
        // originally selected objects.
        for (IWSqlConvertableObject dbo : referencedDbos) {
            if (!cp.getConvertableObjects().contains(dbo)) {
                // just add, do not invalidate the list with selected objects
                cp.addConvertableObject(dbo);
            }
        }
    }

    /**
     * For the given Database object find all objects with those they are connect by foreign keys. A
     * referenced object is an object that is listed in the foreign key GUI, not an object that the FK
     * is part of
     * 
     * @param dbo Database object
     * @param isParentSelected if parent object field in source object
     */
    @Deprecated
    public void findReference(final IWSqlConvertableObject dbo, //
            final boolean isParentSelected, //
            final boolean findAll, //
            final ArrayList<IWSqlConvertableObject> referencedDbos) {

        // Parent tables are followed when the parent is selected, child tables otherwise; the same
        // direction is kept through the recursion.
        for (IWSqlConvertableObject refObject : isParentSelected ? dbo.getParentTables() : dbo.getChildTables()) {
            // Objects already selected are skipped entirely, so they never receive back-references
            // and are never recursed into.
            if (!cp.getConvertableObjects().contains(refObject)) {
                // this is real referenced object, not just selected for export object
                refObject.getRefDbos().add((ISqlTable) dbo.getDbo());
                // Recursion happens only on the first discovery of an object, which ends the walk
                // on foreign key cycles; a repeat only records one more referencing table.
                if (!referencedDbos.contains(refObject)) {
                    // new referenced object is found
                    referencedDbos.add(refObject);
                    if (findAll) { // do recursion!
                        findReference(refObject, isParentSelected, true, referencedDbos);
                    }
                } else {
                    // we already have such a referenced object - merge
                    referencedDbos.get(referencedDbos.indexOf(refObject)).getRefDbos().add((ISqlTable) dbo.getDbo());
                }
            }
        }
    }

    @Override
    protected IDataConverter getConverter() {
        // Order matters: a SQL file source wins over every target flag, and merge or insert wins
        // over CSV. Null is returned when no branch matches.
        if (SourceType.SQL_FILE.equals(cp.getSourceType())) {
            if (sqlFileToSqlConverter == null) {
                sqlFileToSqlConverter = new ConverterSqlFileToSql();
            }
            return sqlFileToSqlConverter;
        } else if (cp.isToMerge() || cp.isToInsert()) {
            if (sqlConverter == null) {
                // The SQL converter depends on the connector's platform, so it is fixed by the
                // connector current at its first use.
                IPlatformUI platformUI = UIRegistry.getPlatformUI(cp.getConnector().getPlatform());
                sqlConverter = platformUI.createSqlConverter();
            }
            return sqlConverter;
        } else if (cp.isToCsv()) {
            if (csvConverter == null) {
                csvConverter = new ConverterCSV(CSVWriterFactory.getInstance(), DatabasePlatformExtensionRegistry.getInstance());
            }
            return csvConverter;
        }

        return null;
    }

    /**
     * Return the export type selected in the converter property
     * 
     * @return merge, insert or CSV type; insert if none is selected
     */
    @Override
    public ConversionTargetType getExportType() {
        // Merge takes precedence when several flags are set; with no flag set the result falls
        // back to insert.
        if (this.cp.isToMerge()) {
            return ConversionTargetType.TO_MERGE;
        } else if (this.cp.isToInsert()) {
            return ConversionTargetType.TO_INSERT;
        } else if (this.cp.isToCsv()) {
            return ConversionTargetType.TO_CSV;
        } else {
            return ConversionTargetType.TO_INSERT;
        }
    }

    @Override
    protected IStatus runJob(final IProgressMonitor monitor) {
        // synchronize the property with current state of the GUI
        this.cp.setExportType(getExportType());

        // A one-element array lets the anonymous runnable report the missing file back to this
        // method.
        final boolean[] fileNotFound = new boolean[] { false };
        // SafeRunnable handles any exception other than FileNotFoundException itself, so such
        // failures still end in an OK status.
        SafeRunnable.run(new SafeRunnable() {
            @Override
            public void run() throws Exception {
                try {
                    if (convertToString) {
                        // just produce a string for preview
                        toPreviewString(monitor);
                    } else if (cp.isToClipboard()) {
                        // saving all converted data to clipboard buffer
                        try (ClipboardWriter writer = new ClipboardWriter()) {
                            // getConverter may return null, which fails here with a
                            // NullPointerException inside the SafeRunnable.
                            getConverter().convert(writer, cp, monitor);
                            showSuccessfullResultMessage();
                        }
                    } else if (cp.isToSingleFile()) {
                        // saving all converted data into single file
                        getConverter().convert(getFileWriter(cp.getDestinationPath(), ""), //$NON-NLS-1$
                                cp, monitor);
                        // The destination is opened only after convert returns without an
                        // exception.
                        open(cp.getDestinationPath());
                    } else if (cp.isToSeparateFiles()) {
                        // saving all converted data into separate files, one for each dbo
                        toSeparateFiles(monitor);
                        open(cp.getDestinationPath());
                    } else if (cp.isToEditor()) {

                        // open new editor window and write all converted data into this editor
                        try (Writer writer = new WorksheetWriter(cp.getConnector())) {
                            getConverter().convert(writer, cp, monitor);
                        }

                    } else if (cp.isToDatabase()) {
                    		IExecutorPool executorPool = cp.getConnector().getExecutorPool();
                        // saving all converted data into database
                        try (DatabaseWriter writer = new DatabaseWriter(cp, executorPool)) {
                            getConverter().convert(writer, cp, monitor);

                            // with auto commit off the written data has to be committed explicitly
                            if(!cp.getConnector().getAutoCommitState().isEnabled()) {
                        		Executable command = new Executable("COMMIT");
                        		command.setLogLevel(IExecutable.LogLevel.USER);
                   				executorPool.execute(command, WorkLogManager.getInstance().getCurrentSource(), ExecutorOperationPriority.STATEMENT_EXECUTION);
                            }
                            
                            // The UI refresh is queued after the optional COMMIT has been
                            // submitted, before the writer is closed.
                            importFinished();
                        }
                    }
                } catch (FileNotFoundException e) {
                    // Only a missing or uncreatable file becomes an error status; the finally
                    // block still closes the converter log.
                    fileNotFound[0] = true;
                } finally {
                    // close converter log (if it was opened during the export)
                    ConverterLogHelper.getInstance().close();
                }
            }
        });

        if (fileNotFound[0]) {
            return new Status(IStatus.ERROR, PartConstant.OBJECT_EXPLORER.getId(), "Can't create file: " + cp.getDestinationPath());
        }

        return Status.OK_STATUS;
    }

    /**
     * Refresh the UI components after successful import.
     */
    private void importFinished() {
    	// Services are injected before the runnable is queued, so they are in place when it runs
    	// on the UI thread.
    	ImportFinishedRunnable runnable = new ImportFinishedRunnable(cp);
        
    	// inject services
        ContextInjectionFactory.inject(runnable, E4Services.getContext());
        // start asynchronous operations to refresh UI components
        E4Services.getUISynchronize().asyncExec(runnable);
    }

    @Override
    public IConverterProperty getConverterProperty() {
        return cp;
    }

}
