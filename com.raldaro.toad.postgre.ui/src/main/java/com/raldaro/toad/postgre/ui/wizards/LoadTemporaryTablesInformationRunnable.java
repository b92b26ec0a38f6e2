/*
 * Loads the tables of the connection's temporary schema inside the page's runnable context, then
 * passes the schema's name to the registered listeners. The name comes from
 * PgTemporarySchemaService. When it is null, nothing is loaded and no listener is called.
 * Afterwards the wizard container's buttons are refreshed.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.postgre.core.PgTemporarySchemaService;
import com.raldaro.toad.postgre.model.PgSchema;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * A runnable that takes care of loading information on tables in temporary schema.
 *
 */
class LoadTemporaryTablesInformationRunnable implements Runnable
{
    private final PgNewSchemaBrowserTablePropertiesPage page;
    /**
     * Listeners must be added before run. They are called in the order they were added, from
     * inside the runnable.
     */
    private final List<ITemporarySchemaNameListener> temporarySchemaNameListeners = new ArrayList<>();

    LoadTemporaryTablesInformationRunnable(PgNewSchemaBrowserTablePropertiesPage pgNewSchemaBrowserTablePropertiesPage)
    {
        this.page = pgNewSchemaBrowserTablePropertiesPage;
    }

    @Override
    public void run()
    {
        try {
            page.getRunnableContext().run(true, true, (progressMonitor) -> {
                progressMonitor.setTaskName("Loading temporary tables");
                IConnector connector = page.getWizardStructure().getConnector();
                String temporarySchemaName = PgTemporarySchemaService.getInstance().getTmpSchemaName(connector);
                if (temporarySchemaName != null) {
                    PgSchema temporarySchema = (PgSchema)connector.findModel(temporarySchemaName, PgSchema.class);
                    // A reload happens only when the schema has no tables yet. Otherwise the
                    // tables already present are kept.
                    if (temporarySchema.getTables().isEmpty()) {
                        temporarySchema.load(LoadType.RELOAD);
                    }
                    // Listeners are told the name whether or not a reload happened, as long as a
                    // temporary schema name exists.
                    notifyListeners(temporarySchemaName);
                }
            });
            page.getWizard().getContainer().updateButtons();
        } catch (InvocationTargetException | InterruptedException e) {
            // A failed or interrupted load is only logged at debug level. In that case
            // updateButtons is skipped, because it sits after run inside the try block.
            Logger.getLogger(getClass()).debug("", e);
        }
    }

    /**
     * Add a new {@link ITemporarySchemaNameListener}.
     */
    public void addTemporarySchemaNameListener(ITemporarySchemaNameListener temporarySchemaNameListener)
    {
        this.temporarySchemaNameListeners.add(temporarySchemaNameListener);
    }

    private void notifyListeners(String temporarySchemaName)
    {
        temporarySchemaNameListeners.forEach((listener) -> {
            listener.temporarySchemaNameChanged(temporarySchemaName);
        });
    }
}
