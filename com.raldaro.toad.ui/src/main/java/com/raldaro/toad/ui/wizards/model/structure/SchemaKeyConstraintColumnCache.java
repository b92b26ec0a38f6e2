/*
 * Builds and caches wizard column objects for key constraints, grouped first by the referenced
 * table's scope name and then by constraint name. getKeyColumns stores the table and constraint
 * name in fields, and the abstract getCurrentTableKey and getConstraintScopeName then read them. A
 * list is built only the first time a given scope and name pair is requested. Subclasses decide
 * how the constraint is found and which column names it has.
 */
package com.raldaro.toad.ui.wizards.model.structure;

import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.wizards.model.WDbConstraintColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
public abstract class SchemaKeyConstraintColumnCache
{
    protected ISqlTable currentReferencedDbModelTable;
    /**
     * The outer map is concurrent and the inner maps are plain HashMaps. The table is not part of
     * the key, so two tables in one scope with the same constraint name share an entry.
     */
    protected final Map<String, Map<String, List<WDbConstraintColumn>>> columnsCache = new ConcurrentHashMap<String, Map<String, List<WDbConstraintColumn>>>();
    protected String currentReferencedKeyConstraintName;
    /**
     * Scratch buffer that fillCurrentKeyColumnNames fills and each build clears; access is guarded
     * by synchronizing on the list itself.
     */
    protected final List<String> currentUniqueKeyConstraintColumnNames = new ArrayList<String>();
    
    private WDbConstraintColumn createConstraintColumn(final ISqlColumn constraintColumn)
    {
        WDbConstraintColumn result = newConstraintColumn(constraintColumn);
        // The initial properties come from the model column, registered under its own name.
        result.setInitialColumnProperties(constraintColumn.getName(), constraintColumn);
        
        return result;
    }
    
    protected abstract WDbConstraintColumn newConstraintColumn(final ISqlColumn constraintColumn);

    /**
     * Fill currentUniqueKeyConstraintColumnNames with the column names of the given key constraint
     */
    protected abstract List<? extends IDbo> fillCurrentKeyColumnNames(IConstraint dbModelKeyConstraint);

    protected String getConstraintScopeName()
    {
        return currentReferencedDbModelTable.getScopeName();
    }

    protected IDboCollection<? extends IDbo> getCurrentReferencedDbModelTableKeyCollection()
    {
        return (IDboCollection<? extends IDbo>) currentReferencedDbModelTable.getCollection(ModelType.CONSTRAINT);
    }

    protected abstract IConstraint getCurrentTableKey();

    public final List<WDbConstraintColumn> getKeyColumns(ISqlTable currentDbModelTable, String currentKeyConstraintName)
    {
        currentReferencedDbModelTable = currentDbModelTable;
        currentReferencedKeyConstraintName = currentKeyConstraintName;
        
        registerSchemaKeyConstraint(getCurrentTableKey());
        
        // Returns the cached list itself, so repeated calls yield the same list and the same
        // column objects.
        return columnsCache.get(getConstraintScopeName()).get(currentReferencedKeyConstraintName);
    }

    private List<WDbConstraintColumn> registerKeyColumns(IConstraint dbModelKeyConstraint)
    {
        synchronized (currentUniqueKeyConstraintColumnNames)
        {
            fillCurrentKeyColumnNames(dbModelKeyConstraint);

            List<WDbConstraintColumn> result = new ArrayList<WDbConstraintColumn>(currentUniqueKeyConstraintColumnNames.size());
            for (String currentItem : currentUniqueKeyConstraintColumnNames)
            {
                // Names not found among the table's columns are skipped; for example, names ID and
                // CODE with only ID present give a one-item list.
                ISqlColumn column = (ISqlColumn) currentReferencedDbModelTable.getDetail().find(currentItem, true, ModelType.COLUMN);
                if (column != null)
                {
                    WDbConstraintColumn keyConstraintColumn = createConstraintColumn(column);
                    result.add(keyConstraintColumn);
                }
            }

            // Cleared inside the lock so the next build starts from an empty buffer.
            currentUniqueKeyConstraintColumnNames.clear();
            return result;
        }
    }

    private void registerKeyConstraintColumns(IConstraint dbModelKeyConstraint, Map<String, List<WDbConstraintColumn>> keyColumns)
    {
        // An existing entry wins, so a constraint's columns are built at most once per scope and
        // name.
        if (keyColumns.containsKey(currentReferencedKeyConstraintName))
            return;

        keyColumns.put(currentReferencedKeyConstraintName, registerKeyColumns(dbModelKeyConstraint));
    }

    private void registerSchemaKeyConstraint(IConstraint dbModelKeyConstraint)
    {
        Map<String, List<WDbConstraintColumn>> keyConstraints = null;

        // Creates the inner map for a scope on its first use; on later calls the existing map is
        // fetched instead.
        if (!columnsCache.containsKey(getConstraintScopeName()))
        {
            keyConstraints = new HashMap<String, List<WDbConstraintColumn>>();
            columnsCache.put(getConstraintScopeName(), keyConstraints);
        }

        if (keyConstraints == null)
            keyConstraints = columnsCache.get(getConstraintScopeName());

        registerKeyConstraintColumns(dbModelKeyConstraint, keyConstraints);
    }
}
