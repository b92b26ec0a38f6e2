/*
 * Sequence wizard structure that adds a comment field and lookups for the tables of the sequence's
 * schema and the columns of a chosen table. getCurrentTableColumns goes through
 * getCurrentSchemaTables. If the database model's schema collection is not yet loaded, that method
 * first loads it in a progress runnable, then finds the schema by the new object's scope name.
 */
package com.raldaro.toad.postgre.ui.wizards.model.structure;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.postgre.model.IPgColumn;
import com.raldaro.toad.postgre.model.PgSchema;
import com.raldaro.toad.postgre.model.PgTable;
import com.raldaro.toad.postgre.ui.wizards.model.WPgSequence;
import com.raldaro.toad.ui.actions.runnables.AbstractSqlRunnableWithProgress;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;
import com.raldaro.toad.ui.wizards.model.structure.NewSequenceWizardStructure;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;

public class NewPgSequenceWizardStructure extends NewSequenceWizardStructure {
    private String comment;
    /**
     * Holds the result of the latest getCurrentSchemaTables call and is reset to null at the start
     * of each call.
     */
    private IDboCollection<PgTable> tables;

    public NewPgSequenceWizardStructure(IRunnableContextProvider runnableContextProvider) {
        super(runnableContextProvider);
    }
    
	private final String getCurrentSchemaName()
	{
		return getNewObject().getScopeName();
	}

    public IDboCollection<PgTable> getCurrentSchemaTables()
    {
    	tables = null;
    	
    	final IDboCollection<? extends IDboContainer> databaseModelSchemas = getDatabaseModelSchemas();
		
		if (!databaseModelSchemas.isLoaded())
		{
            try {
				// With fork true and cancelable false, the load runs off the UI thread and cannot
				// be cancelled from the progress dialog.
				getRunnableContext().run(true, false, new AbstractSqlRunnableWithProgress() {
					@Override
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						monitor.beginTask("Collecting owned tables...", IProgressMonitor.UNKNOWN);
						
						databaseModelSchemas.load(LoadType.LOAD);
						
                        monitor.done();
					}
				});
			} catch (InvocationTargetException e) {
				// A failed load is logged and an interrupt is ignored; either way the lookup below
				// still runs and may find no schema, giving null.
				Logger.getLogger(this.getClass()).error(e);
			} catch (InterruptedException e) {
			}
		}
    	
    	final String currentSchemaName = getCurrentSchemaName();
    	// A null or empty scope name leaves the result null.
    	if (currentSchemaName != null && currentSchemaName.length() != 0)
    	{
            final PgSchema currentSchema = (PgSchema) databaseModelSchemas.get(currentSchemaName);
    		if (currentSchema != null)
    		{
    			tables = currentSchema.getTables();
    		}
		}
    	
    	return tables;
    }
    
	public IDboCollection<IPgColumn> getCurrentTableColumns()
	{
		final String currentTableName = getCurrentTableName();
		// With no table name, no schema tables, or no table of that name, the result is null
		// rather than an empty collection.
		if (currentTableName != null && currentTableName.length() != 0)
		{
			final IDboCollection<PgTable> schemaTables = getCurrentSchemaTables();
			if (schemaTables == null)
			{
				return null;
			}
			final PgTable currentTable = schemaTables.get(currentTableName);			
			return (currentTable == null ? null : currentTable.getColumns());
		}
		
		return null;
	}
	
	private final String getCurrentTableName()
	{
		return ((WPgSequence)getNewObject()).getTableName();
	}

	public String getComment() {
		return comment;
	}
	
    public void setComment(String comment) {
		this.comment = comment;
	}
}
