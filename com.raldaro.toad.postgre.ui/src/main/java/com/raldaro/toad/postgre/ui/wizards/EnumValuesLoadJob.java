/*
 * Loads the enum types of a schema in the background so that the values of an enum column's data
 * type reach the default-value field. The schema is taken from the data type text, meaning the
 * part before the first dot, or from the container the user selected when there is no dot.
 * shouldSchedule claims the loading controller before scheduling. run disables the data type combo
 * and default-value field, runs LoadRunnable in the runnable context, then re-enables the controls
 * and releases the controller. findSchemaForEnumUpdate then copies the matching enum's values into
 * the column metadata and hands them to the default-value field.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.dbstructdef.dbometadata.DbColumnMetaData;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.PgEnum;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.dialogs.AbstractDefaultValueTextField;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Combo;

public class EnumValuesLoadJob extends Job
{
    private final IConnector connector;
    private final String dataType;
    private final DbColumnMetaData metadata;
    private final Combo dataTypeCombo;
    private final IRunnableContext runnableContext;
    private final AbstractDefaultValueTextField defaulValueTextField;

    /**
     * Keeps track of all loaded schemas. Avoids reloading the schemas.
     */
    private final Set<String> loadedEnumSchemas = new HashSet<>();

    /**
     * Blocks a second load from being scheduled while one is under way. It is claimed in
     * shouldSchedule and released in the finally block inside run.
     */
    private final LoadingController loadingController = new LoadingController();

    /**
     * Ensures that only one instance of a job is running to load one schema
     */
    private class LoadingController
    {
        /**
         * Set by shouldSchedule and reset to null by done. isLoading reports whether Str.isEmpty
         * finds a name here.
         */
        private String currentSchema;

        /**
         * @return true if a schema is being loaded
         */
        public boolean isLoading()
        {
            return !Str.isEmpty(currentSchema);
        }

        public void setSchema(String schemaName)
        {
            currentSchema = schemaName;
        }

        public void done()
        {
            currentSchema = null;
        }
    }

    public EnumValuesLoadJob(Combo dataTypeCombo, IRunnableContext runnableContext,
        AbstractDefaultValueTextField defaulValueTextField, IConnector connector, DbColumnMetaData metadata,
        String dataType)
    {
        super("Loading enum values.");

        this.dataTypeCombo = dataTypeCombo;
        this.runnableContext = runnableContext;
        this.defaulValueTextField = defaulValueTextField;
        this.metadata = metadata;
        this.connector = connector;
        this.dataType = dataType;
    }

    /**
     * Posts the change to the UI thread because SWT widgets may only be touched there. It skips
     * the change if the default-value field has been disposed by then.
     */
    private void enableControlsAsync(boolean value)
    {
        E4Services.getUISynchronize().asyncExec(() -> {
            if (!defaulValueTextField.isDisposed()) {
                dataTypeCombo.setEnabled(value);
                defaulValueTextField.setEnabled(value);
            }
        });
    }

    @Override
    protected IStatus run(IProgressMonitor monitor)
    {
        // Controls are disabled until the load ends; they are re-enabled and the controller is
        // cleared even if the runnable throws.
        enableControlsAsync(false);
        // The runnable context is started on the UI thread through asyncExec, so run returns
        // OK_STATUS at once and the job ends before the load does.
        E4Services.getUISynchronize().asyncExec(() -> {
            try {
                // fork=true and cancelable=true run LoadRunnable off the UI thread with a cancel
                // option.
                runnableContext.run(true, true, new LoadRunnable());
            } catch (InvocationTargetException e) {
                Logger.getLogger(getClass()).error(e);
            } catch (InterruptedException e) {
                // A cancel inside the runnable context is passed on to the job's own monitor.
                monitor.setCanceled(true);
            } finally {
                enableControlsAsync(true);
                loadingController.done();
            }
        });
        return Status.OK_STATUS;
    }

    private class LoadRunnable implements IRunnableWithProgress
    {

        @Override
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
        {
            String taskName = NLS.bind("Loading enum values of: ''{0}''", dataType);
            monitor.setTaskName(taskName);
            // With a schema name, only that schema is loaded, and only when it reports itself as
            // not loaded. An already loaded schema is skipped and so is not added to
            // loadedEnumSchemas. With an empty name, every unloaded schema is loaded until the
            // monitor is cancelled.
            String schemaName = getSchemaName();
            Collection<IDboContainer> schemas = connector.getAllContainers();
            if (!Str.isEmpty(schemaName)) {
                schemas.forEach((schema) -> {
                    if (schema.getName().equals(schemaName) &&
                        !schema.isLoaded()) {
                        loadSchema(schema);
                    }
                });
            } else {
                loadAllSchemas(monitor, schemas);
                if (!monitor.isCanceled()) {
                    // Here the schema name is empty, so the empty name itself is recorded.
                    // shouldRun then returns false for later data types that also resolve to no
                    // schema.
                    loadedEnumSchemas.add(schemaName);
                }
            }
            // Runs in both branches, so the metadata is updated even when nothing needed loading.
            findSchemaForEnumUpdate();
        }

        private void loadAllSchemas(IProgressMonitor monitor, Collection<IDboContainer> schemas)
        {
            for (IDboContainer schema : schemas) {
                // Checked before each schema, so a cancel stops the loop between schemas, not in
                // the middle of one.
                if (monitor.isCanceled()) {
                    break;
                }
                if (!schema.isLoaded()) {
                    loadSchema(schema);
                }
            }
        }

        private void loadSchema(IDboContainer schema)
        {
            // Requesting the enum collection is the only load step. The returned collection is not
            // kept, and the schema is then recorded as loaded.
            schema.getCollection(ModelType.ENUM);
            loadedEnumSchemas.add(schema.getName());
        }
    }

    /**
     * A job loading the enum values is needed while the enum schema is not loaded yet.
     * @return true if enum schema is not loaded yet.
     */
    public boolean shouldRun()
    {
        // Example: data type 'public.mood' gives schema 'public'. Once loadSchema has recorded
        // 'public', this returns false and the caller only refreshes the metadata.
        return !loadedEnumSchemas.contains(getSchemaName());
    }

    /**
     * A job is scheduled only if the respective enum schema is not loaded yet and not being loaded at the moment.
     * @return true if enum schema is not loaded yet and not being loaded.
     */
    public boolean shouldSchedule()
    {
        String schemaName = getSchemaName();
        // The check and the claim happen in one call, so a second call before the job's finally
        // block runs returns false.
        if (!loadedEnumSchemas.contains(schemaName) &&
            !loadingController.isLoading()) {
            loadingController.setSchema(schemaName);
            return true;
        }
        return false;
    }

    private String getSchemaName()
    {
        // Only the first dot counts. 'sales.status' yields 'sales' and 'a.b.c' yields 'a'.
        // 'status' yields the selected container's name, or an empty string when none is selected.
        String enumName = dataType;
        if (enumName.contains(".")) {
            return enumName.substring(0, enumName.indexOf('.'));
        } else {
            return ActiveContainerService.getInstance()
                .getActiveContainerSelectedByUser(connector)
                .map(INameable::getName)
                .orElse("");
        }
    }

    public void findSchemaForEnumUpdate()
    {
        Collection<IDboContainer> schemas = connector.getAllContainers();
        schemas.forEach((schema) -> {
            // An empty schema name matches every schema. Schemas are visited in the connector's
            // order, so a match in a later schema overwrites one found earlier.
            if (Str.isEmpty(getSchemaName()) || schema.getName().equals(getSchemaName())) {
                updateEnumMetaData(schema);
            }
        });
    }

    private void updateEnumMetaData(IDboContainer schema)
    {
        IDboCollection<PgEnum> enums = schema.getCollection(ModelType.ENUM);
        for (PgEnum pgEnum : enums) {
            // Matches either the qualified name, such as 'public.mood', or the bare name 'mood'
            // against the data type. The first match ends the search within this schema.
            String enumDataType = String.format("%s.%s", pgEnum.getParent().getName(), pgEnum.getName());
            if (enumDataType.equals(dataType) ||
                pgEnum.getName().equals(dataType)) {
                // This is the job's own metadata object, not a copy. The same instance, now
                // holding the enum values, is handed to the default-value field.
                DbColumnMetaData columnMetaData = metadata;
                columnMetaData.setDataTypeValues(pgEnum.getValues());
                defaulValueTextField.setDataTypeMetaData(columnMetaData);
                break;
            }
        }
    }
}
