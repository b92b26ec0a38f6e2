/*
 * Keeps the wizard state for defining one foreign key on a table: the constraint being built, the
 * key columns of the referenced table, and the registries of generated constraints. Referenced key
 * columns come from a per-schema cache and are shared objects. loadCurrentKeyColumns edits them in
 * place and records each in taintedColumns, and cleanTaintedColumns, which loadDefaults runs
 * first, restores them from their original copies. saveInformation either adds a new constraint
 * with fresh columns or writes the edited copy back into originalForeignKeyConstraint. Both save
 * paths end with loadDefaults, which resets the page. Subclasses supply the constraint, column,
 * table and cache objects.
 */
package com.raldaro.toad.ui.wizards.model.structure;

import com.raldaro.toad.model.AbstractModel;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.WDbConstraintColumn;
import com.raldaro.toad.ui.wizards.model.WDbForeignKeyConstraint;
import com.raldaro.toad.ui.wizards.model.WDbTable;
import com.raldaro.toad.ui.wizards.model.databinding.observable.ListChangeTransaction;
import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.observable.list.IObservableList;

@SuppressWarnings("unchecked")
public abstract class ForeignKeyColumnsStructure extends NewSchemaBrowserDbObjectWizardStructure
{
    /**
     * Chooses the save path: true adds a new constraint, false writes back into
     * originalForeignKeyConstraint, which must then be set.
     */
    protected boolean isNewFk;
    protected WDbForeignKeyConstraint originalForeignKeyConstraint;

    public ForeignKeyColumnsStructure(IRunnableContextProvider runnableContextProvider)
    {
        super(runnableContextProvider);
    }

    /**
     * Every loadDefaults call sets this to true. When it is false on save, the constraint stays
     * out of the table's generated foreign keys and its columns lose their referenced table.
     */
    protected boolean isForeignKeyGenerated;
    protected final Map<String, IDboCollection<? extends ISqlTable>> currentDbModelTables = new HashMap<String, IDboCollection<? extends ISqlTable>>();
    protected final List<IConstraint> currentDbModelTableKeys = new ArrayList<IConstraint>();
    protected WDbTable<?> currentTable;
    protected IObservableList observableDbStorageColumns;
    protected PageViewerInputChangeListener listenerTableColumnsViewerRefresh;
    /**
     * Keyed by key column name; holds each cached key column changed by loadCurrentKeyColumns so
     * its original properties can be put back. A second column with the same name replaces the
     * first entry.
     */
    protected final Map<String, WDbConstraintColumn> taintedColumns = new HashMap<String, WDbConstraintColumn>();
    /**
     * Maps each generated constraint to a copy of its constrained column list. It is supplied by
     * setMappedForeignKeys and must be set before either save path runs.
     */
    protected Map<WDbForeignKeyConstraint, List<WDbColumn>> foreignKeysRegistry;
    /**
     * This initializer runs during construction, before the subclass's own fields are initialized,
     * so the subclass factory must not depend on them.
     */
    protected final SchemaKeyConstraintColumnCache schemaKeyConstraintColumns = createKeyConstraintColumnCache();

    protected final void cleanTaintedColumns()
    {
        // Copies each original back into the shared cached key column, undoing edits made by
        // loadCurrentKeyColumns; clearing afterwards makes a second call do nothing.
        for (WDbConstraintColumn currentItem : taintedColumns.values())
            currentItem.getCurrentKeyColumn().assignProperties(currentItem.getOriginalKeyColumn());

        taintedColumns.clear();
    }

    /**
     * Build the key constraint column cache
     * @return the cache
     */
    protected abstract SchemaKeyConstraintColumnCache createKeyConstraintColumnCache();

    /**
     * Returns the cached key columns of the referenced constraint, or an empty list while either
     * the referenced table name or the constraint name is null or empty. The cache hands back the
     * same list on repeated calls, so edits to its items persist until they are restored.
     */
    public final List<WDbConstraintColumn> getCurrentKeyColumns()
    {
        return isInitialized(getCurrentReferencedTableName()) && isInitialized(getCurrentReferencedKeyConstraintName())
                ? schemaKeyConstraintColumns.getKeyColumns(getCurrentTable(), getCurrentReferencedKeyConstraintName())
                : Collections.<WDbConstraintColumn> emptyList();
    }

    protected final String getCurrentReferencedKeyConstraintName()
    {
        return getNewObject().getReferencedKeyConstraintName();
    }

    protected final String getCurrentReferencedTableName()
    {
        return getNewObject().getReferencedTableName();
    }

    protected final String getCurrentSchemaName()
    {
        return getNewObject().getScopeName();
    }

    /**
     * Load a schema tables that support keys
     * @return the collection
     */
    public abstract IDboCollection<? extends ISqlTable> getCurrentSchemaTablesWithKeys();

    protected abstract ISqlTable getCurrentTable();

    /**
     * Load a table keys
     * @return the list
     */
    public abstract List<IConstraint> getCurrentTableKeys();

    /**
     * The cast is unchecked: the caller's T must match what the collection for the given model
     * type holds, or a ClassCastException surfaces later where elements are used.
     */
    protected <T extends IDbo> IDboCollection<T> getDatabaseModelObjectCollection(ModelType type, IDbo databaseModelObject)
    {
        return (IDboCollection<T>) databaseModelObject.getCollection(type);
    }

    public final boolean getIsForeignKeyGenerated()
    {
        return isForeignKeyGenerated;
    }

    public final boolean getIsNewFk()
    {
        return isNewFk;
    }

    /**
     * Narrows the base getter by cast; a new object of another type makes this throw
     * ClassCastException.
     */
    @Override public WDbForeignKeyConstraint getNewObject()
    {
        return (WDbForeignKeyConstraint) super.getNewObject();
    }

    public final Map<String, WDbConstraintColumn> getTaintedColumns()
    {
        return taintedColumns;
    }

    /**
     * False for null or the empty string, true otherwise; a name made only of spaces counts as
     * initialized.
     */
    protected final boolean isInitialized(String dbObjectName)
    {
        return dbObjectName == null || dbObjectName.length() == 0 ? false : true;
    }

    /**
     * Copy the constrained column properties into the matching key columns and mark those key columns as tainted.
     */
    public void loadCurrentKeyColumns()
    {
        List<WDbConstraintColumn> currentKeyColumns = getCurrentKeyColumns();
        for (WDbColumn currentItem : getNewObject().getConstrainedColumns())
        {
            // Finds the key column whose name equals the constrained column's referenced column.
            // If none matches, getIndexByName gives -1 and get throws IndexOutOfBoundsException.
            WDbConstraintColumn currentConstraintColumn = currentKeyColumns
                    .get(getIndexByName(currentKeyColumns, currentItem.getRefColumn()));
            // Recorded before the edit so cleanTaintedColumns can restore it.
            taintedColumns.put(currentConstraintColumn.getName(), currentConstraintColumn);
            currentConstraintColumn.getCurrentKeyColumn().assignProperties(currentItem);
        }
    }

    @Override public void loadDefaults()
    {
        // Reverts the cached key columns before the new object is reset, so edits from a previous
        // pass do not carry into the next.
        cleanTaintedColumns();

        // Created only when absent. After saveNewForeignKey stores a generated key it sets the new
        // object to null, so the next loadDefaults starts a fresh constraint.
        if (newObject == null)
            setNewObject(createFKObject());

        isForeignKeyGenerated = true;
        getNewObject().loadDefaults();

        // Runs after the new object exists, because the base method writes the scope name into it.
        super.loadDefaults();
    }

    protected abstract WDbForeignKeyConstraint createFKObject();

    protected final void markPrimaryKeyColumns(boolean isInPkConstraint)
    {
        for (WDbColumn currentItem : getNewObject().getConstrainedColumns())
            currentItem.setIsInPkConstraint(isInPkConstraint);
    }

    /**
     * With the current foreign key constraint on edit update it truly and related information
     */
    private void saveCurrentForeignKey()
    {
        // Column properties are first copied from the cached key columns into the edited copy. The
        // registries are updated next, and only then is the copy assigned to the original.
        super.saveInformation();
        saveCurrentKeyConstraintColumns();
        markPrimaryKeyColumns(getNewObject().getIsPrimaryKeyGenerated());

        // Both removals use the original constraint as it was before assignProperties, so they
        // find the entries stored under its old state; the finally block still copies the edits in
        // if a removal throws.
        try
        {
            foreignKeysRegistry.remove(originalForeignKeyConstraint);
            currentTable.getForeignKeysGenerated().remove(currentTable.getForeignKeyConstraintHashMapKey(originalForeignKeyConstraint));
        }
        finally
        {
            originalForeignKeyConstraint.assignProperties(getNewObject());
        }

        if (!isForeignKeyGenerated)
        {
            // Uses the key computed after the update, so an entry stored under the new state is
            // removed as well.
            currentTable.getForeignKeysGenerated().remove(currentTable.getForeignKeyConstraintHashMapKey(originalForeignKeyConstraint));

            for (WDbColumn currentItem : originalForeignKeyConstraint.getConstrainedColumns())
                currentItem.setForeignKeyConstraint(null);
        }
        else
        {
            // Re-registers the constraint under its updated state with a copy of the column list,
            // so later changes to the constraint's own list do not alter the registry entry.
            foreignKeysRegistry.put(originalForeignKeyConstraint, new ArrayList<WDbColumn>(originalForeignKeyConstraint.getConstrainedColumns()));
            currentTable.getForeignKeysGenerated().put(currentTable.getForeignKeyConstraintHashMapKey(originalForeignKeyConstraint),
                    originalForeignKeyConstraint);
        }

        // Resets the page, which also returns isForeignKeyGenerated to true.
        loadDefaults();
    }

    private void saveCurrentKeyConstraintColumns()
    {
        if (getCurrentKeyColumns() == null)
            return;

        List<WDbConstraintColumn> currentKeyColumns = getCurrentKeyColumns();
        for (WDbColumn currentItem : getNewObject().getConstrainedColumns())
        {
            WDbConstraintColumn currentConstraintColumn = currentKeyColumns
                    .get(getIndexByName(currentKeyColumns, currentItem.getRefColumn()));
            // Copies the edited key column state into the constrained column. Without generation
            // the referenced table is then cleared, so only the column properties remain.
            currentItem.assignProperties(currentConstraintColumn.getCurrentKeyColumn());

            if (!isForeignKeyGenerated)
                currentItem.setRefTable(null);
        }
    }

    @Override public void saveInformation()
    {
        if (isNewFk)
            saveNewForeignKey();
        else
            saveCurrentForeignKey();
    }

    private void saveNewForeignKey()
    {
        super.saveInformation();
        WDbForeignKeyConstraint currentForeignKey = getNewObject();

        // Groups the column additions below into one list change transaction on the observable
        // column list and its viewer refresh listener. finish runs in finally, so the transaction
        // is closed even if saving throws.
        ListChangeTransaction.getInstance().startTransaction(observableDbStorageColumns, listenerTableColumnsViewerRefresh);
        try
        {
            saveNewKeyConstraintColumns();
            markPrimaryKeyColumns(currentForeignKey.getIsPrimaryKeyGenerated());

            if (isForeignKeyGenerated)
            {

                // Registers the constraint under the key derived from it and links each
                // constrained column back to it.
                currentTable.getForeignKeysGenerated().put(currentTable.getForeignKeyConstraintHashMapKey(currentForeignKey), currentForeignKey);

                for (WDbColumn currentItem : currentForeignKey.getConstrainedColumns())
                    currentItem.setForeignKeyConstraint(currentForeignKey);

                // An existing registry entry for this constraint is kept as it is.
                if (!foreignKeysRegistry.containsKey(currentForeignKey))
                    foreignKeysRegistry.put(currentForeignKey, new ArrayList<WDbColumn>(currentForeignKey.getConstrainedColumns()));

                // Drops the saved constraint so that loadDefaults in finally creates a new one
                // instead of editing it.
                setNewObject(null);
            }
            else
                currentForeignKey.getConstrainedColumns().clear();
        }
        finally
        {
            ListChangeTransaction.getInstance().finish();
            // Runs after finish, so the reset happens outside the transaction.
            loadDefaults();
        }
    }

    private void saveNewKeyConstraintColumns()
    {
        if (getCurrentKeyColumns() == null)
            return;

        // Creates one new column per cached key column, in key order. For example, a two-column
        // referenced key gives two new columns, each added to the constraint and the observable
        // list and recorded in the transaction.
        for (WDbConstraintColumn currentItem : getCurrentKeyColumns())
        {
            WDbColumn currentColumn = newColumn();
            currentColumn.assignProperties(currentItem.getCurrentKeyColumn());

            if (!isForeignKeyGenerated)
                currentColumn.setRefTable(null);

            getNewObject().getConstrainedColumns().add(currentColumn);
            observableDbStorageColumns.add(currentColumn);
            ListChangeTransaction.getInstance().addListChange(true, currentColumn);
        }
    }

    protected abstract WDbColumn newColumn();

    public final void setCurrentTable(WDbTable<?> value)
    {
        currentTable = value;
    }

    public final void setIsForeignKeyGenerated(boolean value)
    {
        isForeignKeyGenerated = value;
    }

    public final void setIsNewFk(boolean value)
    {
        isNewFk = value;
    }

    public void setListenerTableColumnsViewerRefresh(PageViewerInputChangeListener value)
    {
        listenerTableColumnsViewerRefresh = value;
    }

    /**
     * Stored by reference, so saves change the caller's map.
     */
    public final void setMappedForeignKeys(Map<WDbForeignKeyConstraint, List<WDbColumn>> value)
    {
        foreignKeysRegistry = value;
    }

    public void setObservableDbStorageColumns(IObservableList value)
    {
        observableDbStorageColumns = value;
    }

    public final void setOriginalForeignKeyConstraint(WDbForeignKeyConstraint value)
    {
        originalForeignKeyConstraint = value;
    }

    /**
     * Return the index of the object with the given name in the list, or -1 if there is none
     */
    public <E extends AbstractModel> int getIndexByName(final List<E> objectList, final String objectName)
    {
        // Linear scan that returns the first match. objectName must not be null because equals is
        // called on it, while items with a null name simply do not match.
        for (int i = 0; i < objectList.size(); i++)
        {
            if (objectName.equals(objectList.get(i).getName()))
            {
                return i;
            }
        }

        return -1;
    }
}
